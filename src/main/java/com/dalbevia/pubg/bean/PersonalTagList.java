/*
 * Singleton that requests the tag list for the current category and caches the returned
 * PersonalTagData. requestPersonalTagList() sends cid through getTtApi(), using "0" when no tag is
 * set. The reply arrives on the caller's Handler, and the parsed bean is then passed to update().
 * getTagList() reads the tags from the cached payload and returns null until a valid update has
 * stored one.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalTagList {
    private static PersonalTagList instance = null;
    private PersonalTagData data = null;
    private String gameType = null; // 当前的图片标签

    private PersonalTagList() {

    }

    public static PersonalTagList getInstance() {
        if (instance == null) {
            instance = new PersonalTagList();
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
     * Asynchronous: the result is posted to callback, not returned. The finally block posts
     * NET_UNAVAILABLE whenever the device reports no connection, whether or not the call threw.
     */
    public void requestPersonalTagList(Handler callback) {
        Map<String, String> getMap = new HashMap<String, String>();
        Message ms = null;
        try {
            //未设置类型时 cid 传 0
            String cid = (gameType != null && !gameType.isEmpty()) ? gameType
                    : "0";
            getMap.put("cid", cid);
            U9Application.getTtApi().requestPersonalTagList(callback, getMap);
        } catch (Exception e) {
            //发生异常时发送请求失败的消息
            ms = callback.obtainMessage();
            ms.what = MessageWhat.PERSONAL_TAG_REQUEST_SUCCESS;
            callback.sendMessage(ms);
            e.printStackTrace();
        } finally {
            if (!NetUtil.isNetworkConnected()) {
                ms = callback.obtainMessage();
                ms.what = MessageWhat.NET_UNAVAILABLE;
                callback.sendMessage(ms);
            }
        }
    }

    //更新列表的数据
    public boolean update(PersonalTagBean mb) {
        // A null bean or null output returns false and keeps the previous data. Otherwise the
        // payload replaces it wholesale.
        boolean result = true;
        if (null == mb || null == mb.getOutput()) {
            result = false;
        } else {
            setData(mb.getOutput());
        }
        return result;
    }

    public PersonalTagData getData() {
        return data;
    }

    public void setData(PersonalTagData data) {
        this.data = data;
    }

    public List<String> getTagList() {
        return data == null ? null : data.getTags();

    }

    /**
     * Debug dump of the tag list to standard output.
     */
    public void printList() {
        System.out.println("=======printList========");
        System.out.println(getTagList().toString());
        System.out.println("=======printList========");
    }

}
