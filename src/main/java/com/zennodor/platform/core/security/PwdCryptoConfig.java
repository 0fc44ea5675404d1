/*
 * Holds the three settings used for password encryption: the crypto type, the mask and the key.
 * They are stored exactly as passed and exposed only through getters, so a config cannot change
 * after it is built.
 */
package com.zennodor.platform.core.security;

/**
 * 用户密码加密配置
 * 密码先与掩码逐字节异或并转16进制，再以指定类型加密
 */
public final class PwdCryptoConfig {

    // 加密类型
    private CryptoPolicy.CryptoTypes cryptoType;

    // 密码掩码，长度不短于密码
    private String passwordMask;

    // 加密密钥
    private String cryptoKey;

    public PwdCryptoConfig(CryptoPolicy.CryptoTypes cryptoType, String passwordMask, String cryptoKey) {
        this.cryptoType = cryptoType;
        this.passwordMask = passwordMask;
        this.cryptoKey = cryptoKey;
    }

    public CryptoPolicy.CryptoTypes getCryptoType() {
        return cryptoType;
    }

    public String getPasswordMask() {
        return passwordMask;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }
}
