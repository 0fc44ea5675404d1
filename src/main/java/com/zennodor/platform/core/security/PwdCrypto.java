/*
 * Obscures a password by XOR-ing its UTF-8 bytes with a mask, hex-encoding the result and passing
 * that text through the given crypto policy with key; null or empty passwords are returned
 * unchanged.
 */
package com.zennodor.platform.core.security;

import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 用户密码加密工具类
 */
public final class PwdCrypto {

    /**
     * 加密密码
     */
    public static String encrypt(String pwd, String mask, CryptoPolicy policy, String key){
        if (!StringUtils.isNullOrEmpty(pwd)){

            // The mask must hold at least as many chars as the password, otherwise substring
            // throws.
            String maskTmp = mask.substring(0, pwd.length());
            try {
                byte[] pwdData = pwd.getBytes("UTF-8");
                byte[] maskData = maskTmp.getBytes("UTF-8");

                for (int i = 0; i < pwdData.length; i++){
                    // Mask bytes repeat by index modulo, e.g. 3 password bytes over a 2-byte mask
                    // use mask bytes 0, 1, 0; this matters when non-ASCII chars make the two byte
                    // counts differ.
                    pwdData[i] = (byte) (pwdData[i] ^ maskData[i % maskData.length]);
                }

                pwd = StringUtils.bytes2HexString(pwdData);
                pwd = policy.encrypt(pwd, key);
            } catch (UnsupportedEncodingException e) {
                L.e(e);
            }
        }
        return pwd;
    }
}
