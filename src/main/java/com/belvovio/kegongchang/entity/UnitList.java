package com.belvovio.kegongchang.entity;

/**
 * One unit of UnitResult.
 */
public class UnitList {

	private String unitName;

	public String getUnitName() {
		return unitName;
	}
}
