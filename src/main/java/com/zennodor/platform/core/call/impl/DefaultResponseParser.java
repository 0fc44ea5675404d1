/*
 * Turns a raw network response into the final result. Only a transport SUCCESS is processed: the
 * body is decrypted, read as a JSON object, its error message and output field copied into the
 * Response, its server error code mapped to a local code, and the raw output text checked against
 * the signature field. Any other transport error passes through untouched, and any exception while
 * processing becomes NET_DATA_ERROR carrying the exception message.
 */
package com.zennodor.platform.core.call.impl;

import com.zennodor.platform.Constants;
import com.zennodor.platform.Constants.ErrorCodes;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.call.ResponseParser;
import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.security.Signature;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 响应解析
 *
 */
public final class DefaultResponseParser implements ResponseParser
{
    /**
     * 数据解析key
     */
    private static final String PROPERTY_DATA = "output";
    /**
     * 错误码解析key
     */
    private static final String PROPERTY_ERROR_CODE = "error_code";
    /**
     * 错误消息解析key
     */
    private static final String PROPERTY_ERROR_MSG = "error_msg";

    public Response parse(Response response, CryptoPolicy cryptoPolicy, CryptoConfig cryptoConfig)
    {
        // 网络请求成功时解密，然后从data解释并取出状态码
        if (response.getError() == Constants.ErrorCodes.SUCCESS)
        {
            try
            {
                // Data is replaced by the decrypted text before parsing, so if a later step
                // throws, the Response still holds the decrypted body; if decrypt itself throws,
                // the original data stays.
                response.setData(cryptoPolicy.decrypt(response.getData(), cryptoConfig.getCryptoKey()));

                String rawData = response.getData();
                L.d(rawData);

                JSONTokener jsonParser = new JSONTokener(response.getData());

                // A top-level value that is not a JSON object throws ClassCastException, which the
                // catch below turns into NET_DATA_ERROR.
                JSONObject responseObj = (JSONObject) jsonParser.nextValue();

                // A missing or non-numeric error_code reads as 0 and so maps to SUCCESS.
                int responseCode = responseObj.optInt(PROPERTY_ERROR_CODE);
                String errorMsg = responseObj.optString(PROPERTY_ERROR_MSG);
                // An empty or missing error_msg keeps whatever message the transport already set.
                if (StringUtils.isNullOrEmpty(errorMsg) == false)
                {
                    response.setErrorMessage(errorMsg);
                }

                // 取原始数据
                String responseData = StringUtils.getJsonRawValue(rawData, PROPERTY_DATA);
                // 取PROPERTY_DATA
                response.setData(responseObj.optString(PROPERTY_DATA));

                // 服务器错误码
                ErrorCodes error = serverError2Local(responseCode);
                // The mapped server code replaces the transport SUCCESS, but the signature check
                // below can still override it.
                response.setError(error);

                // 签名验证
                String signature = responseObj.optString(cryptoConfig.getSignatureName());
                // The signature is checked over the raw output text cut from the body, not the
                // value stored in data. With no output field, verification is skipped; with output
                // present, a missing signature or a failed verify replaces the mapped code with
                // NET_VERIFY_FAILED.
                if (!StringUtils.isNullOrEmpty(responseData) && (StringUtils.isNullOrEmpty(signature) || !Signature.verify(responseData,
                                signature,
                                cryptoConfig.getSignaturePrefix(),
                                cryptoConfig.getSignatureSuffix())))
                {
                    //签名验证失败
                    response.setError(ErrorCodes.NET_VERIFY_FAILED);
                    response.setErrorMessage("签名验证失败");
                }

            }
            catch (Exception e)
            {
                // Any failure here, from decryption, parsing or verification, is logged and
                // reported instead of thrown, so callers always get a Response back.
                L.e(e);
                response.setError(ErrorCodes.NET_DATA_ERROR);
                response.setErrorMessage(e.getMessage());
            }
        }
        return response;
    }

    /**
     * 服务器错误码转本地
     *
     * @param error
     * @return
     */
    public ErrorCodes serverError2Local(int error)
    {
        // Example: 0 gives SUCCESS, 4111 gives SESSION_VERIFY_FAILED, and any other value, such as
        // 500, gives FAILED.
        if (error == 0)
        {
            //成功
            return ErrorCodes.SUCCESS;
        }
        else if (error == 4111)
        {
            //会话验证失败
            return ErrorCodes.SESSION_VERIFY_FAILED;
        }
        else
        {
            //失败
            return ErrorCodes.FAILED;
        }
    }
}
