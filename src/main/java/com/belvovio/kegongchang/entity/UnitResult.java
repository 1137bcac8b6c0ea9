/*
 * Response holding a code, a message, the current progress unit id and a list of UnitList entries.
 * The unit id is an int here but a Long in LeftListBean, so moving it between the two needs a
 * conversion and a null check.
 */
package com.belvovio.kegongchang.entity;

import java.util.List;

public class UnitResult {

	String code;
	String msg;
	int currProgressUnitId;
	List<UnitList> unitList;
	public List<UnitList> getUnitList() {
		return unitList;
	}
	public void setUnitList(List<UnitList> unitList) {
		this.unitList = unitList;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getCurrProgressUnitId() {
		return currProgressUnitId;
	}
	public void setCurrProgressUnitId(int currProgressUnitId) {
		this.currProgressUnitId = currProgressUnitId;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
