/*
 * Builds the request caller for a given type. Every type reaches the default branch, which makes a
 * DefaultCaller with a new request builder and response parser bound to the given client and
 * crypto configs.
 */
package com.zennodor.platform.core.call;

import com.zennodor.platform.core.call.impl.DefaultCaller;
import com.zennodor.platform.core.call.impl.DefaultRequestBuilder;
import com.zennodor.platform.core.call.impl.DefaultResponseParser;
import com.zennodor.platform.core.net.ClientConfig;
import com.zennodor.platform.core.security.CryptoConfig;

/**
 * 调用封装创建工厂
 *
 */
public final class CallerFactory
{
    /**
     * 创建调用封装实例
     *
     * @param callerType   类型
     * @param clientConfig 客户端配置
     * @return
     */
    public static Caller createCaller(Caller.CallerTypes callerType, ClientConfig clientConfig, CryptoConfig cryptoConfig)
    {
        Caller caller = null;

        switch (callerType)
        {
            // Any type, DEFAULT included, lands here; a type given its own case above would no
            // longer reach this branch.
            default:
                caller = new DefaultCaller(new DefaultRequestBuilder(), new DefaultResponseParser(), clientConfig, cryptoConfig);
                break;
        }

        return caller;
    }
}
