package com.zennodor.platform.core.security;

/**
 * 加密/解密策略
 */
public interface CryptoPolicy {

    /**
     * 加密类型
     */
    enum CryptoTypes {
        DEFAULT,    // 不加密
        DES,        // DES
        BASE64,     // Base64编码
        MD5         // MD5摘要（不可解密，用于密码）
    }

    /**
     * 加密
     */
    String encrypt(String data, String key);

    /**
     * 解密
     */
    String decrypt(String data, String key);

    /**
     * 获取加密类型
     */
    CryptoTypes getType();
}
