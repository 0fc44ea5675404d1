/*
 * Gson response wrapper; its @Expose output field carries a list of ReplayData entries next to
 * BaseBean's fields.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ReplayBean extends BaseBean {
	@Expose
	private List<ReplayData> output;

	public List<ReplayData> getOutput() {
		return output;
	}

	public void setOutput(List<ReplayData> output) {
		this.output = output;
	}

}
