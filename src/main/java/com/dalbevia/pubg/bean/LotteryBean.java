/*
 * Wraps a guessing-list response: BaseBean's shared fields plus an @Expose-marked output list of
 * LotteryData.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 竞猜
 */
public final class LotteryBean extends BaseBean {
	
	@Expose
	private List<LotteryData> output;
	
	public List<LotteryData> getOutput() {
		return output;
	}
	
	public void setOutput(List<LotteryData> output) {
		this.output = output;
	}
	
}
