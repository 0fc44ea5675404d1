/*
 * Serves as the single mall hub for the app. Callers take the one instance and call init with a
 * task controller and a context. They then call the request methods: each builds a MallTask from a
 * service code, this instance and a Bundle, and submits it to the stored controller. When the
 * reply arrives, MallTask parses it and writes the result back through the setters here, so each
 * getter returns the bean from that service's latest reply, or null before any reply. Login state
 * and user id come from the platform's user center, and any exception there turns into null or
 * false.
 */
package com.dalbevia.pubg.net.mall;

import android.content.Context;
import android.os.Bundle;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.core.task.TaskController;
import com.dalbevia.pubg.net.mall.bean.HomeBean;
import com.dalbevia.pubg.net.mall.bean.LatestExchangeBean;
import com.dalbevia.pubg.net.mall.bean.MyExchangeBean;
import com.dalbevia.pubg.net.mall.bean.ProductAreaBean;
import com.dalbevia.pubg.net.mall.bean.ProductDetailBean;
import com.dalbevia.pubg.net.mall.bean.UserExchangeBean;
import com.dalbevia.pubg.net.mall.bean.UserInfoBean;
import com.dalbevia.pubg.utils.L;

import java.lang.ref.WeakReference;

/**
 * 商城中心，单例，提交请求并缓存返回数据
 */
public class MallCenter {

    /**
     * Area ids for product-area requests; 1, 2 and 3 match the areaType values listed in
     * requestProductArea's doc.
     */
    public static final int PRODUCT_AREA_ACCESSORY = 1; // 装备
    public static final int PRODUCT_AREA_SKIN = 2; // 皮肤
    public static final int PRODUCT_AREA_RELATED_PRODUCT = 3; // 关联商品

    /**
     * Held weakly so this long-lived singleton does not keep the caller's context alive; once it
     * is collected, get() returns null.
     */
    private WeakReference<Context> context;
    /**
     * Weak as well, so every request method relies on the caller keeping the controller alive; if
     * get() returns null, the submit call throws a NullPointerException.
     */
    private WeakReference<TaskController> taskController;
    /**
     * Set only by the first init that gets two non-null arguments; later init calls leave the
     * stored references unchanged, even if given different objects.
     */
    private boolean isInitialized;

    // 商城请求缓存对象
    private HomeBean home; // 首页
    /**
     * Each cache field holds the bean from its service's most recent reply; MallTask sets it even
     * when parsing fails, so a failed reply leaves null in place of the old data.
     */
    private UserInfoBean userInfo; // 用户信息
    private MyExchangeBean myExchange; // 我的兑换
    private UserExchangeBean userExchange; // 兑换详情
    private LatestExchangeBean lastestExchange; // 最新兑换
    private ProductAreaBean productArea; // 商品区块
    private ProductDetailBean productDetail; // 商品详情

    private MallCenter() {
    }

    /**
     * 单例引用，双重检查加锁方式延迟创建
     */
    private static MallCenter singletonInstance = null;

