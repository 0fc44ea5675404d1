/*
 * Singleton that requests the news-and-events payload for the current category tag and caches the
 * result. requestNewsAndEventList() sends cid through getTtApi(), and the reply arrives on the
 * caller's Handler. The parsed bean is then passed to update(), which stores its output only when
 * both the bean and the output are non-null. The two list getters read from that cached payload
 * and return null until something has been stored.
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

public class NewsAndEventList {
    private static NewsAndEventList instance = null;
    private NewsAndEventData data = null;
    private String gameType = null; // 当前的图片标签

    private NewsAndEventList() {

    }

    public static NewsAndEventList getInstance() {
        if (instance == null) {
            instance = new NewsAndEventList();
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
     * Asynchronous: nothing is returned, and results are posted to callback. The finally block
     * checks connectivity after the try or catch has run, so an offline device also receives
     * NET_UNAVAILABLE.
     */
    public void requestNewsAndEventList(Handler callback) {
        Map<String, String> getMap = new HashMap<String, String>();
        Message ms = null;
        try {
            //未设置类型时 cid 传 0
            String cid = (gameType != null && !gameType.isEmpty()) ? gameType
                    : "0";
            getMap.put("cid", cid);
            U9Application.getTtApi().requestNewsAndEventList(callback, getMap);
        } catch (Exception e) {
            //发生异常时发送请求失败的消息
            ms = callback.obtainMessage();
            ms.what = MessageWhat.NEWS_AND_EVENT_REQUEST_SUCCESS;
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
    public boolean update(NewsAndEventBean neb) {

        // A missing bean or missing output returns false and keeps the earlier data. A valid one
        // replaces the whole payload rather than merging lists.
        if (null == neb || null == neb.getOutput()) {
            return false;
        } else {
            setData(neb.getOutput());
        }
        return true;
    }

    /**
     * Returns null before the first successful update, so callers must check the result.
     */
    public List<NewsData> getNewsList() {
        return data != null ? data.getNewsList() : null;
    }

    public List<String> getGameEventList() {
        return data != null ? data.getGameEventList() : null;
    }

    public NewsAndEventData getData() {
        return data;
    }

    public void setData(NewsAndEventData data) {
        this.data = data;
    }

    /**
     * Debug dump of both lists to standard output.
     */
    public void printList() {
        System.out.println("=======printList========");
        System.out.println(getNewsList().toString());
        System.out.println(getGameEventList().toString());
        System.out.println("=======printList========");
    }

}
