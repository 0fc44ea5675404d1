/*
 * Wraps the splash page data object of a BaseBean reply, exposed through getOutput.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * U9 Http 请求返回的Json 实体类（启动页数据）
 */
public class StartBean extends BaseBean {
    @Expose
    private StartData output;

    public StartData getOutput() {
        return output;
    }
}
