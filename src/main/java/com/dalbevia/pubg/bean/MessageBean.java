/*
 * Wraps a response whose @Expose-marked output is one MessageData, read and written through the
 * lowercase-named getoutput and setoutput.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

public class MessageBean extends BaseBean {
    
    @Expose
    private MessageData output;

    public MessageData getoutput() {
        return output;
    }

    public void setoutput(MessageData output) {
        this.output = output;
    }
    
}
