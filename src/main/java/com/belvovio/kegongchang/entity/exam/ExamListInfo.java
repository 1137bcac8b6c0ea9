/*
 * One exam list row: name, exam type, begin time as text and an int day count, exposed through
 * plain getters and setters with no checks or conversion.
 */
package com.belvovio.kegongchang.entity.exam;

public class ExamListInfo {
	private int dayCount;
	private String examType;
	private String examBeginTime;
	private String name;

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public String getExamBeginTime() {
		return examBeginTime;
	}

	public void setExamBeginTime(String examBeginTime) {
		this.examBeginTime = examBeginTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
  
}
