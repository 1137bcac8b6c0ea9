package com.belvovio.kegongchang.entity;

/**
 * One skill point of a unit.
 */
public class SkillPointList {

	private long id;
	private String skillName;

	public long getId() {
		return id;
	}

	public String getSkillName() {
		return skillName;
	}
}
