/*
 * Holds one betting item as Gson fills its @Expose fields: both sides' names, images, staked
 * points, bettor counts and odds, plus settlement state and the current user's own bet. Every
 * field is read-only after parsing, and two objects count as the same item through idEquals, since
 * equals is not overridden.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 一个竞猜项：对阵双方、投注情况、赔率、开奖状态，以及当前用户的投注
 */
public final class LotteryData {
    /**
     * Has no getter; only idEquals and toString read it.
     */
    @Expose
    private String id;
    // 赛程ID
    @Expose
    private String matchId;
    // 第几场，0 为总输赢
    @Expose
    private int bo;
    // 竞猜类型 0:输赢 1:一血 2:十杀
    @Expose
    private int type;
    @Expose
    private String aname;
    @Expose
    private String bname;
    @Expose
    private String aimg;
    @Expose
    private String bimg;
    // 双方已投积分
    @Expose
    private long apoint;
    @Expose
    private long bpoint;
    // 双方投注人数
    @Expose
    private long acount;
    @Expose
    private long bcount;
    // 双方赔率（净赔率，如 0.85）
    @Expose
    private float aodds;
    @Expose
    private float bodds;
    // 0:待开奖 1:开奖中 2:开奖结束
    @Expose
    private int status;
    // 1:A 队 2:B 队 0:无胜方，其他为退还
    @Expose
    private int winner;
    // 当前用户投注的一方 1:A 2:B，其他为未投注
    @Expose
    private int betTarget;
    // 当前用户投注的积分
    @Expose
    private long betPoint;

    public String getMatchId() {
        return matchId;
    }

    public int getBo() {
        return bo;
    }

    public int getType() {
        return type;
    }

    public String getAname() {
        return aname;
    }

    public String getBname() {
        return bname;
    }

    public String getAimg() {
        return aimg;
    }

    public String getBimg() {
        return bimg;
    }

    /**
     * Points and counts are longs, so totals beyond the int range still fit.
     */
    public long getApoint() {
        return apoint;
    }

    public long getBpoint() {
        return bpoint;
    }

    public long getAcount() {
        return acount;
    }

    public long getBcount() {
        return bcount;
    }

    public float getAodds() {
        return aodds;
    }

    public float getBodds() {
        return bodds;
    }

    public int getStatus() {
        return status;
    }

    public int getWinner() {
        return winner;
    }

    public int getBetTarget() {
        return betTarget;
    }

    public long getBetPoint() {
        return betPoint;
    }

    /**
     * 是否为同一个竞猜项（按 id 比较）
     */
    public boolean idEquals(LotteryData other) {
        // Compares ids only and needs both non-null: items with ids "7" and "7" match even if odds
        // or points differ, while a null id on either side never matches, not even two nulls.
        return other != null && id != null && id.equals(other.id);
    }

    @Override
    public String toString() {
        // Leaves out team names, images, points, counts and odds.
        return "LotteryData{" +
                "id='" + id + '\'' +
                ", matchId='" + matchId + '\'' +
                ", bo=" + bo +
                ", type=" + type +
                ", status=" + status +
                ", winner=" + winner +
                ", betTarget=" + betTarget +
                ", betPoint=" + betPoint +
                '}';
    }
}
