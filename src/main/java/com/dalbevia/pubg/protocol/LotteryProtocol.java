/*
 * Singleton that loads the draw list for one match and keeps it as shared state. request sends the
 * match id and, when logged in, the user id. update replaces the cached list with the reply's
 * output. updateByBet lets LotteryBetProtocol swap in a single entry returned by a bet, so the
 * cached list stays current without a reload.
 */
package com.dalbevia.pubg.protocol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.LotteryBean;
import com.dalbevia.pubg.bean.LotteryData;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽签信息列表协议
 */
public class LotteryProtocol implements BaseProtocol{

    //单例模式
    private static LotteryProtocol instance=null;
    private LotteryProtocol(){};
    public static LotteryProtocol getInstance(){
        if(instance==null){
            instance=new LotteryProtocol();
        }
        return instance;
    }

    /**
     * 请求数据需要传递的参数
     */
    //比赛ID
    private String matchId;
    //用户ID
    private String userId;
    //用于接收消息的句柄
    private Handler handler;

    //抽签信息列表
    private List<LotteryData> lotteries;

    @Override
    public void request() {
        // Uses the handler set by setHandler, so it must be non-null before this call: the error
        // paths post to it.
        request(handler);
    }

    public void request(Handler handler){
        Map<String, String> params = new HashMap<>();
        Message msg;
        try {
            // cid is the match id set by setMatchId and is null if none was set.
            params.put("cid", matchId);
            if(!TextUtils.isEmpty(getUserId())){
                params.put("userid", getUserId());
            }
            U9Application.getTtApi().requestLotteryList( handler,params);
        } catch (Exception e) {
            msg = handler.obtainMessage();
            msg.what = MessageWhat.LOTTERY_REQUEST_SUCCESS;
            handler.sendMessage(msg);
            e.printStackTrace();
        } finally {
            if(!NetUtil.isNetworkConnected()){
                msg = handler.obtainMessage();
                msg.what = MessageWhat.NET_UNAVAILABLE;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns false and keeps the old list when the reply or its output is null; otherwise the
     * reply's list object becomes the cache.
     */
    public boolean update(LotteryBean lottery){

        if (lottery == null || lottery.getOutput() == null) {
            return false;
        }else{
            List<LotteryData> latestLotteries = lottery.getOutput();
            this.setLotteries(latestLotteries);
            return true;
        }
    }

    /**
     * Finds the first entry that matches by idEquals and puts the new entry at the same index, so
     * order is kept. With [A, B, C] and a B' that shares B's id, the list becomes [A, B', C] and
     * true is returned. A null argument, a missing or empty list, or no match all return false and
     * change nothing.
     */
    public boolean updateByBet(LotteryData lottery){

        if (lottery == null) {
            return false;
        }else{
            if(lotteries==null||lotteries.isEmpty()){
                return false;
            }
            for(int i=0;i<lotteries.size();i++){
                if(lottery.idEquals(lotteries.get(i))){
                    System.out.println("---i:" + i);
                    lotteries.remove(i);
                    lotteries.add(i, lottery);
                    print();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 对参数赋值的函数
     */
    public List<LotteryData> getLotteries() {
        return lotteries;
    }

    private void setLotteries(List<LotteryData> lotteries) {
        this.lotteries = lotteries;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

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
        System.out.println(lotteries.toString());
        System.out.println("=======printList02========");
    }

}
