/*
 * Plain holder for the values that describe one courseware click: the integer fields auType,
 * launch and coursewareId, plus the path, code, message and progress-type strings. Each field has
 * one getter and one setter, and no method checks or derives anything.
 */
package com.belvovio.kegongchang.entity;

public class CourseClick {

	/**
	 * Fields are package-private, so code in the same package can read and write them without the
	 * accessors.
	 */
	int auType;
	
	int launch;
	
	int coursewareId;
	
	String filePath;
	
	String code;
	
	String coursewareCode;
	
	String msg;
	
	String progressType;

	public int getAuType() {
		return auType;
	}

	public void setAuType(int auType) {
		this.auType = auType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCoursewareCode() {
		return coursewareCode;
	}

	public void setCoursewareCode(String coursewareCode) {
		this.coursewareCode = coursewareCode;
	}

	public int getCoursewareId() {
		return coursewareId;
	}

	public void setCoursewareId(int coursewareId) {
		this.coursewareId = coursewareId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getLaunch() {
		return launch;
	}

	public void setLaunch(int launch) {
		this.launch = launch;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getProgressType() {
		return progressType;
	}

	public void setProgressType(String progressType) {
		this.progressType = progressType;
	}
	
}
