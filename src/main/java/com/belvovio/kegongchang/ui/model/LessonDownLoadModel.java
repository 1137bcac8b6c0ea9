/*
 * Holds one lesson's download status, file sizes, video progress and subtitle text. downloadStatus
 * takes one of the six constants below, and the two query methods classify it.
 */
package com.belvovio.kegongchang.ui.model;

public class LessonDownLoadModel {
	public static final int WAITING = 0;
	public static final int STARTED = 1;
	public static final int LOADING = 2;
	public static final int FAILURE = 3;
	public static final int CANCELLED = 4;
	public static final int SUCCESS = 5;
	
	public String lessonName;
	public String lessonPartId;
	public String url;
	// 文件总大小
	public long totalFileSize;
	// 当前大小
	public long currentFileSize;	
	public String skillPointId;
	/**
	 * A value of 0 is read by CourseWareModelDownLoadInfoModel as having no video length.
	 */
	public int totalVideoTime;
	public int currentVideoTime;
	
    /** 下载状态：  0 WAITING 1 STARTED 2 LOADING 3 FAILURE 4 CANCELLED 5 SUCCESS */
	public int downloadStatus;
	
    /** true 表示选 false 表示未选 */
	public boolean isSelected;

	public String lrc;
	public String studyResultMapStr;
	
	
	/**
	 * 是否可以加入下载列表：当前状态为未下载、已取消或已下载完成才可以
	 */
	public boolean isCanJoinDownloadList() {
		// STARTED, LOADING and FAILURE all return false, so a lesson in progress or failed is not
		// added again.
		if(downloadStatus == WAITING
				|| downloadStatus == CANCELLED || downloadStatus == SUCCESS) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否下载完成
	 */
	public boolean isDownloadFinished() {
		return downloadStatus == SUCCESS;
	}
	
	public String getShowFileSize() {
		return "";
	}
	
}
