/*
 * Holds version and configuration values: a name, tips, an int release, and a set of
 * qingniao_-prefixed strings. Those strings cover version and supported version, notices and stop
 * messages for questions and products, and a line entry with its open flag, name, address and low
 * and high speeds. Every value except release is a String, so checks such as whether the line is
 * open are string comparisons. The class has only accessors and no logic.
 */
package com.belvovio.kegongchang.entity;

public class VersionBean {
	String name;
	String tips;
	String qingniao_version;
	String qingniao_supportversion;
	String qingniao_noticeforquestion;
	String qingniao_supportversionstra;
	/**
	 * qingniao_tips is a separate field from tips, and each has its own accessors; qingniao_tips
	 * is declared just below them.
	 */
	public String getQingniao_tips() {
		return qingniao_tips;
	}
	public void setQingniao_tips(String qingniao_tips) {
		this.qingniao_tips = qingniao_tips;
	}
	public String getQingniao_supportversionstra() {
		return qingniao_supportversionstra;
	}
	public void setQingniao_supportversionstra(String qingniao_supportversionstra) {
		this.qingniao_supportversionstra = qingniao_supportversionstra;
	}

	String qingniao_tips;
	
	String qingniao_noticeforproduct;
	String qingniao_stopforquestion;
	String qingniao_stopforproduct;
	String qingniao_lineIsOpen;//线路显示
	String qingniao_lineName;
	String qingniao_lineAddress;
	/**
	 * Both speed values stay strings; nothing here parses them into numbers.
	 */
	String qingniao_lineLowSpeed;
	String qingniao_lineHeightSpeed;
	/**
	 * release is the only numeric field and reads 0 when never set.
	 */
	int release;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRelease() {
		return release;
	}
	public void setRelease(int release) {
		this.release = release;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getQingniao_version() {
		return qingniao_version;
	}
	public void setQingniao_version(String qingniao_version) {
		this.qingniao_version = qingniao_version;
	}
	public String getQingniao_supportversion() {
		return qingniao_supportversion;
	}
	public void setQingniao_supportversion(String qingniao_supportversion) {
		this.qingniao_supportversion = qingniao_supportversion;
	}
	public String getQingniao_noticeforquestion() {
		return qingniao_noticeforquestion;
	}
	public void setQingniao_noticeforquestion(String qingniao_noticeforquestion) {
		this.qingniao_noticeforquestion = qingniao_noticeforquestion;
	}
	public String getQingniao_noticeforproduct() {
		return qingniao_noticeforproduct;
	}
	public void setQingniao_noticeforproduct(String qingniao_noticeforproduct) {
		this.qingniao_noticeforproduct = qingniao_noticeforproduct;
	}
	public String getQingniao_stopforquestion() {
		return qingniao_stopforquestion;
	}
	public void setQingniao_stopforquestion(String qingniao_stopforquestion) {
		this.qingniao_stopforquestion = qingniao_stopforquestion;
	}
	public String getQingniao_stopforproduct() {
		return qingniao_stopforproduct;
	}
	public void setQingniao_stopforproduct(String qingniao_stopforproduct) {
		this.qingniao_stopforproduct = qingniao_stopforproduct;
	}
	public String getQingniao_lineIsOpen() {
		return qingniao_lineIsOpen;
	}
	public void setQingniao_lineIsOpen(String qingniao_lineIsOpen) {
		this.qingniao_lineIsOpen = qingniao_lineIsOpen;
	}
	public String getQingniao_lineName() {
		return qingniao_lineName;
	}
	public void setQingniao_lineName(String qingniao_lineName) {
		this.qingniao_lineName = qingniao_lineName;
	}
	public String getQingniao_lineAddress() {
		return qingniao_lineAddress;
	}
	public void setQingniao_lineAddress(String qingniao_lineAddress) {
		this.qingniao_lineAddress = qingniao_lineAddress;
	}
	public String getQingniao_lineLowSpeed() {
		return qingniao_lineLowSpeed;
	}
	public void setQingniao_lineLowSpeed(String qingniao_lineLowSpeed) {
		this.qingniao_lineLowSpeed = qingniao_lineLowSpeed;
	}
	public String getQingniao_lineHeightSpeed() {
		return qingniao_lineHeightSpeed;
	}
	public void setQingniao_lineHeightSpeed(String qingniao_lineHeightSpeed) {
		this.qingniao_lineHeightSpeed = qingniao_lineHeightSpeed;
	}

	
}
