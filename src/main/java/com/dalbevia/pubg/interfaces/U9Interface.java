/*
 * Declares the app's server operations: every method returns void and receives an
 * android.os.Handler, so outcomes are not handed back to the caller as return values. Twelve of
 * the methods take a string-to-string parameter map, and the rest take fixed arguments or none.
 */
package com.dalbevia.pubg.interfaces;

import android.os.Handler;

import com.dalbevia.pubg.bean.PingData;

import java.util.Map;

public interface U9Interface {

    void ping(Handler handler, PingData bean);

    void requestStartData(Handler handler);

    void requestLiveChannelList(Handler handler, Map<String, String> params);

    void requestMatchList(Handler handler, Map<String, String> params);

    void requestNewsAndEventList(Handler handler, Map<String, String> params);

    void requestReplayList(Handler handler, Map<String, String> params);

    void requestReplayNewsAndEventList(Handler handler, Map<String, String> params);

    void requestPersonalLiveList(Handler handler, Map<String, String> params);

    void requestMatchDetail(Handler handler, Map<String, String> params);

    void requestPersonalTagList(Handler handler, Map<String, String> params);

    void appList(Handler handler);

    void newNumber(Handler handler, String clientId, int type);

    void requestLotteryList(Handler handler, Map<String, String> params);

    void requestLotteryBet(Handler handler, Map<String, String> params);

    void requestLotteryMine(Handler handler, Map<String, String> params);

    void requestGameTypeList(Handler handler);

    void updateVersion(Handler handler);

    /**
     * Unlike the other methods, the Handler comes last here, after the id and version strings.
     */
    void submitFacebook(String id, String version, Handler handler);

    void requestGameMessage(Handler handler, Map<String, String> params);

    /**
     * This method and notifyViewPersonalLive take one string instead of a parameter map.
     */
    void notifyFollowPersonalLive(Handler handler, String param);

    void notifyViewPersonalLive(Handler handler, String param);

    void actionInfo(Handler handler);
}
