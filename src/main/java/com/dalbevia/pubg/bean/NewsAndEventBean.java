/*
 * Gson response wrapper; its @Expose output field holds a NewsAndEventData payload next to
 * BaseBean's fields.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

public class NewsAndEventBean extends BaseBean {
    @Expose
    private NewsAndEventData output;

    public NewsAndEventData getOutput() {
        return output;
    }

    public void setOutput(NewsAndEventData output) {
        this.output = output;
    }



}
