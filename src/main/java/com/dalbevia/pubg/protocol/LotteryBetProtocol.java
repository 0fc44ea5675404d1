/*
 * Singleton that places one bet. Callers set the match id, bo, type, target, point and handler,
 * call request, and later pass the server reply to update. request turns the fields into form
 * parameters and sends them through the shared API with the handler, which also receives the error
 * and no-network messages. update keeps the returned lottery and patches the same entry in
 * LotteryProtocol's list, so both singletons share the latest state.
 */
package com.dalbevia.pubg.protocol;

import android.os.Handler;
import android.os.Message;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.LotteryBetBean;
import com.dalbevia.pubg.bean.LotteryData;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽签投注协议：给服务器传递投注的数据，请求服务器投注
 */
public class LotteryBetProtocol implements BaseProtocol {

    //单例模式
    private static LotteryBetProtocol instance = null;

    private LotteryBetProtocol() {
    }

    public static LotteryBetProtocol getInstance() {
        if (instance == null) {
            instance = new LotteryBetProtocol();
        }
        return instance;
    }

    /**
     * 请求数据需要传递的参数
     */
    //抽签信息
    private LotteryData lottery;
    //用户ID
    private String userId;
    //赛程ID
    private String matchId;
    private int bo;
    //投注类型
    private int type;
    //投注目标
    private int target;
    //投注点数
    private long point;
    //用于接收消息的句柄
    private Handler handler;

    /**
     * Uses the handler stored by setHandler, so set it first: the error paths call obtainMessage
     * on it.
     */
    @Override
    public void request() {
        request(handler);
    }

    /**
     * Parameter values are sent as decimal strings, so bo 3, type 1, target 2 and point 100 become
     * bo=3, lotype=1, bettarget=2 and score=100. userid comes from the current login and is null
     * when no one is logged in.
     */
    public void request(Handler handler) {
        Map<String, String> params = new HashMap<>();
        Message msg;
        try {
            params.put("userid", getUserId());
            params.put("cid", matchId);
            params.put("bo", String.valueOf(bo));
            params.put("lotype", String.valueOf(type));
            params.put("bettarget", String.valueOf(target));
            params.put("score", String.valueOf(point));
            U9Application.getTtApi().requestLotteryBet(handler, params);
        } catch (Exception e) {
            msg = handler.obtainMessage();
            msg.what = MessageWhat.LOTTERY_BET_REQUEST_SUCCESS;
            handler.sendMessage(msg);
            e.printStackTrace();
        } finally {
            // Runs after both the sent case and the failed case, so an offline device gets
            // NET_UNAVAILABLE on top of any other message.
            if (!NetUtil.isNetworkConnected()) {
                msg = handler.obtainMessage();
                msg.what = MessageWhat.NET_UNAVAILABLE;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns false and changes nothing when the reply or its output is null. Otherwise the output
     * replaces the stored lottery and is passed to LotteryProtocol.updateByBet, and true is
     * returned whether or not that list held a matching entry.
     */
    public boolean update(LotteryBetBean lotteryBet) {

        if (lotteryBet == null || lotteryBet.getOutput() == null) {
            return false;
        } else {
            LotteryData latestLottery = lotteryBet.getOutput();
            //对LotteryBetProtocol的lottery进行更新
            this.setLottery(latestLottery);
            //对LotteryProcotol的全局列表进行更新
            LotteryProtocol.getInstance().updateByBet(latestLottery);
            return true;
        }
    }

    /**
     * 对参数赋值的函数
     */
    public LotteryData getLottery() {
        return lottery;
    }

    public void setLottery(LotteryData lottery) {
        this.lottery = lottery;
    }

    /**
     * Read fresh from the platform's login on each call; null when logged out.
     */
    public String getUserId() {
        if (RyPlatform.getInstance().getUserCenter().isLogined()) {
            return RyPlatform.getInstance().getUserCenter().getAccount().getUserId();
        }else{
            return null;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getBo() {
        return bo;
    }

    public void setBo(int bo) {
        this.bo = bo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 打印数据
     */
    public void print() {
        System.out.println("=======printList01========");
        System.out.println(lottery.toString());
        System.out.println("=======printList02========");
    }

}
