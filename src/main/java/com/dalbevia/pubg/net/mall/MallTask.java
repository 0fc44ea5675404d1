/*
 * Carries one mall service request through the platform's task hooks: buildRequest supplies the
 * request parameters and onResponse handles the reply. Both dispatch on the service code given to
 * the constructor to a per-service helper. Each response helper first parses the reply data into
 * its bean type and stores it in the shared MallCenter through the matching setter. Only then does
 * it post a MallEvent with the reply's error code and message, so a subscriber reading MallCenter
 * on that event sees the new data. The exchange service only posts the event.
 */
package com.dalbevia.pubg.net.mall;

import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.dalbevia.pubg.net.mall.bean.HomeBean;
import com.dalbevia.pubg.net.mall.bean.LatestExchangeBean;
import com.dalbevia.pubg.net.mall.bean.MyExchangeBean;
import com.dalbevia.pubg.net.mall.bean.ProductAreaBean;
import com.dalbevia.pubg.net.mall.bean.ProductDetailBean;
import com.dalbevia.pubg.net.mall.bean.UserExchangeBean;
import com.dalbevia.pubg.net.mall.bean.UserInfoBean;
import com.dalbevia.pubg.utils.GsonUtil;
import com.dalbevia.pubg.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城请求任务
 *
 * 收到数据的服务和对应类
 * U9_MALL_HOME --- HomeBean
 * U9_MALL_MY_EXCHANGE --- MyExchangeBean
 * U9_MALL_USER_EXCHANGE --- UserExchangeBean
 * U9_MALL_LATEST_EXCHANGE --- LatestExchangeBean
 * U9_MALL_PRODUCT_AREA --- ProductAreaBean
 * U9_MALL_PRODUCT_DETAIL --- ProductDetailBean
 * U9_MALL_MODIFY_USER_INFO --- UserInfoBean
 * U9_MALL_EXCHANGE --- null
 *
 */
public class MallTask extends ServiceTaskBase {
    /**
     * Shared cache that each response handler writes its parsed bean into before posting the
     * event.
     */
    private MallCenter mallCenter;
    private Bundle data;

    public MallTask(Constants.Services service, MallCenter mallCenter, Bundle data) {
        super(service);
        this.mallCenter = mallCenter;
        this.data = data;
    }

    @Override
    protected Map<String, String> buildRequest() {
        L.d("MallTask.buildRequest()");
        // A new map for every call; a service outside the eight mall cases gets it back empty.
        Map<String, String> request = new HashMap<>();
        switch (service){
            case U9_MALL_HOME:
                buildHomeRequest(request);
                break;
            case U9_MALL_MY_EXCHANGE:
                buildMyExchangeRequest(request);
                break;
            case U9_MALL_USER_EXCHANGE:
                buildUserExchangeRequest(request);
                break;
            case U9_MALL_LATEST_EXCHANGE:
                buildLatestExchangeRequest(request);
                break;
            case U9_MALL_PRODUCT_AREA:
                buildProductAreaRequest(request);
                break;
            case U9_MALL_PRODUCT_DETAIL:
                buildProductDetailRequest(request);
                break;
            case U9_MALL_MODIFY_USER_INFO:
                buildModifyUserInfoRequest(request);
                break;
            case U9_MALL_EXCHANGE:
                buildExchangeRequest(request);
                break;
        }
        return request;
    }

    @Override
    protected void onResponse(Response response) {
        L.d("MallTask.onResponse()");
        // A service outside these eight cases falls through and posts no event.
        switch (service){
            case U9_MALL_HOME:
                onHomeResponse(response);
                break;
            case U9_MALL_MY_EXCHANGE:
                onMyExchangeResponse(response);
                break;
            case U9_MALL_USER_EXCHANGE:
                onUserExchangeResponse(response);
                break;
            case U9_MALL_LATEST_EXCHANGE:
                onLatestExchangeResponse(response);
                break;
            case U9_MALL_PRODUCT_AREA:
                onProductAreaResponse(response);
                break;
            case U9_MALL_PRODUCT_DETAIL:
                onProductDetailResponse(response);
                break;
            case U9_MALL_MODIFY_USER_INFO:
                onModifyUserInfoResponse(response);
                break;
            case U9_MALL_EXCHANGE:
                onExchangeResponse(response);
                break;
        }
    }

    private void buildHomeRequest(Map<String, String> request){
        L.d("MallTask.buildHomeRequest()");
    }

    private void buildMyExchangeRequest(Map<String, String> request){
        L.d("MallTask.buildMyExchangeRequest()");
    }

    private void buildUserExchangeRequest(Map<String, String> request){
        L.d("MallTask.buildUserExchangeRequest()");
    }

