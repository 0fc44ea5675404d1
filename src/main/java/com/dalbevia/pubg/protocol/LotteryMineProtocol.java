/*
 * Singleton that keeps the signed-in user's bet list and loads it page by page. request records
 * the drag direction and sends the bet time of one end of the cached list as lastdate. update
 * later merges the reply according to that same direction: replace for null, append for "0",
 * prepend for "1". Because the direction lives in a field, each update follows the most recent
 * request, so a newer request sent before a reply arrives changes how that older reply is merged.
 */
package com.dalbevia.pubg.protocol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.LotteryMineBean;
import com.dalbevia.pubg.bean.LotteryMineData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞猜我的信息列表协议
 */
public class LotteryMineProtocol implements BaseProtocol {

    //单例模式
    private static LotteryMineProtocol instance = null;

    private LotteryMineProtocol() {
    }

    public static LotteryMineProtocol getInstance() {
        if (instance == null) {
            instance = new LotteryMineProtocol();
        }
        return instance;
    }

    /**
     * 请求数据需要传递的参数
     */
    //竞猜信息列表
    private List<LotteryMineData> lotteries;
    //用户ID
    private String userId;

    //动态刷新，0：上刷；1：下刷
    private String dragType;

    @Override
    public void request() {
        // A null drag sends lastdate 0 and makes update replace the whole list, so this call acts
        // as a full reload.
        request(FactoryFragment.getInstacne().getHandler(), null);
    }

    public void request(Handler handler, String drag) {
        Map<String, String> params = new HashMap<>();
        Message msg;
        try {
            // userid is sent only when someone is logged in and the id is non-empty.
            if(!TextUtils.isEmpty(getUserId())){
                params.put("userid", getUserId());
            }
            dragType = drag;
            long lastdate = 0;
            // With bet times 300, 200 and 100 in list order, drag "0" sends 100, drag "1" sends
            // 300, and any other drag value or an empty list sends 0.
            if (lotteries != null && !lotteries.isEmpty()) {

                LotteryMineData lastlm = null;
                if ("0".equals(dragType)) {
                    lastlm = lotteries.get(lotteries.size() - 1);
                } else if ("1".equals(dragType)) {
                    lastlm = lotteries.get(0);
                }
                if (lastlm != null) {
                    lastdate = lastlm.getBetTime();
                }
            }
            //上刷时取列表最后一条的时间戳，下刷时取第一条的时间戳，其余情况为0
            params.put("lastdate", String.valueOf(lastdate));
            U9Application.getTtApi().requestLotteryMine(handler, params);

        } catch (Exception e) {
            msg = handler.obtainMessage();
            msg.what = MessageWhat.LOTTERY_MINE_REQUEST_SUCCESS;
            handler.sendMessage(msg);
            e.printStackTrace();
        } finally {
            if (!NetUtil.isNetworkConnected()) {
                msg = handler.obtainMessage();
                msg.what = MessageWhat.NET_UNAVAILABLE;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns false when the reply or its output is null. A drag value other than null, "0" or "1"
     * leaves the list untouched but still returns true.
     */
    public boolean update(LotteryMineBean lotteryMine) {

        if (lotteryMine == null || lotteryMine.getOutput() == null) {
            return false;
        } else {
            List<LotteryMineData> latestLotteries = lotteryMine.getOutput();
            if (dragType == null) {
                System.out.println("---drag null");
                this.setLotteries(latestLotteries);
            } else if ("0".equals(dragType)) {
                System.out.println("---drag up");
                this.pushBack(latestLotteries);
            } else if ("1".equals(dragType)) {
                System.out.println("---drag down");
                this.pushFront(latestLotteries);
            }

            return true;
        }
    }

    /**
     * When nothing is cached yet, the given list itself becomes the cache, and later calls add
     * into that same list object.
     */
    public List<LotteryMineData> pushBack(List<LotteryMineData> latestLotteries) {
        if (this.lotteries != null) {
            this.lotteries.addAll(latestLotteries);
        } else {
            this.lotteries = latestLotteries;
        }

        return this.lotteries;
    }

    /**
     * Prepends in reply order, so the reply's first item becomes index 0.
     */
    public List<LotteryMineData> pushFront(List<LotteryMineData> latestLotteries) {
        if (this.lotteries != null) {
            this.lotteries.addAll(0, latestLotteries);
        } else {
            this.lotteries = latestLotteries;
        }

        return this.lotteries;
    }

    /**
     * 对参数赋值的函数
     */
    public List<LotteryMineData> getLotteries() {
        return lotteries;
    }

    private void setLotteries(List<LotteryMineData> lotteries) {
        this.lotteries = lotteries;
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

    /**
     * 打印数据
     */
    public void print() {
        System.out.println("=======printList01========");
        System.out.println(lotteries.toString());
        System.out.println("=======printList02========");
    }

}
