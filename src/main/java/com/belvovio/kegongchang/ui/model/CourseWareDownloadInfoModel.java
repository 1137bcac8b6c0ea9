package com.belvovio.kegongchang.ui.model;

import java.util.List;

/**
 * 课程下载信息VM对象 用于缓存及二级实体结构
 * 
 */
public class CourseWareDownloadInfoModel {
	public String courseWareId;
	public String courseWareName;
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
	/** true 表示下载中 false 表示未下载 */
	public boolean isDownloading;
	/** 目录列表 */
	public List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadInfoModelList;
	
	/**
	 * 获得学习的状态（未学习，学习中，已学习）
	 */
	public String getWatchState() {
		
		// As for a module: a module in progress, or finished and unwatched modules together, give
		// 学习中. Only unwatched modules give 未学习. If all are finished, or the list is empty, the
		// result is 已学习, and a null list gives "". For example, finished then unwatched gives
		// 学习中.
		if(courseWareModelDownLoadInfoModelList != null) {
			int size = courseWareModelDownLoadInfoModelList.size();
			int noCount = 0;
			
			for(int i=0; i< size; i++) {
				CourseWareModelDownLoadInfoModel model = courseWareModelDownLoadInfoModelList.get(i);
				// getWatchState() recounts the module's lessons on each call and throws if that
				// lesson list is null.
				if(model.getWatchState() == CourseWareModelDownLoadInfoModel.WATCH_ING) {
					return "学习中";
				} else if(model.getWatchState() == CourseWareModelDownLoadInfoModel.WATCH_END) {
					continue;
				} else {
					noCount++;
				}
			}
			if(noCount == 0) {
				return "已学习";
			}
			return noCount == size ? "未学习" : "学习中";
		}
		
		return "";
	}

}
