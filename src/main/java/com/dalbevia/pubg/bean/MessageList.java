/*
 * Singleton that holds the message list for the current category tag. requestMessageList() builds
 * a query from gameType and hands it to the getTtApi() object, which delivers the reply to the
 * caller's Handler instead of returning it. Code that handles that reply passes the parsed
 * MessageBean to update(). getData() then returns that stored bean.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageList {
    /**
     * Single shared instance, created on the first getInstance() call and reused after that.
     */
    private static MessageList instance = null;
    private MessageBean data = null;
    /**
     * Sent as the cid parameter; a null or empty value is sent as "0" instead.
     */
    private String gameType = null; // 当前的图片标签

    private MessageList() {

    }

    public static MessageList getInstance() {
        if (instance == null) {
            instance = new MessageList();
        }
        return instance;
    }
    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Starts the request and returns at once; any result reaches callback as a Message. The
     * finally block runs after both the normal path and the catch path, so an offline device gets
     * a NET_UNAVAILABLE message in addition to whatever else was posted.
     */
    public void requestMessageList(Handler callback) {
        Map<String, String> getMap = new HashMap<String, String>();
        Message ms = null;
        try {
            //未设置类型时 cid 传 0
            String cid = (gameType != null && !gameType.isEmpty()) ? gameType
                    : "0";
            getMap.put("cid", cid);
            U9Application.getTtApi().requestGameMessage(callback, getMap);
        } catch (Exception e) {
            //发生异常时发送请求失败的消息
            ms = callback.obtainMessage();
            ms.what = MessageWhat.MESSAGE_REQUEST_SUCCESS;
            callback.sendMessage(ms);
            e.printStackTrace();
        } finally {
            if (!NetUtil.isNetworkConnected()){
                ms = callback.obtainMessage();
                ms.what = MessageWhat.NET_UNAVAILABLE;
                callback.sendMessage(ms);
            }
        }
    }


    //更新列表的数据
    public boolean update(MessageBean mb) {

        // A null bean returns false and keeps the previously stored data; any other bean replaces
        // it wholesale.
        if (null == mb){
            return false;
        }else {setData(mb);}
        return true;
    }

    public void setData(MessageBean data) {
        this.data = data;
    }

    public MessageBean getData(){
        return data;
    }

}
