/*
 * Gson response entity whose output field holds one DetailData; the remaining fields come from
 * BaseBean.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * U9 Http 请求返回的Json 实体类
 */
public class DetailBean extends BaseBean {
    @Expose
    private DetailData output;

    public DetailData getOutput() {
        return output;
    }

    public void setOutput(DetailData output) {
        this.output = output;
    }
}
