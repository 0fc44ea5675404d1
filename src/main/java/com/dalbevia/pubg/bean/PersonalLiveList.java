/*
 * Singleton that pages a list of live entries for the current tag and event filter.
 * requestPersonalLiveList() records the drag type, sends the start date of the boundary entry as
 * lastdate, and starts the request. When the reply is passed to update(), that same stored drag
 * type decides whether the page replaces, is appended to, or is reversed and prepended to the
 * list. After every change, entries that never started and are over an hour late are dropped, the
 * date-header flags are recomputed, and showLocation is reset. Because update() reads the drag
 * type of the latest request, each update must follow its own request.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalLiveList {
    private static PersonalLiveList instance = null;
    /**
     * Entries in display order; null until the first successful update.
     */
    private List<PersonalLiveData> list = null;
    private String gameType = null; // 图片标签
    private String gameEvent = null; // 新闻事件

    /**
     * Written by each request and read by the next update() to choose how to merge.
     */
    private String dragType = null; //加载类型：传0则加载之后的，传1加载之前的，不传或者其他则看全部的
    /**
     * Index the list view should start at. It stays -1 when nothing specific is chosen; appending
     * and prepending reset it to -1.
     */
    private int showLocation = -1;

    private PersonalLiveList() {

    }

    public static PersonalLiveList getInstance() {
        if (instance == null) {
            instance = new PersonalLiveList();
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

    public int getShowLocation() {
        return showLocation;
    }

    public void requestPersonalLiveList(Handler callback, String dragType) {
        Map<String, String> getMap = new HashMap<String, String>();
        Message ms = null;
        try {
            // Stored before anything else so that update() can merge the reply the same way.
            this.dragType = dragType;
            String cid = (gameType != null && !gameType.isEmpty()) ? gameType
                    : "0";
            getMap.put("cid", cid);
            PersonalLiveData md = null;
            // Stays 0 for an empty list, or for a dragType other than "0" or "1", as in a full
            // reload.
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

            // The k filter is added only when an event is set.
            if (gameEvent != null)
                getMap.put("k", gameEvent);
            U9Application.getTtApi().requestPersonalLiveList(callback, getMap);
        } catch (Exception e) {
            //发生异常时发送请求失败的消息
            ms = callback.obtainMessage();
            ms.what = MessageWhat.PERSONAL_LIVE_REQUEST_SUCCESS;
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
    public boolean update(PersonalLiveBean mb) {
        // Example with a cached list [C, D]. With dragType "0", the reply [E, F] gives [C, D, E,
        // F]. With "1", the reply [B, A] is reversed to [A, B] and prepended, giving [A, B, C, D].
        // With null, the reply becomes the list as received. Any other dragType, a null bean or a
        // null output returns false and leaves the list unchanged.
        boolean result = true;
        if (null == mb || null == mb.getOutput()) {
            result = false;
        } else {
            List<PersonalLiveData> mList = mb.getOutput();
            if (dragType == null) {
                setList(mList);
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

    public List<PersonalLiveData> getList() {
        return list;
    }

    /**
     * Replacing is the only path that computes a real showLocation; pushBack and pushFront pass
     * true, which stores -1.
     */
    public void setList(List<PersonalLiveData> list) {
        this.list = list;
        filterInvaidLive();
        setDateVisible(this.list);
        setShowLocation(false);
    }

    public List<PersonalLiveData> pushBack(List<PersonalLiveData> list) {
        if (this.list != null) {
            // Adds into the existing list object, so that list must allow modification. The
            // argument becomes the stored list only when nothing was held yet.
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        filterInvaidLive();
        setDateVisible(this.list);
        setShowLocation(true);
        return this.list;
    }

    public List<PersonalLiveData> pushFront(List<PersonalLiveData> list) {
        if (this.list != null) {
            this.list.addAll(0, list);
        } else {
            this.list = list;
        }
        filterInvaidLive();
        setDateVisible(this.list);
        setShowLocation(true);
        return this.list;
    }

    /**
     * Reverses in place and returns the same object. If the list rejects modification, the
     * exception is printed and the list comes back in its original order.
     */
    private List<PersonalLiveData> reverseList(List<PersonalLiveData> list) {
        try {
            Collections.reverse(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Gives a date header only to the first entry of each run of equal dates, compared ignoring
     * case. Example: dates X, X, Y produce headers true, false, true. Both flags on an entry
     * always receive the same value.
     */
    private void setDateVisible(List<PersonalLiveData> list) {
        if (list == null)
            return;
        String lastDate = "";
        for (int i = 0; i < list.size(); i++) {
            PersonalLiveData md = list.get(i);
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
     * Scans indices below size - 3 and stops at the first entry whose status is not
     * GAME_STATUS_END. It stores one past the last ended index in that leading run. Example:
     * statuses END, END, then a non-END status in a list of six or more entries give 2. A list of
     * three or fewer entries gives 0. A null list or forceDefault stores -1.
     */
    private void setShowLocation(boolean forceDefault) {
        int location = -1;
        if (list == null || forceDefault) {
            showLocation = location;
            return;
        }
        for (int i = 0; i < list.size() - 3; i++) {
            PersonalLiveData md = list.get(i);
            if (md.getStatus() != Contants.GAME_STATUS_END) {
                break;
            } else {
                location = i;
            }
        }
        location += 1;
        showLocation = location;
    }

    /**
     * Removes entries still at GAME_STATUS_BEFORE whose start date is more than 3600 seconds
     * before now; start dates are compared in seconds. Example: a start of 1000 is removed when
     * now is 4601 and kept when now is 4600. Walking from the end keeps the indices of entries not
     * yet visited valid as items are removed.
     */
    private void filterInvaidLive() {
        if (list == null || list.isEmpty())
            return;
        long currentTime = System.currentTimeMillis() / 1000;
        for (int i = list.size() - 1; i >= 0; i--) {
            long status = list.get(i).getStatus();
            long startTime = list.get(i).getStartDate();
            long maxDelSeconds = 3600;
            if (status == Contants.GAME_STATUS_BEFORE && currentTime > startTime + maxDelSeconds) {
                System.out.println("-----live deleted:" + i);
                list.remove(i);
            }
        }
    }

    public void printList() {
        System.out.println("=======printList01========");
        System.out.println(list.toString());
        System.out.println("=======printList02========");
    }
}
