package com.zennodor.platform.core.net;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.Utils;

import java.util.Map;

/**
 * 数据通讯客户端抽象类
 */
public abstract class Client {
    /*** 网络数据通讯方式*/
    public enum ClientTypes {HTTP, WEBSERVICE, TCP, UDP}

    public static final String HTTP_GET = "get";
    public static final String HTTP_POST = "post";

    /**
     * 发送网络数据
     *
     * @param url     网络请求地址
     * @param data    网络请求参数
     * @param command 命令
     * @return 相应数据对象
     */
    public NetResponse send(String url, Map<String, String> data, String command) {
        L.d("Client.send(%s,%s)", url, command);
        // Checks connectivity first and returns an error response instead of sending.
        if (!Utils.isNetworkConnected(Configuration.getDefault().getContext())) {
            L.d("Client.send() failed: network isn't connected");
            return new NetResponse(
                    Constants.ErrorCodes.NET_DISCONNECT, "网络连接不给力", null);
        }

        // Subclasses run only when a network connection is present.
        return doSend(url, data, command);
    }

    /**
     * 发送网络数据
     *
     * @param url     网络请求地址
     * @param data    网络请求参数
     * @param command 命令
     * @return 相应数据对象
     */
    protected abstract NetResponse doSend(String url, Map<String, String> data, String command);

    /**
     * 获取网络请求通讯方式
     *
     * @return
     */
    public abstract ClientTypes getType();
}
