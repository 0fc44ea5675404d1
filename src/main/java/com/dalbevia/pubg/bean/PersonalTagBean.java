/*
 * Gson response wrapper; its @Expose output field holds a PersonalTagData payload next to
 * BaseBean's fields.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

public class PersonalTagBean extends BaseBean {
    @Expose
	private PersonalTagData output;

	public PersonalTagData getOutput() {
		return output;
	}

	public void setOutput(PersonalTagData output) {
		this.output = output;
	}

}
