package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for the game type of the replay news and tag request; the reply is message
 * 12295.
 */
public class ReplayNewsAndEventList {
    private static ReplayNewsAndEventList instance = null;
    private String gameType = null; // 当前的图片标签

    private ReplayNewsAndEventList() {

    }

    public static ReplayNewsAndEventList getInstance() {
        if (instance == null) {
            instance = new ReplayNewsAndEventList();
        }
        return instance;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Message 12295 is posted if building or dispatching the request throws; 20480 follows when
     * offline.
     */
    public void requestNewsAndEventList(Handler callback) {
        Map<String, String> getMap = new HashMap<String, String>();
        Message ms = null;
        try {
            //未设置类型时 cid 传 0
            String cid = (gameType != null && !gameType.isEmpty()) ? gameType
                    : "0";
            getMap.put("cid", cid);
            U9Application.getTtApi().requestReplayNewsAndEventList(callback, getMap);
        } catch (Exception e) {
            //发生异常时发送请求失败的消息
            ms = callback.obtainMessage();
            ms.what = MessageWhat.REPLAY_NEWS_AND_EVENT_REQUEST_SUCCESS;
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
}
