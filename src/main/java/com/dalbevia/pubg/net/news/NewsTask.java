/*
 * Carries one news request from NewsCenter through the task controller and handles its reply. The
 * service chosen at construction drives both steps. buildRequest copies the matching Bundle
 * entries into request parameters. onResponse parses the reply, stores the result in NewsCenter
 * and posts a NewsEvent. Parsing turns a JSON syntax error into NET_DATA_ERROR on the response, so
 * listeners see that code rather than an exception.
 */
package com.dalbevia.pubg.net.news;

import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.dalbevia.pubg.config.DataCache;
import com.dalbevia.pubg.net.news.bean.CommentBean;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.net.news.bean.TypeBean;
import com.dalbevia.pubg.utils.GsonUtil;
import com.dalbevia.pubg.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻任务
 */
public class NewsTask extends ServiceTaskBase {
    /**
     * Parameters packed by NewsCenter; read again in onHomeResponse for the cid and the
     * requestmore flag.
     */
    private Bundle data;
    private NewsCenter newsCenter;

    public NewsTask(final Constants.Services service,
                    final NewsCenter newsCenter, Bundle bundle) {
        super(service);
        this.newsCenter = newsCenter;
        this.data = bundle;
    }

    // =========================================================================
    // Protected/Private Methods
    // =========================================================================

    /*
     * (non-Javadoc)
     *
     * @see
     * com.zennodor.platform.core.task.ServiceTaskBase#buildRequest()
     */
    @Override
    protected Map<String, String> buildRequest() {
        L.d("NewsTask.buildRequest()");
        Map<String, String> params = new HashMap<String, String>();
        // A service without a case here sends an empty parameter map.
        switch (this.service) {
            case U9_NEWS_HOME:
                this.buildHomeRequest(params);
                break;
            case U9_NEWS_TYPE:

                this.buildTypeRequest(params);
                break;
            case U9_NEWS_GET_COMMENT:
                this.buildGetCommentRequest(params);
                break;
            case U9_NEWS_SUBMIT_COMMENT:
                this.buildSubmitCommentRequest(params);
                break;
            case U9_NEWS_TYPE2:
                this.buildTypeRequest2(params);
                break;
        }
        return params;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.zennodor.platform.core.task.ServiceTaskBase#onResponse(com.zennodor
     * .platform.core.call.Response)
     */
    @Override
    protected void onResponse(final Response response) {
        L.d("NewsTask.onResponse()");
        // Every branch posts at least one NewsEvent, so a listener hears of each task whatever the
        // outcome.
        switch (this.service) {
            case U9_NEWS_HOME:
                System.out.println("返回的json:" + response.getData());
                this.onHomeResponse(response);
                break;
            case U9_NEWS_TYPE:
                this.onTypeResponse(response);
                break;
            case U9_NEWS_GET_COMMENT:
                this.onGetCommentResponse(response);
                break;
            case U9_NEWS_SUBMIT_COMMENT:
                this.onSubmitCommentResponse(response);
                break;
            case U9_NEWS_TYPE2:
                this.onTypeResponse2(response);
                break;
        }
    }

    private void buildHomeRequest(Map<String, String> params) {
        L.d("NewsTask.buildHomeRequest()");
        params.put("cid", this.data.getString("cid"));
        params.put("gid", this.data.getString("gid"));
        params.put("system", "android");
        // page and sn were stored as strings by requestHomePage; requestmore stays local and is
        // not sent.
        params.put("page", this.data.getString("page"));
        params.put("sn", this.data.getString("sn"));


    }

    private void buildTypeRequest(Map<String, String> params) {
        L.d("NewsTask.buildTypeRequest()");
        params.put("gid", this.data.getString("gid"));
    }

    private void buildTypeRequest2(Map<String, String> params) {
        L.d("NewsTask.buildTypeRequest()");
        params.put("gid", this.data.getString("gid"));

    }

    private void buildGetCommentRequest(Map<String, String> params) {
        L.d("NewsTask.buildGetCommentRequest()");
        params.put("aid", this.data.getString("aid"));
    }

    private void buildSubmitCommentRequest(Map<String, String> params) {
        L.d("NewsTask.buildSubmitCommentRequest()");
        params.put("aid", this.data.getString("aid"));
        params.put("content", this.data.getString("content"));
        params.put("title", this.data.getString("title"));
        params.put("url", this.data.getString("url"));
    }

    private void onHomeResponse(Response response) {
        String cid = this.data.getString("cid");
        boolean requestMore = this.data.getBoolean("requestmore");
        boolean hasCache = false;

        // When a first page fails for lack of network, the cached JSON for this cid is parsed
        // instead, with anyway true so the error code does not block parsing. Loading more never
        // falls back to the cache.
        if ((response.getError() == Constants.ErrorCodes.NET_DISCONNECT || response
                .getError() == Constants.ErrorCodes.NET_FAULT) && !requestMore) {
            response.setData(DataCache.getInstance().getNewsCache(cid));
            hasCache = true;
        }
        final HomeBean responseData = this.parseResponse(response,
                HomeBean.class, hasCache);
        // setHome ignores a null result, so a failed parse keeps the old page.
        this.newsCenter.setHome(cid, responseData, requestMore);
        // A cached page is announced as SUCCESS first; the event below still reports the network
        // error, so listeners get two HOME events.
        if (hasCache) {
            RyEvent.post(new NewsEvent(NewsEvent.EventCode.HOME,
                    Constants.ErrorCodes.SUCCESS, "", cid));
        }
        // Only a fresh first page that parsed is saved to the cache. After the fallback the error
        // is still a network one, so cached data is not written back.
        if (!requestMore && response.getError() == Constants.ErrorCodes.SUCCESS) {
            DataCache.getInstance().setNewsCache(cid, response.getData());
        }
        RyEvent.post(new NewsEvent(NewsEvent.EventCode.HOME, response
                .getError(), response.getErrorMessage(), cid));

    }

