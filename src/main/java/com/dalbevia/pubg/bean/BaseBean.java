package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * U9 Http 请求返回的Json 公共部分：error_code 与 error_msg。
 * 各子类自行声明 @Expose 的 output 字段，这里不声明。
 */
public class BaseBean {
    @Expose
    private int error_code;
    @Expose
    private String error_msg;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
