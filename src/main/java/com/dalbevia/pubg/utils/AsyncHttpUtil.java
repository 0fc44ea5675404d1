/*
 * Sends GET and POST requests through one static AsyncHttpClient shared by every caller, so all
 * requests use the same client and its settings. Each call returns at once, and the result reaches
 * the handler that was passed in.
 */
package com.dalbevia.pubg.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Class Notes: 全局共用的异步http请求
 */
public class AsyncHttpUtil {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }
}
