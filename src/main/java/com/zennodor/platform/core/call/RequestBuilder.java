package com.zennodor.platform.core.call;

import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoPolicy;

import java.util.Map;

/**
 * 请求创建
 *
 */
public interface RequestBuilder
{
    /**
     * 创建请求包：添加包ID、签名并加密
     *
     * @param data         请求参数
     * @param cryptoPolicy 加密策略
     * @param cryptoConfig 加密配置
     * @return 请求包
     */
    Packet buildPacket(Map<String, String> data, CryptoPolicy cryptoPolicy, CryptoConfig cryptoConfig);

    /**
     * 创建请求地址
     *
     * @param serverApi 服务接口路径
     * @param serverUrl 服务器地址
     * @param apiSuffix 接口扩展名
     * @return 请求地址
     */
    String buildUri(String serverApi, String serverUrl, String apiSuffix);
}
