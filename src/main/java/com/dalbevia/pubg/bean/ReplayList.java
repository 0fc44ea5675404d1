/*
 * Singleton that pages replay entries for the current tag and event filter. requestReplayList()
 * stores the drag type and sends the start date of the last or first cached entry as lastdate.
 * When the reply is passed to update(), the stored drag type decides whether the page replaces the
 * list, is appended, or is reversed and prepended. A full reload, with a null drag type, also
 * reverses the reply before storing it. After every change, the date-header flags are recomputed
 * so that only the first entry of each date shows a header.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplayList {
    private static ReplayList instance = null;
    /**
     * Null until the first successful update; pushBack and pushFront change this list in place.
     */
    private List<ReplayData> list = null;
    private String gameType = null; // 当前的图片标签
    private String gameEvent = null; // 当前的新闻事件
    /**
     * Read by update() to decide how the next reply is merged.
     */
    private String dragType = null; //加载类型：传0则加载之后的，传1加载之前的，不传或者其他则看全部的

    private ReplayList() {

    }

    public static ReplayList getInstance() {
        if (instance == null) {
            instance = new ReplayList();
        }
        return instance;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameEvent() {
        return gameEvent;
    }

    public void setGameEvent(String gameEvent) {
        this.gameEvent = gameEvent;
    }

    public void requestReplayList(Handler callback, String dragType) {
        Map<String, String> getMap = new HashMap<String, String>();
        Message ms = null;
        try {
            // Recorded before the request so that the following update() merges the reply the
            // matching way.
            this.dragType = dragType;
            String cid = (gameType != null && !gameType.isEmpty()) ? gameType
                    : "0";
            getMap.put("cid", cid);

            ReplayData md = null;
            // Example: with dragType "0" and cached start dates [100, 200], lastdate is 200. With
            // "1", it is 100. It stays 0 for an empty list or any other dragType.
            long lastDate = 0l;
            if (list != null && !list.isEmpty()) {

                //加载之后的取最后一条，加载之前的取第一条
                if ("0".equals(dragType)) {
                    md = list.get(list.size() - 1);
                } else if ("1".equals(dragType)) {
                    md = list.get(0);
                }
                if (md != null) {
                    lastDate = md.getStartDate();
                }
            }
            getMap.put("lastdate", String.valueOf(lastDate));
            // Put even when dragType is null, since HashMap accepts null values.
            getMap.put("t", dragType);

            // The k filter is sent only when an event is set.
            if (gameEvent != null)
                getMap.put("k", gameEvent);
            U9Application.getTtApi().requestReplayList(callback, getMap);
        } catch (Exception e) {
            //发生异常时发送请求失败的消息
            ms = callback.obtainMessage();
            ms.what = MessageWhat.REPLAY_REQUEST_SUCCESS;
            callback.sendMessage(ms);
            e.printStackTrace();
        }finally {
            if (!NetUtil.isNetworkConnected()){
                ms = callback.obtainMessage();
                ms.what = MessageWhat.NET_UNAVAILABLE;
                callback.sendMessage(ms);
            }
        }
    }

    //更新列表的数据
    public boolean update(ReplayBean mb) {
        // Example with a cached list [C, D]. With dragType "0", the reply [E, F] gives [C, D, E,
        // F]. With "1", the reply [B, A] gives [A, B, C, D]. With null, the reply [A, B] is stored
        // as [B, A]. Any other dragType, a null bean or a null output returns false and leaves the
        // list unchanged.
        boolean result = true;
        if (null == mb || null == mb.getOutput()) {
            result = false;
        } else {
            List<ReplayData> mList = mb.getOutput();
            if (dragType == null) {
                setList(reverseList(mList));
            } else if ("0".equals(dragType)) {
                pushBack(mList);
            } else if ("1".equals(dragType)) {
                pushFront(reverseList(mList));
            } else {
                result = false;
            }

        }
        return result;
    }

    public List<ReplayData> getList() {
        return list;
    }

    /**
     * Stores the given list object itself and refreshes the date flags; unlike the push methods,
     * it returns nothing.
     */
    public void setList(List<ReplayData> list) {
        this.list = list;
        setDateVisible(this.list);

    }

    public List<ReplayData> pushBack(List<ReplayData> list) {
        // Adds into the existing list object, so it must allow modification; the argument is
        // stored directly only when nothing was held yet.
        if (this.list != null) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        setDateVisible(this.list);

        return this.list;
    }

    public List<ReplayData> pushFront(List<ReplayData> list) {
        if (this.list != null) {
            this.list.addAll(0, list);
        } else {
            this.list = list;
        }
        setDateVisible(this.list);
        return this.list;
    }

    /**
     * Reverses in place and returns the same object. If the list rejects modification, the
     * exception is printed and the list is returned unreversed.
     */
    private List<ReplayData> reverseList(List<ReplayData> list) {
        try {
            Collections.reverse(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An entry shows its date header only when its date differs, ignoring case, from the previous
     * entry's date. Example: dates A, A, B, B give true, false, true, false. Both flags on an
     * entry receive the same value.
     */
    private void setDateVisible(List<ReplayData> list) {
        if (list == null)
            return;
        String lastDate = "";
        for (int i = 0; i < list.size(); i++) {
            ReplayData md = list.get(i);
            if (lastDate.compareToIgnoreCase(md.getDate()) == 0) {
                md.setDateVisible(false); //是否展示标题
                md.setDateShouldDisplay(false);
            } else {
                md.setDateVisible(true);
                md.setDateShouldDisplay(true);
            }
            lastDate = md.getDate();
        }
    }

    /**
     * Debug dump of the cached list to standard output.
     */
    public void printList() {
        System.out.println("=======printList========");
        System.out.println(list.toString());
        System.out.println("=======printList========");
    }
}
