/*
 * Event posted through RyEvent when a news request finishes. It carries which kind of request it
 * was, plus the error code and message held by the base class; for home pages typeCode holds the
 * column's cid.
 */
package com.dalbevia.pubg.net.news;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public final class NewsEvent extends EventBase {

    private EventCode eventCode;

    /**
     * Null unless set by the four-argument constructor or setTypeCode.
     */
    private String typeCode;

    public EventCode getEventCode() {
        return this.eventCode;
    }

    public void setEventCode(final EventCode eventCode) {
        this.eventCode = eventCode;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(final String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * 构造事件
     *
     * @param eventCode
     * @param errorCode
     * @param errorMessage
     */
    public NewsEvent(final EventCode eventCode, final Constants.ErrorCodes errorCode,
                     final String errorMessage) {
        super(errorCode, errorMessage);
        this.eventCode = eventCode;
    }

    public NewsEvent(final EventCode eventCode, final Constants.ErrorCodes errorCode,
                     final String errorMessage, final String typeCode) {
        this(eventCode, errorCode, errorMessage);
        this.typeCode = typeCode;
    }

    /**
     * TYPE is posted for both type replies, so one request for a nonzero gid produces two of them.
     */
    public enum EventCode {
        HOME, // 获取首页
        TYPE, // 获取栏目
        GET_COMMENT, // 获取评论
        SUBMIT_COMMENT // 提交评论
    }
}
