package com.belvovio.kegongchang.entity;

/**
 * One key=value pair of a request URL (ParameterUtils sorts them by key).
 */
public class Parameter {

	private String key;
	private String value;

	public Parameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
