/*
 * Two parsed rental values; credit is a string, and count is an int that reads 0 when absent.
 */
package com.dalbevia.pubg.bean;

/**
 * 租号信息（普通 Gson 解析）：credit 为每小时所需积分，count 为剩余可租账号数
 */
public class RentOWCreditBean {
    private String credit;
    private int count;

    public String getCredit() {
        return credit;
    }

    public int getCount() {
        return count;
    }
}
