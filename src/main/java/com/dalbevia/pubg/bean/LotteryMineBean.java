/*
 * Wraps the user's own-bets response: an @Expose-marked output list of LotteryMineData, which is
 * null until set.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 我的竞猜
 */
public final class LotteryMineBean extends BaseBean {
	
	@Expose
	private List<LotteryMineData> output;
	
	public List<LotteryMineData> getOutput() {
		return output;
	}
	
	public void setOutput(List<LotteryMineData> output) {
		this.output = output;
	}
	
}
