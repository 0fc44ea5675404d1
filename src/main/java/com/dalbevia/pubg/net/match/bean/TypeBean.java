/*
 * Holds the list of type labels that Gson reads from the JSON key output.
 */
package com.dalbevia.pubg.net.match.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TypeBean {

	private String defaultType;

	@SerializedName("output")
	@Expose
	private List<String> types;

	/**
	 * The first call inserts a fixed default label at index 0. Because defaultType is then
	 * non-null, later calls do not add it again.
	 */
	public List<String> getTypes() {
		// 预留默认类型的位置
		if (defaultType == null) {
			defaultType = "推荐";
			types.add(0, defaultType);
		}
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}
}
