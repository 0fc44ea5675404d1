/*
 * Wraps a bet response whose @Expose-marked output is a single LotteryData rather than a list.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 投注
 */
public final class LotteryBetBean extends BaseBean {
	
	@Expose
	private LotteryData output;
	
	public LotteryData getOutput() {
		return output;
	}
	
	public void setOutput(LotteryData output) {
		this.output = output;
	}
	
}
