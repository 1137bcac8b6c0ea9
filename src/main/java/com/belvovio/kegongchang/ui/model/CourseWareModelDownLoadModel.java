/*
 * Describes one downloadable module row with its lessons, flags and sizes. getCourseWareFileSize
 * reports loadingLessonFileSize while isLoading. Otherwise it reports the lessons' totalFileSize
 * summed on demand.
 */
package com.belvovio.kegongchang.ui.model;

import java.util.List;

/**
 * 课程表列表中可下载的item数据
 * 
 */
public class CourseWareModelDownLoadModel {

	public List<LessonDownLoadModel> lessonDownLoadModelList;

	public String courseWareModelId;
	public String courseWareModelName;
    /** true 表示选中 false 表示未选中 */
	public boolean isSelected;
    /** true 表示正在加载中 false 表示未加载中 */
	public boolean isLoading;
    /** true 表示可编辑 false 表示不能编辑 */
	public boolean isEdit;
	/** 正在加载的课程个数 */
	public int loadingLessonCount;
	/** 总课程文件大小 */
	public long totalLessonFileSize;
	/** 正在加载的文件大小 */
	public long loadingLessonFileSize;

	public int getTotalLessonCount() {
		// Requires lessonDownLoadModelList to be non-null.
		return lessonDownLoadModelList.size();
	}
	
	public void setLoadingLessonCount(int loadingLessonCount) {
		this.loadingLessonCount = loadingLessonCount;
	}

	public long getCourseWareFileSize() {
		if (!isLoading) {
			return getTotalLessonFileSize();
		}
		return loadingLessonFileSize;
	}
	
	public long getTotalLessonFileSize(){
		// The sum is cached in the field. A total of 0, from an empty list or all-zero sizes, is
		// recomputed on every call.
		if(totalLessonFileSize == 0){
			for(LessonDownLoadModel dm : lessonDownLoadModelList){
				totalLessonFileSize += dm.totalFileSize;
			}
		}
		return totalLessonFileSize;
	}

}
