/*
 * Runs one request end to end: builds the URI from the client config, turns the parameters into a
 * signed, encrypted packet, posts it together with any extra form fields through the network
 * client, then wraps the result in a Response and hands it to the parser. It also listens to its
 * client and crypto configs, so a changed client type or crypto type swaps the client or crypto
 * policy used by later calls. The constructor must run both change handlers, because client,
 * cryptoPolicy and both configs start null and every call reads them.
 */
package com.zennodor.platform.core.call.impl;

import android.net.Uri;

import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.call.Packet;
import com.zennodor.platform.core.call.RequestBuilder;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.call.ResponseParser;
import com.zennodor.platform.core.listener.ClientConfigChangedListener;
import com.zennodor.platform.core.listener.CryptoConfigChangedListener;
import com.zennodor.platform.core.net.Client;
import com.zennodor.platform.core.net.ClientConfig;
import com.zennodor.platform.core.net.ClientFactory;
import com.zennodor.platform.core.net.NetResponse;
import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoFactory;
import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class DefaultCaller implements Caller, ClientConfigChangedListener, CryptoConfigChangedListener
{
    /**
     * 拼接的连接符
     */
    private static final String LABEL_LINK = "&";
    /**
     * 拼接的等于符
     */
    private static final String LABEL_EQUAL = "=";
    /**
     * 拼接的问号
     */
    private static final String LABEL_QUESTION = "?";

    /**
     * 内部请求创建类
     */
    private RequestBuilder requestBuilder;

    /**
     * 内部响应解析类
     */
    private ResponseParser responseParser;

    /**
     * 客户端
     */
    private Client client;

    /**
     * 加密策略
     */
    private CryptoPolicy cryptoPolicy;

    /**
     * 客户端配置
     */
    private ClientConfig clientConfig;

    /**
     * 加密配置
     */
    private CryptoConfig cryptoConfig;

    /**
     * 构造
     *
     * @param requestBuilder
     * @param responseParser
     */
    public DefaultCaller(RequestBuilder requestBuilder,
                         ResponseParser responseParser,
                         ClientConfig clientConfig,
                         CryptoConfig cryptoConfig)
    {
        L.d("DefaultCaller.constructor()");
        this.requestBuilder = requestBuilder;
        this.responseParser = responseParser;
        //此处有必要初始化
        this.onClientConfigChanged(clientConfig);
        this.onCryptoConfigChanged(cryptoConfig);
    }

    /**
     * 以post方式提交请求并返回解析后的响应
     */
    public Response call(Map<String, String> data, String serverApi)
    {
        L.d("NetManager.call(%s)", serverApi);
        // Defaults the method to post, so the parameters go into the encrypted packet.
        return this.call(data, serverApi, "post");
    }

    /**
     * 提交请求并返回解析后的响应
     * get方式时参数拼接在uri上
     */

    public Response call(Map<String, String> data, String serverApi, String netWorkType)
    {
        L.d("NetManager.call(%s)", serverApi);
        //创建请求
        String uri = requestBuilder.buildUri(serverApi, clientConfig.getServerUrl(), clientConfig.getServerApiSuffix());
        Packet request;
        //创建包
        if (StringUtils.isEqual(netWorkType, "get"))
        {
            // For get, the parameters go unsigned and unencrypted into the query string, and the
            // packet is built from an empty map, so it carries only its pid and signature.
            uri = buildGetUri(uri, data);
            request = requestBuilder.buildPacket(new HashMap<String, String>(), this.cryptoPolicy, this.cryptoConfig);
        }
        else
        {
            // For post, or any value other than get, the caller's own map is passed, so it comes
            // back holding the pid and signature entries the builder adds.
            request = requestBuilder.buildPacket(data, this.cryptoPolicy, this.cryptoConfig);
        }

        L.d("NetManager.call(%s)", uri);
        Map<String, String> requestData = new HashMap<>();
        // The encrypted packet text travels as one form field whose name is the config's form key.
        requestData.put(clientConfig.getFormKey(), request.getData());
        //处理额外的参数
        if (clientConfig != null && clientConfig.getExternalRequestData().size() > 0)
        {
            //取出Config里面的扩展参数
            Map<String, String> externalData = clientConfig.getExternalRequestData();
            // Extra fields with null values are skipped; an extra key equal to the form key would
            // overwrite the packet field.
            for (String key : externalData.keySet())
            {
                Object requestObj = externalData.get(key);
                if (requestObj != null)
                {
                    requestData.put(key, externalData.get(key));
                }
            }
        }

        //发送包
        NetResponse netResponse = client.send(uri, requestData, "post");
        // The transport is asked for post in both cases, so the get choice above only changes
        // where the parameters travel.
        Response response = new Response(request);
        //设置响应
        response.setError(netResponse.getErrorCode());
        response.setErrorMessage(netResponse.getErrorMessage());
        response.setData(netResponse.getData());
        //解析包
        response = responseParser.parse(response, this.cryptoPolicy, this.cryptoConfig);
        return response;
    }

    @Override
    public Packet getPacket(Map<String, String> data)
    {
        // Builds a signed, encrypted packet with the current policy and config without sending it;
        // the map passed in gains the pid and signature entries.
        return requestBuilder.buildPacket(data, this.cryptoPolicy, this.cryptoConfig);
    }

    /**
     * 获取类型
     *
     * @return
     */
    public CallerTypes getType()
    {
        // Always DEFAULT, which RyPlatform compares with the configured type to decide whether to
        // rebuild the caller.
        return CallerTypes.DEFAULT;
    }

    /**
     * 客户端配置变化回调
     * 此处有必要判断
     *
     * @param clientConfig
     */
    public void onClientConfigChanged(ClientConfig clientConfig)
    {
        L.d("DefaultCaller.onClientConfigChanged()");

        // A new client is built on the first call, when no config is held yet, or when the config
        // names a different client type; otherwise the existing client is kept.
        if ((this.clientConfig == null) || (client.getType() != clientConfig.getClientType()))
        {
            this.client = ClientFactory.createClient(clientConfig.getClientType());
        }
        // The listener is set and the config stored only for a different config object; a call
        // with the same object, as from that config's own change notice, only rechecks the client
        // type.
        if (this.clientConfig != clientConfig)
        {
            clientConfig.setChangedListener(this);
            this.clientConfig = clientConfig;
        }
    }

    public void onCryptoConfigChanged(CryptoConfig cryptoConfig)
    {
        L.d("DefaultCaller.onCryptoConfigChanged()");

        // The policy is built on the first call, or rebuilt when the config's crypto type differs
        // from the current policy's type.
        if ((this.cryptoPolicy == null) || (this.cryptoPolicy.getType() != cryptoConfig.getCryptoType()))
        {
            this.cryptoPolicy = CryptoFactory.createCryptoPolicy(cryptoConfig.getCryptoType());
        }
        // As with the client config, a new crypto config object gets this caller as its listener
        // and replaces the stored one.
        if (this.cryptoConfig != cryptoConfig)
        {
            cryptoConfig.setChangedListener(this);
            this.cryptoConfig = cryptoConfig;
        }
    }

    /**
     * Appends "?" before the first pair and "&" before each later one. Keys and values are
     * URL-encoded. A null map leaves the URI unchanged, and an empty map adds nothing. Example:
     * {a=1, b=2} gives uri?a=1&b=2, with order following the map's iteration.
     */
    private String buildGetUri(String uri, Map<String, String> data)
    {
        if (data != null)
        {
            StringBuilder temp = new StringBuilder(uri);
            boolean left = true;
            for (String key : data.keySet())
            {
                if (left)
                {
                    temp.append(LABEL_QUESTION);
                    left = false;
                }
                else
                {
                    temp.append(LABEL_LINK);
                }
                // Uri.encode escapes reserved characters, so a value such as a b&c is appended as
                // a%20b%26c and cannot break the query.
                temp.append(Uri.encode(key));
                temp.append(LABEL_EQUAL);
                temp.append(Uri.encode(data.get(key)));
            }
            uri = temp.toString();
        }

        return uri;
    }
}
