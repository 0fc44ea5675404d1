/*
 * Groups the platform's fixed enums: result codes, service paths, login platforms, genders, SMS
 * code kinds and user kinds. UserPlatforms carries explicit numbers equal to each constant's
 * position. Genders and SmsTypes carry none, so their ordinals are their only numeric form, and
 * adding a constant anywhere but the end shifts the numbers of those after it.
 */
package com.zennodor.platform;

/**
 * 平台常量：错误码、服务接口、用户平台、性别、短信类型、用户类型
 */
public final class Constants {

    /**
     * The private constructor means the class holds only nested types and is never instantiated.
     */
    private Constants() {
    }

    /**
     * 错误码
     */
    public enum ErrorCodes {
        /**
         * Ordinals run from SUCCESS at 0 to TOO_FREQUENTLY at 13 in declaration order.
         */
        SUCCESS,                // 成功
        FAILED,                 // 失败
        CANCELLED,              // 已取消
        MOBILE_FORMAT_ERROR,    // 手机号格式错误
        NET_DATA_ERROR,         // 网络数据错误
        NET_DISCONNECT,         // 网络未连接
        NET_FAULT,              // 网络故障
        NET_VERIFY_FAILED,      // 响应签名验证失败
        NOT_LOGIN,              // 未登录
        PARAMETER_EMPTY,        // 参数为空
        PARAMETER_ERROR,        // 参数错误
        PASSWORD_FORMAT_ERROR,  // 密码格式错误
        SESSION_VERIFY_FAILED,  // 会话验证失败
        TOO_FREQUENTLY          // 请求过于频繁
    }

    /**
     * 服务接口
     * 值为接口路径，请求地址 = 服务器地址 + 路径 + 扩展名
     */
    public enum Services {
        // 账号
        USER_LOGIN("user/login"),
        /**
         * Paths carry no leading slash and no extension; nested ones such as user/faith/set simply
         * contain more slashes.
         */
        USER_LOGOUT("user/logout"),
        USER_REG("user/register"),
        USER_CHECK_TOKEN("user/checktoken"),
        USER_SEND_SMS("user/sendsms"),
        USER_VERIFY_SMS("user/verifysms"),
        USER_MODIFY_PWD("user/modifypwd"),
        USER_GET_INFO("user/getinfo"),
        USER_MODIFY_AVATAR("user/modifyavatar"),
        USER_MODIFY_NICK("user/modifynick"),
        USER_MODIFY_GENDER("user/modifygender"),
        USER_FAITH_SET("user/faith/set"),
        USER_FAITH_GET("user/faith/get"),
        USER_RENT_CREDIT("user/rent/credit"),
        USER_RENT_GET_CODE("user/rent/getcode"),
        USER_RENT_HISTORY("user/rent/history"),
        USER_CONTACT_LIST("user/contact/list"),
        USER_CONTACT_EDIT("user/contact/edit"),
        USER_CONTACT_DELETE("user/contact/delete"),
        // 商城
        U9_MALL_HOME("mall/home"),
        U9_MALL_MY_EXCHANGE("mall/myexchange"),
        U9_MALL_USER_EXCHANGE("mall/userexchange"),
        U9_MALL_LATEST_EXCHANGE("mall/latestexchange"),
        U9_MALL_PRODUCT_AREA("mall/productarea"),
        U9_MALL_PRODUCT_DETAIL("mall/productdetail"),
        U9_MALL_MODIFY_USER_INFO("mall/modifyuserinfo"),
        U9_MALL_EXCHANGE("mall/exchange"),
        // 资讯
        U9_NEWS_HOME("news/home"),
        U9_NEWS_TYPE("news/type"),
        U9_NEWS_TYPE2("news/type2"),
        U9_NEWS_GET_COMMENT("news/comment/get"),
        U9_NEWS_SUBMIT_COMMENT("news/comment/submit"),
        // 赛事
        U9_MATCH_MATCH("match/match"),
        U9_MATCH_REPLAY("match/replay"),
        U9_MATCH_PEERSONAL_LIVE("match/personallive"),
        U9_MATCH_TYPE("match/type"),
        // 消息
        MSG_PROSPECT("msg/prospect");

        /**
         * Fixed at construction; getValue returns it unchanged.
         */
        private final String value;

        Services(String value) {
            this.value = value;
        }

        /**
         * 获取接口路径
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * 用户平台
     * 会话以序号保存，RY须排在首位（未保存平台时还原为序号0）
     */
    public enum UserPlatforms {
        /**
         * Each explicit value equals the constant's ordinal, 0 to 3, so either form gives the same
         * number.
         */
        RY(0),          // 平台账号
        QQ(1),          // QQ
        WEIXIN(2),      // 微信
        SINA_WEIBO(3);  // 新浪微博

        private final int value;

        UserPlatforms(int value) {
            this.value = value;
        }

        /**
         * 获取平台值
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 性别，以序号发送和保存
     */
    public enum Genders {
        /**
         * Ordinals are MALE 0, FEMALE 1 and UNKNOWN 2.
         */
        MALE,
        FEMALE,
        UNKNOWN
    }

    /**
     * 短信验证码类型，以序号发送(chktype)
     */
    public enum SmsTypes {
        /**
         * Ordinals are REG 0 and MODIFY_PWD 1.
         */
        REG,        // 注册
        MODIFY_PWD  // 修改密码
    }

    /**
     * 用户类型
     */
    public enum UserTypes {
        /**
         * Ordinals are TOURIST 0 and MEMBER 1.
         */
        TOURIST,    // 游客
        MEMBER      // 注册用户
    }
}
