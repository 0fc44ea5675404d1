/*
 * Gson response wrapper; its @Expose output field holds a NewCountData payload next to BaseBean's
 * fields.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

public class NewCountBean extends BaseBean {
    @Expose
    private NewCountData output;

    public NewCountData getOutput() {
        return output;
    }

    public void setOutput(NewCountData output) {
        this.output = output;
    }

}
