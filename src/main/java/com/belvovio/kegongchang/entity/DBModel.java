package com.belvovio.kegongchang.entity;

/**
 * A module of a course catalogue (the first level of CatologueItem).
 */
public class DBModel {

	private String modelid;
	private String name;

	public String getModelid() {
		return modelid;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
