/*
 * Gson response entity whose output field holds a list of AppData entries; the remaining fields
 * come from BaseBean.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * U9 Http 请求返回的Json 实体类
 */
public class AppBean extends BaseBean {
    @Expose
    private List<AppData> output;

    public List<AppData> getOutput() {
        return output;
    }

    public void setOutput(List<AppData> output) {
        this.output = output;
    }
}
