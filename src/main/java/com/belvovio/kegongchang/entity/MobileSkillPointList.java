package com.belvovio.kegongchang.entity;

import java.util.List;

/**
 * One unit of the left catalogue with its skill points.
 */
public class MobileSkillPointList {

	private long unitId;
	private String unitName;
	private List<SkillPointList> skillpointList;

	public long getUnitId() {
		return unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public List<SkillPointList> getSkillpointList() {
		return skillpointList;
	}
}
