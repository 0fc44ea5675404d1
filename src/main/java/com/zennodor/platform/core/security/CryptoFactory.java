/*
 * Maps a CryptoTypes value to a new instance of the matching policy class on every call, so no
 * policy object is shared between callers.
 */
package com.zennodor.platform.core.security;

import com.zennodor.platform.core.security.impl.Base64CryptoPolicy;
import com.zennodor.platform.core.security.impl.DefaultCryptoPolicy;
import com.zennodor.platform.core.security.impl.DesCryptoPolicy;
import com.zennodor.platform.core.security.impl.Md5CryptoPolicy;
import com.zennodor.platform.core.util.L;

/**
 * 加密/解密策略工厂
 */
public class CryptoFactory {

    /**
     * 创建CryptoPolicy对象
     */
    public static CryptoPolicy createCryptoPolicy(CryptoPolicy.CryptoTypes type){
        // The type is dereferenced here for logging, so a null type throws before the switch is
        // reached.
        L.d("CryptoPolicy.createCryptoPolicy(%d)", type.ordinal());
        CryptoPolicy policy = null;

        switch (type){
            case DEFAULT:
                policy = new DefaultCryptoPolicy();
                break;
            case DES:
                policy = new DesCryptoPolicy();
                break;
            case BASE64:
                policy = new Base64CryptoPolicy();
                break;
            case MD5:
                policy = new Md5CryptoPolicy();
                break;
        }
        // A type with no case above leaves policy null, and the caller receives null.
        return policy;
    }
}
