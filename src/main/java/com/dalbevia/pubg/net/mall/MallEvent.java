/*
 * Defines the event that MallTask posts after each mall reply. It pairs one EventCode per service
 * with the base event's error code and message, so subscribers can tell which MallCenter cache
 * changed and whether the request succeeded.
 */
package com.dalbevia.pubg.net.mall;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public final class MallEvent extends EventBase {
    // 每个请求接口都对应一个返回事件，服务层获取数据，组装成Bean类对象存储在MallCenter对象中
    public enum EventCode {
        HOME,
        MY_EXCHANGE,
        USER_EXCHANGE,
        LATEST_EXCHANGE,
        PRODUCT_AREA,
        PRODUCT_DETAIL,
        MODIFY_USER_INFO,
        EXCHANGE
    }

    private EventCode eventCode;

    public EventCode getEventCode() {
        return eventCode;
    }

    public void setEventCode(EventCode eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * 初始化事件
     *
     * @param eventCode    事件code，用于订阅方区分事件
     * @param error        错误代码
     * @param errorMessage 错误信息
     */
    public MallEvent(EventCode eventCode, Constants.ErrorCodes error, String errorMessage) {
        super(error, errorMessage);
        this.eventCode = eventCode;
    }
}
