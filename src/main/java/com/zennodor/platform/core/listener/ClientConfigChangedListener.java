/*
 * Callback that receives a ClientConfig after the client configuration changes.
 */
package com.zennodor.platform.core.listener;

import com.zennodor.platform.core.net.ClientConfig;

/**
 * 客户端配置变化监听
 */
public interface ClientConfigChangedListener {
    void onClientConfigChanged(ClientConfig clientConfig);
}
