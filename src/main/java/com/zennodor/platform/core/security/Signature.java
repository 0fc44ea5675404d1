/*
 * Builds and checks MD5 signatures. sign drops empty values and the signature field from the
 * parameters, joins the rest with StringUtils.createLinkString, wraps that text in prefix and
 * suffix and hashes it. The map form of verify recomputes this and compares it with the value
 * carried in the map, while the string form hashes prefix + data + suffix directly.
 */
package com.zennodor.platform.core.security;

import com.zennodor.platform.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名校验
 */
public final class Signature {

    /**
     * 验签
     */
    public static boolean verify(Map<String, String> parameters, String fieldName, String prefix, String suffix){
        String sign = parameters.get(fieldName);
        String signVerify = sign(parameters, fieldName, prefix, suffix);
        // Comparison is case-sensitive here, unlike the string overload; a null computed signature
        // always fails.
        return signVerify != null && signVerify.equals(sign);
    }

    public static boolean verify(String data, String sign, String prefix, String suffix){
        boolean result = false;
        // Null data always fails verification.
        if (data != null){
            String signResult = StringUtils.md5Summary(prefix + data + suffix);
            result = signResult != null && signResult.equalsIgnoreCase(sign);
        }
        return result;
    }

    /**
     * 签名字符串
     * @param parameters 需要签名的参数
     * @return 签名结果字符串
     */
    public static String sign(Map<String, String> parameters, String signatureName, String prefix, String suffix) {

        String preSignStr = StringUtils.createLinkString(filter(parameters, signatureName), true, false);
        return StringUtils.md5Summary(prefix + preSignStr + suffix);
    }

    /**
     * 除去数组中的空值和签名字段参数
     * @param para 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    private static Map<String, String> filter(Map<String, String> para, String signatureName) {

        Map<String, String> result = new HashMap<>();

        // Null or empty input gives an empty map rather than null.
        if (para == null || para.size() <= 0) {
            return result;
        }

        for (String key : para.keySet()) {
            String value = para.get(key);
            // The signature field is matched ignoring case, so "Signature" and "signature" are
            // both excluded; a null or empty value drops its key as well.
            if (value == null || value.equals("") || key.equalsIgnoreCase(signatureName)) {
                continue;
            }
            result.put(key, value);
        }

        return result;
    }
}
