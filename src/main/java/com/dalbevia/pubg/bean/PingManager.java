/*
 * Singleton that pings a fixed set of live channels and counts the replies. ping() resets the
 * shared counter, then uses UIUtils.runInMainThread to schedule one request per channel, spaced
 * 300 ms apart. Every reply is routed through a main-looper Handler into update(), which counts
 * PING_RESPONSE messages. isPingFinished() compares that count with the channel count.
 * getJsonDataList() serialises the channel list, keeping only @Expose fields.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PingManager {
    private static PingManager instance = null;
    /**
     * Channel entries, filled once by init() from the constructor; setList() can replace them,
     * which changes both the schedule length and the finish threshold.
     */
    private List<PingData> list = null;
    private Gson gson;
    /**
     * Responses of the current round; ping() starts it again.
     */
    private static int respCount = 0;

    private PingManager() {
        init();
    }

    public static PingManager getInstance() {
        if (instance == null) {
            instance = new PingManager();
        }
        return instance;
    }

    private void init() {
        list = new ArrayList<PingData>();
        list.add(new PingData(Contants.LIVE_CHANNEL_DOUYU, Contants.DOUYU_LIVE_URL));
        list.add(new PingData(Contants.LIVE_CHANNEL_HUOMAO, Contants.HUOMAO_LIVE_URL));
        list.add(new PingData(Contants.LIVE_CHANNEL_LONGZHU, Contants.LONGZHU_LIVE_URL));
        list.add(new PingData(Contants.LIVE_CHANNEL_HUYA, Contants.HUYA_LIVE_URL));
        list.add(new PingData(Contants.LIVE_CHANNEL_ZHANQI, Contants.ZHANQI_LIVE_URL));
        list.add(new PingData(Contants.LIVE_CHANNEL_KK, Contants.KK_LIVE_URL));
    }

    /**
     * Calling ping() again while an earlier round is still waiting resets the counter, and late
     * replies from the earlier round then count toward the new one.
     */
    public void ping() {
        System.out.println("===ping");
        respCount = 0;
        UIUtils.runInMainThread(new Runnable() {
            // Built when the Runnable is constructed and tied to the main looper whatever thread
            // calls ping(). Every reply for this round is delivered to update().
            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    PingManager.this.update(msg);
                }
            };

            @Override
            public void run() {
                System.out.println("===ping run");
                // A Handler built without a looper uses the looper of the thread running this
                // Runnable, so the delayed requests run on that thread.
                Handler delayHandler = new Handler();
                try {
                    //按固定间隔依次发送各个请求
                    for (int i = 0; i < list.size(); i++) {
                        // Example: the six channels from init() get delays of 200, 500, 800, 1100,
                        // 1400 and 1700 ms.
                        long delay = 200 + i * 300;
                        // A final local, so each delayed Runnable pings its own entry instead of
                        // reading the loop index later.
                        final PingData data = list.get(i);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("===ping delay run");
                                U9Application.getTtApi().ping(handler, data);
                            }


                        }, delay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Single-channel variant: the reply goes to the caller's handler rather than update(), so it
     * does not change the round counter.
     */
    public void ping(Handler handler, PingData data) {
        U9Application.getTtApi().ping(handler, data);
    }

    private void update(Message msg) {
        // Only PING_RESPONSE messages are counted; any other message is ignored.
        if (msg.what == MessageWhat.PING_RESPONSE) {
            respCount++;
        }
    }

    /**
     * True once every channel of the current round has answered.
     */
    public boolean isPingFinished() {
        // With the six default channels, this turns true after the sixth counted reply. Using >=
        // keeps it true if extra replies arrive.
        return respCount >= list.size();
    }

    public List<PingData> getList() {
        return list;
    }

    public void setList(List<PingData> list) {
        this.list = list;
    }

    /**
     * Linear search by id. It returns 0 both when no channel matches and when the matching
     * channel's status is 0.
     */
    public int getStatusById(long id) {
        for (int i = 0; i < list.size(); i++) {
            PingData data = list.get(i);
            if (data.getId() == id)
                return data.getStatus();
        }
        return 0;
    }

    public String getJsonDataList() {
        String json = buildGson().toJson(list);
        System.out.println("===listjson:" + json);
        return json;
    }

    private Gson buildGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            gson = builder.create();
        }
        return gson;
    }

}
