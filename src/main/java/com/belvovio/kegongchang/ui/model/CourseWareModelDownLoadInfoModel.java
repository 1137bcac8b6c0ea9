/*
 * Holds download and study progress for one course-ware module and its lessons. getWatchState
 * derives a state from lessonDownLoadModelList: WATCH_NO when every lesson has a zero video
 * length, and WATCH_END when every lesson has a length and has been watched to it. It returns
 * WATCH_ING otherwise.
 */
package com.belvovio.kegongchang.ui.model;

import android.text.Spanned;

import java.util.List;

/**
 * 课程目录的下载信息VM对象
 * 
 */
public class CourseWareModelDownLoadInfoModel {
	public String courseWareId;
	public String modelName;
	public String lrc;
	/** 总课程数 包含重复的课程 */
	public int totalLessonCount;
	/** 总大小 包含重复的课程 */
	public long totalModelSize;
	/** 下载完成的课程数 */
	public int downLoadFinishLessonCount;
	/** 下载的大小 */
	public long downLoadFinishModelSize;
	/** true 表示选中 false 表示未选 */
	public boolean isSelected;
    /** true 表示下载完成 false 表示未下载完成 */
	public boolean isDownloadFinished;
	
	/** 学习状态:  0表示未学习，1表示学习中， 2表示已学习 */
	public int watchState = 0;
	
	public static int WATCH_NO = 0;
	public static int WATCH_ING = 1;
	public static int WATCH_END = 2;

	public List<LessonDownLoadModel> lessonDownLoadModelList;
	/**
	 * 当前课程的下载状态，目前总是返回null
	 */
	public Spanned getLessonDownLoadInfo() {
		if(isDownloadFinished){
			
		}
		return null;
	}

	/**
	 * 0未学习 1 学习中 2已学习
	 */
	public int getWatchState() {
		// 全部没有视频时长， 未学习
		// 全部看完， 已学习
		// 其他都是学习中
		int size = lessonDownLoadModelList.size();
		int zeroCount = 0;
		int twoCount = 0;
		
		for(int i=0; i< size; i++) {
			LessonDownLoadModel lesson = lessonDownLoadModelList.get(i);
			if(lesson.totalVideoTime == 0) {
				zeroCount ++;
			} 
			
			// The nonzero test keeps a zero-length lesson, where 0 >= 0, from counting as watched.
			if(lesson.totalVideoTime != 0 && lesson.currentVideoTime >= lesson.totalVideoTime) {
				twoCount ++;
			}
		}
		
		// For example, three lessons, one with length 0 and two fully watched, give zeroCount 1
		// and twoCount 2; neither equals 3, so the result is WATCH_ING. An empty list gives
		// zeroCount 0 == size and returns WATCH_NO.
		if(zeroCount == size) {
			return WATCH_NO;
		} else if(twoCount == size) {
			return WATCH_END;
		} else {
			return WATCH_ING;
		}
	}

}
