/*
 * One entry of the user's bet history, filled by Gson through @Expose fields whose JSON keys are
 * renamed with @SerializedName, such as cid into matchId and score into betPoint.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LotteryMineData {
	@Expose
	@SerializedName("cid")
	private String matchId;
	
	@Expose
	private String bo;
	
	@Expose
	@SerializedName("targetname")
	private String targetName;
	
	/**
	 * Raw value in hundredths: getTargetOdds divides it by 100f, so a stored 185 reads back as
	 * 1.85.
	 */
	@Expose
	@SerializedName("targetodds")
	private int targetOdds;
	
	@Expose
	@SerializedName("cname")
	private String matchName;
	
	/**
	 * Read from the JSON key time and kept as a raw long, with no unit conversion here.
	 */
	@Expose
	@SerializedName("time")
	private long betTime;
	
	/**
	 * Plain status code; the comment on result ties result values to status 2.
	 */
	@Expose
	private int status;
	
	@Expose
	@SerializedName("lotype")
	private int type;
	
	@Expose
	@SerializedName("score")
	private long betPoint;
	
	//判定猜中与否(status为2时): 0未中, 1猜中, 2退款; 未开奖为-1
	@Expose
	private int result;
	
	public String getMatchId() {
		return matchId;
	}
	
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	
	public String getBo() {
		return bo;
	}
	
	public void setBo(String bo) {
		this.bo = bo;
	}
	
	public String getTargetName() {
		return targetName;
	}
	
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	
	/**
	 * Returns a float while setTargetOdds takes the raw int, so feeding the getter's result back
	 * into the setter needs scaling by 100 again.
	 */
	public float getTargetOdds() {
		return targetOdds / 100f;
	}
	
	public void setTargetOdds(int targetOdds) {
		this.targetOdds = targetOdds;
	}
	
	public String getMatchName() {
		return matchName;
	}
	
	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}
	
	public long getBetTime() {
		return betTime;
	}
	
	public void setBetTime(long betTime) {
		this.betTime = betTime;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public long getBetPoint() {
		return betPoint;
	}
	
	public void setBetPoint(long betPoint) {
		this.betPoint = betPoint;
	}
	
	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
}