    private void buildLatestExchangeRequest(Map<String, String> request){
        L.d("MallTask.buildLatestExchangeRequest()");
    }

    private void buildProductAreaRequest(Map<String, String> request){
        L.d("MallTask.buildProductAreaRequest()");
    }

    private void buildProductDetailRequest(Map<String, String> request){
        L.d("MallTask.buildProductDetailRequest()");
    }

    private void buildModifyUserInfoRequest(Map<String, String> request){
        L.d("MallTask.buildModifyUserInfoRequest()");
    }

    private void buildExchangeRequest(Map<String, String> request){
        L.d("MallTask.buildExchangeRequest()");

    }

    /**
     * Parsing must come before the post: parseResponse may change the reply's error to
     * NET_DATA_ERROR, and the event reads the error afterwards.
     */
    private void onHomeResponse(Response response){
        L.d("MallTask.onHomeResponse()");
        // 解析返回数据
        HomeBean home = parseResponse(response, HomeBean.class);
        mallCenter.setHome(home);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.HOME,response.getError(), response.getErrorMessage()));
    }

    private void onMyExchangeResponse(Response response){
        L.d("MallTask.onMyExchangeResponse()");
        // 解析返回数据
        MyExchangeBean myExchange = parseResponse(response, MyExchangeBean.class);
        mallCenter.setMyExchange(myExchange);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.MY_EXCHANGE,response.getError(), response.getErrorMessage()));
    }

    private void onUserExchangeResponse(Response response){
        L.d("MallTask.onUserExchangeResponse()");
        // 解析返回数据
        UserExchangeBean userExchange = parseResponse(response, UserExchangeBean.class);
        mallCenter.setUserExchange(userExchange);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.USER_EXCHANGE,response.getError(), response.getErrorMessage()));
    }

    private void onLatestExchangeResponse(Response response){
        L.d("MallTask.onLatestExchangeResponse()");
        // 解析返回数据
        LatestExchangeBean latestExchange = parseResponse(response, LatestExchangeBean.class);
        mallCenter.setLastestExchange(latestExchange);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.LATEST_EXCHANGE,response.getError(), response.getErrorMessage()));
    }

    private void onProductAreaResponse(Response response){
        L.d("MallTask.onProductAreaResponse()");
        // 解析返回数据
        ProductAreaBean productArea = parseResponse(response, ProductAreaBean.class);
        mallCenter.setProductArea(0, productArea);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.PRODUCT_AREA,response.getError(), response.getErrorMessage()));
    }

    private void onProductDetailResponse(Response response){
        L.d("MallTask.onProductDetailResponse()");
        // 解析返回数据
        ProductDetailBean productDetail = parseResponse(response, ProductDetailBean.class);
        mallCenter.setProductDetail(productDetail);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.PRODUCT_DETAIL,response.getError(), response.getErrorMessage()));
    }

    private void onModifyUserInfoResponse(Response response){
        L.d("MallTask.onModifyUserInfoResponse()");
        // 解析返回数据
        UserInfoBean userInfo = parseResponse(response, UserInfoBean.class);
        // A modify reply is parsed as the updated user info and replaces the cached userInfo.
        mallCenter.setUserInfo(userInfo);// 将解析的结果同步至缓存
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.MODIFY_USER_INFO,response.getError(), response.getErrorMessage()));
    }

    /**
     * Nothing is parsed here, so the event carries the server's own error and never
     * NET_DATA_ERROR.
     */
    private void onExchangeResponse(Response response){
        L.d("MallTask.onExchangeResponse()");
        // 向监听方发送事件
        RyEvent.post(new MallEvent(MallEvent.EventCode.EXCHANGE,response.getError(), response.getErrorMessage()));
    }

    // 解析数据，需要在Json串中获取
    private <T> T parseResponse(Response response,Class<T> clazz){
        // Kept in a local so the catch can replace it before it is written back.
        Constants.ErrorCodes error = response.getError();
        T resultObj = null;
        // Only a SUCCESS reply is parsed; for any other error the data is not touched, null is
        // returned and the error stays as it was.
        if (error == Constants.ErrorCodes.SUCCESS) {
            try {
                resultObj = GsonUtil.parseObjectFromJson(response.getData(), clazz);
            } catch (JsonSyntaxException e) {
                L.e(e);
                // Example: a SUCCESS reply whose data is not valid JSON for clazz returns null and
                // leaves the reply marked NET_DATA_ERROR with the format-error message, so the
                // event posted next reports a failure.
                error = Constants.ErrorCodes.NET_DATA_ERROR;
                response.setErrorMessage("数据格式错误");
            }
        }
        // Written back on every path; it only differs from the reply's own value after the catch
        // above.
        response.setError(error);
        return resultObj;
    }
}
