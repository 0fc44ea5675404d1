/*
 * Builds a new network client for a transport type. HTTP and WEBSERVICE get their implementations,
 * while TCP and UDP return null, so callers must check the result.
 */
package com.zennodor.platform.core.net;

import com.zennodor.platform.core.net.impl.HttpClient;
import com.zennodor.platform.core.net.impl.WebserviceClient;

/**
 * 客户端请求响应方式管理，允许根据需要生成不同的Client对象
 */
public final class ClientFactory {
    /**
     * 创建对应通讯方式的Client
     *
     * @param clientType Client类型
     * @return
     */
    public static Client createClient(Client.ClientTypes clientType) {
        Client client = null;
        // Switching on a null type throws NullPointerException.
        switch (clientType) {
            case HTTP:
                client = new HttpClient();
                break;
            case WEBSERVICE:
                client = new WebserviceClient();
                break;
            default:
                break;
        }

        return client;
    }
}
