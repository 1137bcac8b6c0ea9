/*
 * Response carrying a numeric code, a message, the current learning skill point id and name, the
 * current progress unit id, and a list of MobileSkillPointList entries. There are only getters and
 * setters.
 */
package com.belvovio.kegongchang.entity;

import java.util.List;

public class LeftListBean {

	private int code;
	/**
	 * Package-private, unlike the other fields, so same-package code can reach it directly.
	 */
	String msg;
	/**
	 * Long wrappers stay null when no value was set, whereas int code falls back to 0. Unboxing a
	 * null id into a long throws a NullPointerException.
	 */
	private Long currLearningSpId;
	private String currLearningSpName;
	private Long currProgressUnitId;
	
	private List<MobileSkillPointList> mobileSkillPointList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Long getCurrProgressUnitId() {
		return currProgressUnitId;
	}

	public void setCurrProgressUnitId(Long currProgressUnitId) {
		this.currProgressUnitId = currProgressUnitId;
	}

	public List<MobileSkillPointList> getMobileSkillPointList() {
		return mobileSkillPointList;
	}

	public void setMobileSkillPointList(List<MobileSkillPointList> mobileSkillPointList) {
		this.mobileSkillPointList = mobileSkillPointList;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Long getCurrLearningSpId() {
		return currLearningSpId;
	}

	public void setCurrLearningSpId(Long currLearningSpId) {
		this.currLearningSpId = currLearningSpId;
	}

	public String getCurrLearningSpName() {
		return currLearningSpName;
	}

	public void setCurrLearningSpName(String currLearningSpName) {
		this.currLearningSpName = currLearningSpName;
	}
	
}
