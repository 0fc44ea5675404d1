/*
 * Calls a SOAP 1.1 web service: the method argument becomes the operation name, each param becomes
 * a property of the request object, and the request is posted to url. The namespace comes from the
 * shared client configuration. The first property of the response body is returned as text in a
 * NetResponse, and each failure kind is mapped to an error code instead of being thrown.
 */
package com.zennodor.platform.core.net.impl;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.net.Client;
import com.zennodor.platform.core.net.NetResponse;
import com.zennodor.platform.core.util.L;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Webservice网络客户端
 */
public final class WebserviceClient extends Client {

    /**
     * Sample values kept as public constants; doSend takes its namespace from the client
     * configuration instead.
     */
    public static final String WEBSERVICE_NAMESPACE = "xx";      // 命名空间，范例
    public static final String WEBSERVICE_PROPERTY = "data";     // 属性名，范例

    @Override
    public NetResponse doSend(String url, Map<String, String> params, String method) {

        Constants.ErrorCodes err = Constants.ErrorCodes.SUCCESS;
        String msg = "";
        String respData = null;

        try {
            //指定WebService的命名空间和调用的方法名
            SoapObject soapReq = new SoapObject(Configuration.getDefault().getClientConfig().getWebserviceNamespace(), method);

            // 设置需调用WebService接口需要传入的参数
            for (String key : params.keySet()) {
                soapReq.addProperty(key, params.get(key));
            }

            //生成调用Webservice方法的SOAP请求信息，并指定SOAP的版本
            SoapSerializationEnvelope soapRequest = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Makes the envelope encode the request the way .NET services expect.
            soapRequest.dotNet = true;
            soapRequest.bodyOut = soapReq;

            //创建HttpTransportSE对象，传递WebService服务器地址
            HttpTransportSE ht = new HttpTransportSE(url);
            // Keeps the raw request and response text available for inspection while debugging.
            ht.debug = true;

            //调用WebService
            ht.call(null, soapRequest);

            //使用getResponse方法获取WebService方法的返回结果
            if (soapRequest.getResponse() != null) {
                // Only the first property is read, so a response with several return values yields
                // just the first one as a string.
                SoapObject result = (SoapObject)soapRequest.bodyIn;
                respData = result.getProperty(0).toString();
            }
            else{
                err = Constants.ErrorCodes.FAILED;
                msg = "response is null";
            }
        } catch (SoapFault ex){
            // Listed ahead of the IOException branch so a fault returned by the server reports
            // NET_DATA_ERROR rather than NET_FAULT.
            L.e(ex);
            err = Constants.ErrorCodes.NET_DATA_ERROR;
            msg = ex.getLocalizedMessage();
        } catch (IOException ex){
            L.e(ex);
            err = Constants.ErrorCodes.NET_FAULT;
            msg = ex.getLocalizedMessage();
        } catch (XmlPullParserException ex){
            L.e(ex);
            err = Constants.ErrorCodes.NET_DATA_ERROR;
            msg = ex.getLocalizedMessage();
        } catch (Exception ex){
            // Any other failure, such as a null params map or a body that is not a SoapObject,
            // becomes FAILED.
            L.e(ex);
            err = Constants.ErrorCodes.FAILED;
            msg = ex.getLocalizedMessage();
        }
        return new NetResponse(err, msg, respData);
    }

    @Override
    public ClientTypes getType() {
        return Client.ClientTypes.WEBSERVICE;
    }

}
