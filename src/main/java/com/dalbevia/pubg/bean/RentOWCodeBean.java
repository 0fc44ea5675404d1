/*
 * Plain data holder for one rental code record. The identifiers, credit, time length and code are
 * kept as strings, and dateline and deadline are kept as long values. It offers a no-argument
 * constructor and an all-field constructor, matching getters and setters, and a toString() for
 * printing.
 */
package com.dalbevia.pubg.bean;

public class RentOWCodeBean {
    private String rid;
    private String userid;
    private String credit;
    private String timelen;
    private String code;
    /**
     * Stored exactly as given; this class neither converts nor checks these long values.
     */
    private long dateline;
    private long deadline;

    public RentOWCodeBean() {
    }

    /**
     * Assigns every field directly without validation, so null strings are accepted and kept.
     */
    public RentOWCodeBean(String rid, String userid, String credit,
                          String timelen, String code, long dateline, long deadline) {
        this.rid = rid;
        this.userid = userid;
        this.credit = credit;
        this.timelen = timelen;
        this.code = code;
        this.dateline = dateline;
        this.deadline = deadline;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, including the two long fields, so a record prints
        // as, for example, dateline='0'. Null strings appear as the text null inside the quotes.
        return "RentOWCodeBean{" +
                "rid='" + rid + '\'' +
                ", userid='" + userid + '\'' +
                ", credit='" + credit + '\'' +
                ", timelen='" + timelen + '\'' +
                ", code='" + code + '\'' +
                ", dateline='" + dateline + '\'' +
                ", deadline='" + deadline + '\'' +
                '}';
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getTimelen() {
        return timelen;
    }

    public void setTimelen(String timelen) {
        this.timelen = timelen;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }
}
