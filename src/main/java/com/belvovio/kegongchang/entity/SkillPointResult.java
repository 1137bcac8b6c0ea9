/*
 * Response carrying a code, a message, the current learning skill point id and a list of
 * SkillPointList entries, with plain accessors. Here code is a String, while LeftListBean uses an
 * int, and currLearningSpId is an int that reads 0 when unset.
 */
package com.belvovio.kegongchang.entity;

import java.util.List;

public class SkillPointResult{

	String code;
	String msg;
	int currLearningSpId;
	List<SkillPointList> skillpointList;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getCurrLearningSpId() {
		return currLearningSpId;
	}
	public void setCurrLearningSpId(int currLearningSpId) {
		this.currLearningSpId = currLearningSpId;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<SkillPointList> getSkillpointList() {
		return skillpointList;
	}
	public void setSkillpointList(List<SkillPointList> skillpointList) {
		this.skillpointList = skillpointList;
	}
	
	
}
