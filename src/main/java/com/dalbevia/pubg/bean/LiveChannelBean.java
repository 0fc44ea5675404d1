/*
 * Gson response entity whose output field holds a list of LiveChannelData entries; the remaining
 * fields come from BaseBean.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * U9盒子Http JSON返回的实体类
 */
public class LiveChannelBean extends BaseBean {
    @Expose
    private List<LiveChannelData> output;

    public List<LiveChannelData> getOutput() {
        return output;
    }

    public void setOutput(List<LiveChannelData> output) {
        this.output = output;
    }
}
