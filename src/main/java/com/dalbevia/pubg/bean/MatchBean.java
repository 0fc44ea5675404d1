/*
 * Wraps the match schedule response: BaseBean's shared fields plus an @Expose-marked output list
 * of MatchData.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 赛程信息
 */
public class MatchBean extends BaseBean {
	
	@Expose
	private List<MatchData> output;

	public List<MatchData> getOutput() {
		return output;
	}

	public void setOutput(List<MatchData> output) {
		this.output = output;
	}
}
