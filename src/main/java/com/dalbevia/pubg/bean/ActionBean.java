/*
 * Gson response entity whose output field holds one ActionData; the remaining fields come from
 * BaseBean.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * U9 Http 请求返回的Json 实体类
 */
public class ActionBean extends BaseBean {
	@Expose
    private ActionData output;

    public ActionData getOutput() {
        return output;
    }

    public void setOutput(ActionData output) {
        this.output = output;
    }
}
