/*
 * Gson response wrapper; its @Expose output field carries a list of PersonalLiveData entries next
 * to BaseBean's fields.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PersonalLiveBean extends BaseBean {
	@Expose
	private List<PersonalLiveData> output;

	public List<PersonalLiveData> getOutput() {
		return output;
	}

	public void setOutput(List<PersonalLiveData> output) {
		this.output = output;
	}

}
