/*
 * Record of one lesson download, holding its URL, size, status string, local path and passport.
 * The status is stored as a plain string, and the STATUS_ constants list the values it is compared
 * against. Nothing in this class forces downloadstatus to hold one of them.
 */
package com.belvovio.kegongchang.entity;

public class DBDownLoadRecord {
	
	/**
	 * Compare a status with equals, not ==, because it may come from a database or a parse rather
	 * than from these literals.
	 */
	public static final String STATUS_WAITING="status_waiting";
	public static final String STATUS_PAUSE="status_pause";
	public static final String STATUS_FINISH="status_finish";
	public static final String STATUS_FAILED="status_failed";
	public static final String STATUS_DELETE="status_delete";
	
	private String id;
	private String lesson_url;
	/**
	 * Size is held as a string and never converted here.
	 */
	private String downloadsize;
	private String downloadstatus;
	private String localAddress;
	
	private String passport; 
	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLesson_url() {
		return lesson_url;
	}

	public void setLesson_url(String lesson_url) {
		this.lesson_url = lesson_url;
	}

	public String getDownloadsize() {
		return downloadsize;
	}

	public void setDownloadsize(String downloadsize) {
		this.downloadsize = downloadsize;
	}

	public String getDownloadstatus() {
		return downloadstatus;
	}

	public void setDownloadstatus(String downloadstatus) {
		this.downloadstatus = downloadstatus;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}
}