    private void onTypeResponse(final Response response) {
        L.d("NewsTask.onTypeResponse()");

        System.out.println("NewsTask:" + response.getData());
        final TypeBean responseData = this.parseResponse(response,
                TypeBean.class);
        TypeBean types = this.newsCenter.getTypes();
        // A failed reply sets the type list to an empty list rather than null; url types from
        // TYPE2 are kept.
        if (responseData == null) {
            types.setTypes(new ArrayList<>());
        } else {
            types.setTypes(responseData.getTypes());
        }

        // Stores back the same bean NewsCenter already holds.
        this.newsCenter.setTypes(types);
        RyEvent.post(new NewsEvent(NewsEvent.EventCode.TYPE, response
                .getError(), response.getErrorMessage()));
    }

    private void onTypeResponse2(final Response response) {
        L.d("NewsTask.onTypeResponse()");

        System.out.println("NewsTask2:::" + response.getData());
        TypeBean responseData;
        try {
            // On a failed reply the result is null and reading it throws inside this try, so the
            // stored url types stay unchanged and the event below is still posted.
            responseData = this.parseResponse2(response, TypeBean.class, false);
            TypeBean types = this.newsCenter.getTypes();
            types.setUrlTypes(responseData.getUrlTypes());
            this.newsCenter.setTypes(types);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RyEvent.post(new NewsEvent(NewsEvent.EventCode.TYPE, response
                .getError(), response.getErrorMessage()));
    }

    private void onGetCommentResponse(Response response) {
        L.d("NewsTask.onGetCommentResponse()");

        final CommentBean responseData = this.parseResponse(response,
                CommentBean.class);
        // Replaces the cache even with null, so a failed reply clears the previous comments.
        this.newsCenter.setCommentCache(responseData);
        RyEvent.post(new NewsEvent(NewsEvent.EventCode.GET_COMMENT, response
                .getError(), response.getErrorMessage()));
    }

    private void onSubmitCommentResponse(Response response) {
        L.d("NewsTask.onSubmitCommentResponse()");
        // Nothing is parsed; only the outcome is reported.
        RyEvent.post(new NewsEvent(NewsEvent.EventCode.SUBMIT_COMMENT,
                response.getError(), response.getErrorMessage()));
    }

    // =========================================================================
    // Parse Methods
    // =========================================================================

    /**
     * 解析返回信息
     */
    private <T> T parseResponse(Response response, Class<T> clazz) {
        return this.parseResponse(response, clazz, false);
    }

    /**
     * 解析返回信息
     */
    private <T> T parseResponse(Response response, Class<T> clazz,
                                boolean anyway) {
        Constants.ErrorCodes error = response.getError();
        T result = null;
        // Parses on success, or whatever the code is when anyway is true, as with cached home
        // data.
        if (anyway || error == Constants.ErrorCodes.SUCCESS) {
            try {
                String data = response.getData();
                // A top-level array is wrapped as an object under the key output, e.g. [1,2]
                // becomes {output:[1,2]}, so it can be read into an object type.
                if (data != null && data.startsWith("[")) {
                    StringBuilder dataBuilder = new StringBuilder();
                    dataBuilder.append("{output:").append(data).append("}");
                    data = dataBuilder.toString();
                }
                result = GsonUtil.parseObjectFromJson(data, clazz);
            } catch (JsonSyntaxException ex) {
                L.e(ex);
                error = Constants.ErrorCodes.NET_DATA_ERROR;
                response.setErrorMessage("数据格式错误");
            }
        }

        // Writes the code back, so callers read the parse outcome from the response, not from the
        // return value.
        response.setError(error);
        return result;
    }

    /**
     * 解析返回信息
     */
    private <T> T parseResponse2(Response response, Class<T> clazz,
                                 boolean anyway) {
        Constants.ErrorCodes error = response.getError();
        T result = null;
        if (anyway || error == Constants.ErrorCodes.SUCCESS) {
            try {
                String data = response.getData();
                // Same as parseResponse, except a top-level array is wrapped under the key output2
                // instead of output.
                if (data != null && data.startsWith("[")) {
                    StringBuilder dataBuilder = new StringBuilder();
                    dataBuilder.append("{output2:").append(data).append("}");
                    data = dataBuilder.toString();
                }
                result = GsonUtil.parseObjectFromJson(data, clazz);
            } catch (JsonSyntaxException ex) {
                L.e(ex);
                error = Constants.ErrorCodes.NET_DATA_ERROR;
                response.setErrorMessage("数据格式错误");
            }
        }

        response.setError(error);
        return result;
    }
}
