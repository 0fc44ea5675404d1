package com.zennodor.platform.core.call;

import java.util.Map;

/**
 * 调用封装
 * 创建请求包、发送并解析响应
 *
 */
public interface Caller
{
    /**
     * 调用封装类型
     */
    enum CallerTypes
    {
        DEFAULT
    }

    /**
     * 以post方式调用服务接口
     *
     * @param data      请求参数
     * @param serverApi 服务接口路径
     * @return 解析后的响应
     */
    Response call(Map<String, String> data, String serverApi);

    /**
     * 调用服务接口
     *
     * @param data        请求参数
     * @param serverApi   服务接口路径
     * @param netWorkType 请求方式，get或post
     * @return 解析后的响应
     */
    Response call(Map<String, String> data, String serverApi, String netWorkType);

    /**
     * 创建（签名并加密的）请求包
     *
     * @param data 请求参数
     * @return 请求包
     */
    Packet getPacket(Map<String, String> data);

    /**
     * 获取类型
     *
     * @return
     */
    CallerTypes getType();
}
