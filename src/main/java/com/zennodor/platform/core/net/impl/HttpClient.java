/*
 * Sends form-style requests over HTTP(S) through one lazily created OkHttp client, choosing POST
 * or GET from the method string passed to doSend. POST sends params as a form-encoded body, while
 * GET appends them to the URL as an encoded query string. Both paths run the call synchronously on
 * the caller's thread and fold each outcome into a NetResponse: the body text on a successful
 * status, or NET_FAULT with the status message or exception message otherwise.
 */
package com.zennodor.platform.core.net.impl;

import android.net.Uri;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.net.Client;
import com.zennodor.platform.core.net.NetResponse;
import com.zennodor.platform.core.util.L;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * 采用http/https协议与http服务器交互的客户端
 */
public final class HttpClient extends Client {

    /**
     * Separators used by get to build the query string; the first pair gets "?" and each later
     * pair gets "&".
     */
    private static final String LABEL_QUESTION = "?";
    private static final String LABEL_LINK = "&";
    private static final String LABEL_EQUAL = "=";

    /**
     * Created on first use by getOkHttpClient and then reused for every request made through this
     * instance.
     */
    private OkHttpClient okHttpClient;

    @Override
    protected NetResponse doSend(String url, Map<String, String> params, String method) {
        NetResponse resp;

        // Matching is exact and case-sensitive, so "POST" or "Get" fall to the default branch and
        // yield FAILED without any network call.
        switch (method){
            case "post":
                resp = post(url, params);
                break;
            case "get":
                resp = get(url, params);
                break;
            default:
                resp = new NetResponse(Constants.ErrorCodes.FAILED, "http method not supported", null);
                break;
        }

        return resp;
    }

    @Override
    public ClientTypes getType() {
        return ClientTypes.HTTP;
    }

    /**
     * POST方法
     */
    private NetResponse post(String url, Map<String, String> params) {
        Constants.ErrorCodes err = Constants.ErrorCodes.SUCCESS;
        String msg = "";
        String resp = null;

        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Params is iterated directly, so post expects a non-null map; an empty map sends an empty
        // form body.
        for (String key : params.keySet()){
            builder.add(key, params.get(key));
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            Response response = getOkHttpClient()
                    .newCall(request)
                    .execute();

            if (response.isSuccessful()){
                // The body is read only on a successful status; on any other status resp stays
                // null and the status message goes into msg.
                resp = response.body().string();
            }
            else{
                err = Constants.ErrorCodes.NET_FAULT;
                msg = response.message();
            }

        } catch (IOException e) {
            // Connection and read failures are logged and reported as NET_FAULT instead of being
            // thrown to the caller.
            L.e(e);
            err = Constants.ErrorCodes.NET_FAULT;
            msg = e.getLocalizedMessage();
        }

        return new NetResponse(err, msg, resp);
    }

    /**
     * GET方法
     */
    private NetResponse get(String url, Map<String, String> params) {
        Constants.ErrorCodes err = Constants.ErrorCodes.SUCCESS;
        String msg = "";
        String resp = null;

        // Null params leave the URL untouched; an empty map also leaves it untouched because the
        // loop never runs, so no stray "?" is added.
        if (params != null){
            StringBuilder urlBuilder = new StringBuilder(url);
            boolean isFirst = true;
            for (String key : params.keySet()){
                if (isFirst){
                    urlBuilder.append(LABEL_QUESTION);
                    isFirst = false;
                }
                else{
                    urlBuilder.append(LABEL_LINK);
                }
                urlBuilder.append(Uri.encode(key));
                urlBuilder.append(LABEL_EQUAL);
                urlBuilder.append(Uri.encode(params.get(key)));
            }
            url = urlBuilder.toString();
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = this.getOkHttpClient()
                    .newCall(request)
                    .execute();

            if (response.isSuccessful()){
                resp = response.body().string();
            }
            else{
                err = Constants.ErrorCodes.NET_FAULT;
                msg = response.message();
            }

        }
        catch (IOException e){
            L.e(e);
            err = Constants.ErrorCodes.NET_FAULT;
            msg = e.getLocalizedMessage();
        }

        return new NetResponse(err, msg, resp);
    }

    /**
     * 获取okhttp对象
     */
    private OkHttpClient getOkHttpClient(){
        // Double-checked creation: the outer test skips locking once the client exists, and the
        // inner one keeps two racing threads from each building a client.
        if (okHttpClient == null){
            synchronized (this){
                if (okHttpClient == null){
                    okHttpClient = new OkHttpClient();
                }
            }
        }
        return okHttpClient;
    }
}
