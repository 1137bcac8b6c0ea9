package com.belvovio.kegongchang.entity;

import java.util.List;

/**
 * Courseware list of one skill point (also used for the single-courseware refresh).
 */
public class CoursewareResult {

	private List<Courseware> spCoursewareList;

	public List<Courseware> getSpCoursewareList() {
		return spCoursewareList;
	}
}
