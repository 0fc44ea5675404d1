/*
 * Carries one call's result: the request packet it answers, an error code, a developer error
 * message and a data string. DefaultCaller fills these from the network response, then the parser
 * replaces the data with the decrypted payload and may replace the error and message.
 */
package com.zennodor.platform.core.call;

import com.zennodor.platform.Constants.ErrorCodes;

/**
 * 响应
 *
 */
public final class Response
{
    /**
     * 响应错误码
     */
    private ErrorCodes error;
    /**
     * 错误开发者消息
     */
    private String errorMessage;
    /**
     * 请求数据实体
     */
    private Packet requestPacket;
    /**
     * 数据
     */
    private String data;

    /**
     * Only the request packet is set here; error, message and data stay null until their setters
     * run.
     */
    public Response(Packet requestPacket)
    {
        this.requestPacket = requestPacket;
    }

    /**
     * 获取响应错误码
     *
     * @return
     */
    public ErrorCodes getError()
    {
        return this.error;
    }

    /**
     * 设置响应错误码
     *
     * @param error
     */
    public void setError(ErrorCodes error)
    {
        this.error = error;
    }

    /**
     * 获取错误开发者消息
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * 设置错误开发者消息
     */
    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /**
     * 获取请求包
     *
     * @return
     */
    public Packet getRequestPacket()
    {
        return this.requestPacket;
    }

    /**
     * 设置请求包
     *
     * @param requestPacket
     */
    public void setRequestPacket(Packet requestPacket)
    {
        this.requestPacket = requestPacket;
    }

    /**
     * 获取数据
     *
     * @return
     */
    public String getData()
    {
        return this.data;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(String data)
    {
        this.data = data;
    }
}
