package com.zennodor.platform.core.call;

import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoPolicy;

/**
 * 响应解析
 *
 */
public interface ResponseParser
{
    /**
     * 解密、解析并验证响应
     *
     * @param response     网络响应
     * @param cryptoPolicy 加密策略
     * @param cryptoConfig 加密配置
     * @return 解析后的响应
     */
    Response parse(Response response, CryptoPolicy cryptoPolicy, CryptoConfig cryptoConfig);
}
