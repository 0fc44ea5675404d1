/*
 * Immutable result of a network request: an error code, an error message and the response text.
 * All three are fixed by the constructor, any of them may be null, and only getters expose them.
 */
package com.zennodor.platform.core.net;

import com.zennodor.platform.Constants;

/**
 * 网络响应：错误码、错误消息与响应数据
 */
public final class NetResponse {
    private Constants.ErrorCodes errorCode;
    private String errorMessage;
    private String data;

    public NetResponse(Constants.ErrorCodes errorCode, String errorMessage, String data) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public Constants.ErrorCodes getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getData() {
        return data;
    }
}
