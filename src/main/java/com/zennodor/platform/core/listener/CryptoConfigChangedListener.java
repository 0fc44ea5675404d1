/*
 * Callback that receives a CryptoConfig after the crypto configuration changes.
 */
package com.zennodor.platform.core.listener;

import com.zennodor.platform.core.security.CryptoConfig;

/**
 * 加密配置变化监听
 */
public interface CryptoConfigChangedListener {
    void onCryptoConfigChanged(CryptoConfig cryptoConfig);
}
