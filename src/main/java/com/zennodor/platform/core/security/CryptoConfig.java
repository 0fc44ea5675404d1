/*
 * Holds the settings a crypto policy and signature check need: policy type, key, signature prefix
 * and suffix, and the name of the signature field. Each setter stores a new value only when it
 * differs from the current one and then notifies the registered listener synchronously, so a
 * listener sees one callback per real change. Setters return this so several can be chained, and
 * the listener is held through a weak reference so this config does not keep it alive.
 */
package com.zennodor.platform.core.security;

import com.zennodor.platform.core.listener.CryptoConfigChangedListener;
import com.zennodor.platform.core.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 加密配置，可用来描述各类型加密策略的基本信息，并为应用提供简单的接口使用
 */
public final class CryptoConfig {

    // 加密类型
    private CryptoPolicy.CryptoTypes cryptoType;

    // 加密密钥
    private String cryptoKey = "CRYPTO_KEY_PLACEHOLDER";

    // 验签的前缀/后缀
    private String signaturePrefix = "SIGNATURE_PREFIX_PLACEHOLDER";
    /**
     * The constructor overwrites the initial key, prefix and suffix, so only signatureName keeps
     * its field default of "signature".
     */
    private String signatureSuffix = "SIGNATURE_SUFFIX_PLACEHOLDER";
    // 验签字段名称，默认为signature
    private String signatureName = "signature";

    // 监听的侦听器
    private WeakReference<CryptoConfigChangedListener> changedListener;

    /**
     * 构造函数，指定加密类型与密钥
     */
    public CryptoConfig(CryptoPolicy.CryptoTypes cryptoType, String cryptoKey, String signaturePrefix, String signatureSuffix) {
        this.cryptoType = cryptoType;
        this.cryptoKey = cryptoKey;
        this.signaturePrefix = signaturePrefix;
        this.signatureSuffix = signatureSuffix;
    }

    /**
     * 配置项发生变更
     */
    private void onChanged() {
        // No callback happens when no listener was set or its referent was already collected.
        CryptoConfigChangedListener listener = getChangedListener();
        if (listener != null){
            listener.onCryptoConfigChanged(this);
        }
    }

    public CryptoPolicy.CryptoTypes getCryptoType() {
        return cryptoType;
    }

    public CryptoConfig setCryptoType(CryptoPolicy.CryptoTypes type) {
        // Enum identity comparison; setting the same type again fires nothing.
        if (this.cryptoType != type) {
            this.cryptoType = type;
            onChanged();
        }
        return this;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public CryptoConfig setCryptoKey(String key) {
        // StringUtils.isEqual decides equality, so replacing a value with an equal string does not
        // notify the listener.
        if (!StringUtils.isEqual(this.cryptoKey, key)){
            this.cryptoKey = key;
            onChanged();
        }
        return this;
    }

    public String getSignaturePrefix() {
        return signaturePrefix;
    }

    public CryptoConfig setSignaturePrefix(String signaturePrefix) {
        if (!StringUtils.isEqual(this.signaturePrefix, signaturePrefix)) {
            this.signaturePrefix = signaturePrefix;
            onChanged();
        }
        return this;
    }

    public String getSignatureSuffix() {
        return signatureSuffix;
    }

    public CryptoConfig setSignatureSuffix(String signatureSuffix) {
        if (!StringUtils.isEqual(this.signatureSuffix, signatureSuffix)) {
            this.signatureSuffix = signatureSuffix;
            onChanged();
        }
        return this;
    }

    public String getSignatureName() {
        return signatureName;
    }

    public CryptoConfig setSignatureName(String signatureName) {
        if (!StringUtils.isEqual(this.signatureName, signatureName)){
            this.signatureName = signatureName;
            onChanged();
        }
        return this;
    }
    public CryptoConfigChangedListener getChangedListener() {
        // Returns null both when no listener was ever set and when the weakly held one has been
        // garbage collected.
        return changedListener != null ? changedListener.get() : null;
    }

    public void setChangedListener(CryptoConfigChangedListener changedListener) {
        // A null argument is ignored, so the current listener cannot be cleared by passing null.
        if (changedListener != null) {
            this.changedListener = new WeakReference<>(changedListener);
        }
    }
}
