/*
 * Plain holder for a lesson's text fields, with one getter and one setter for each. Every value,
 * size and time included, is kept as a String.
 */
package com.belvovio.kegongchang.entity;

/**
 * A lesson of a course catalogue (the second level of CatologueItem): its video url, type,
 * subtitle file, size and duration.
 */
public class DBLesson {

	private String lessonid;
	private String title;
	/**
	 * size and time are not parsed or checked here, so callers convert them to numbers themselves.
	 */
	private String size;
	private String time;
	private String type;
	private String url;
	private String lrc;

	public String getLessonid() {
		return lessonid;
	}

	public void setLessonid(String lessonid) {
		this.lessonid = lessonid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLrc() {
		return lrc;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}
}