    /**
     * 单例
     *
     * @return 商城中心单例
     */
    public static MallCenter getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (singletonInstance == null) {
            synchronized (MallCenter.class) {
                if (singletonInstance == null) {
                    singletonInstance = new MallCenter();
                }
            }
        }
        return singletonInstance;
    }


    public static void initDatabase() {
    }

    /**
     * 加载商城中心，使用任务控制器提交请求
     *
     * @param taskController
     * @param context
     */
    public void init(TaskController taskController, Context context) {
        L.d("MallCenter.init()");
        // After the first successful call this whole block is skipped, so init may be called
        // repeatedly from different screens.
        if (!isInitialized) {
            if (taskController != null && context != null) {
                this.context = new WeakReference<>(context);
                this.taskController = new WeakReference<>(taskController);
                isInitialized = true;
            } else {
                // Thrown before isInitialized is set, so a first call with a null argument leaves
                // the center uninitialised and init can be retried.
                throw new NullPointerException("taskController or context is null");
            }
        }
    }

    /**
     * 请求首页
     *
     * @param requestMore
     */
    public void requestHomePage(boolean requestMore) {
        // Must follow init: before it the taskController field is null, and the submit below
        // throws a NullPointerException.
        L.d("MallCenter.requestHomePage");
        Bundle data = new Bundle();

        // 提交服务，入参: service, mallCenter, data
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_HOME, this, data));
    }

    /**
     * 请求我的兑换
     */
    public void requestMyExchange() {
        L.d("MallCenter.requestMyExchange");
        Bundle data = new Bundle();
        // The task carries this instance so its response handler can store the parsed
        // MyExchangeBean here through setMyExchange.
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_MY_EXCHANGE, this, data));
    }

    /**
     * 请求兑换详情
     *
     * @param userId
     */
    public void requestUserExchange(String userId) {
        L.d("MallCenter.requestUserExchange");
        Bundle data = new Bundle();
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_USER_EXCHANGE, this, data));
    }

    /**
     * 请求最新兑换
     */
    public void requestLatestExchange() {
        L.d("MallCenter.requestLatestExchange");
        Bundle data = new Bundle();
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_LATEST_EXCHANGE, this, data));
    }

    /**
     * 请求商品区块
     *
     * @param areaType 商品类别id 1：装备 2：皮肤 3：关联商品
     */
    public void requestProductArea(int areaType) {
        L.d("MallCenter.requestProductArea");
        Bundle data = new Bundle();
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_PRODUCT_AREA, this, data));
    }

    /**
     * 请求商品详情
     *
     * @param productId
     */
    public void requestProductDetail(String productId) {
        // Delegates with a null userId, so both overloads submit the same U9_MALL_PRODUCT_DETAIL
        // task.
        requestProductDetail(productId, null);
    }

    /**
     * 请求商品详情
     *
     * @param productId
     * @param userId
     */
    public void requestProductDetail(String productId, String userId) {
        L.d("MallCenter.requestProductDetail");
        Bundle data = new Bundle();
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_PRODUCT_DETAIL, this, data));
    }

    /**
     * 修改用户信息
     *
     * @param name
     * @param phone
     * @param address
     */
    public void modifyUserInfo(String name, String phone, String address) {
        L.d("MallCenter.modifyUserInfo");
        Bundle data = new Bundle();
        // The reply to this service is parsed as a UserInfoBean and replaces the cached userInfo.
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_MODIFY_USER_INFO, this, data));
    }

    /**
     * 兑换商品
     *
     * @param productId
     */
    public void exchange(String productId) {
        L.d("MallCenter.exchange");
        Bundle data = new Bundle();
        // An exchange reply is not cached here; only a MallEvent with code EXCHANGE is posted.
        taskController.get().submitService(new MallTask(Constants.Services.U9_MALL_EXCHANGE, this, data));
    }

    // 缓存数据
    public HomeBean getHome() {
        return home;
    }

    public void setHome(HomeBean home) {
        this.home = home;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public MyExchangeBean getMyExchange() {
        return myExchange;
    }

    public void setMyExchange(MyExchangeBean myExchange) {
        this.myExchange = myExchange;
    }

    public UserExchangeBean getUserExchange() {
        return userExchange;
    }

    public void setUserExchange(UserExchangeBean userExchange) {
        this.userExchange = userExchange;
    }

    public LatestExchangeBean getLastestExchange() {
        return lastestExchange;
    }

    public void setLastestExchange(LatestExchangeBean lastestExchange) {
        this.lastestExchange = lastestExchange;
    }

    public ProductAreaBean getProductArea(int areaType) {
        return productArea;
    }


    public void setProductArea(int areaType, ProductAreaBean ProductArea) {
        this.productArea = ProductArea;
    }

    public ProductDetailBean getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetailBean productDetail) {
        this.productDetail = productDetail;
    }

    public String getUserId() {
        String userId;
        try {
            // Any exception along this chain, such as from a null user center or account, is
            // caught and reported as a null id.
            userId = RyPlatform.getInstance().getUserCenter().getAccount().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
            userId = null;
        }
        return userId;
    }

    public boolean isLogined() {
        boolean isLogin;
        try {
            // Any failure to reach the user center is treated as not logged in.
            isLogin = RyPlatform.getInstance().getUserCenter().isLogined();
        } catch (Exception e) {
            e.printStackTrace();
            isLogin = false;
        }
        return isLogin;
    }
}
