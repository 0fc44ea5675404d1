/*
 * Builds the outgoing request: tags the parameter map with the packet's id as pid, signs the map
 * using the configured signature name, prefix and suffix, stores the signature back in the map
 * under that name, then encrypts the joined key=value string into the packet. buildUri only
 * concatenates the server URL, API name and suffix.
 */
package com.zennodor.platform.core.call.impl;

import com.zennodor.platform.core.call.Packet;
import com.zennodor.platform.core.call.RequestBuilder;
import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.security.Signature;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;

import java.util.Map;

/**
 * 请求创建
 *
 */
public final class DefaultRequestBuilder implements RequestBuilder {
    public Packet buildPacket(Map<String, String> data, CryptoPolicy cryptoPolicy, CryptoConfig cryptoConfig) {
        L.d("DefaultRequestBuilder.buildPacket()");

        Packet packet = new Packet();
        // 添加包ID
        data.put("pid", String.valueOf(packet.getId()));
        // 签名
        String signature = Signature.sign(data, cryptoConfig.getSignatureName(),
                cryptoConfig.getSignaturePrefix(),
                cryptoConfig.getSignatureSuffix());
        // The signature is computed before it is added, so it covers pid and every caller field
        // but not itself; the map passed in keeps both new entries.
        data.put(cryptoConfig.getSignatureName(), signature);
        L.d("signature=%s", signature);
        L.d("request=%s", StringUtils.createLinkString(data, false, false));
        // 加密
        packet.setData(cryptoPolicy.encrypt(StringUtils.createLinkString(data, false, false), cryptoConfig.getCryptoKey()));

        return packet;
    }

    public String buildUri(String serverApi, String serverUrl, String apiSuffix) {
        L.d("DefaultRequestBuilder.buildUri(%s,%s,%s)",
                serverApi,
                serverUrl,
                apiSuffix);

        // No separator is added, so any slash must already be in the parts: base/ + login + .do
        // gives base/login.do.
        return serverUrl + serverApi + apiSuffix;
    }
}
