/*
 * Gson response entity whose output field holds a list of GameTypeData entries; the remaining
 * fields come from BaseBean.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * U9盒子Http JSON返回的实体类
 */
public class GameTypeBean extends BaseBean {
    @Expose
    private List<GameTypeData> output;

    public List<GameTypeData> getOutput() {
        return output;
    }

    public void setOutput(List<GameTypeData> output) {
        this.output = output;
    }
}
