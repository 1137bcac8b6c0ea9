/*
 * Builds playable video URLs from a courseware id and a resource name. A name containing ".qnm"
 * has its last ".qnm" suffix swapped for ".mp4", a ".m3u8" name is used as is, and any other name,
 * or null, gives an empty string. The prefix is either the line saved in shared preferences or the
 * default Constant.VIDEO_HEAD_URL.
 */
package com.belvovio.kegongchang.utils;

import com.belvovio.kegongchang.entity.course.CourseWareBean;

import org.apache.commons.lang3.StringUtils;

public class PlayVideoUtils {
	/**
	 * 使用当前保存的视频线路地址拼接视频资源路径
	 */
	public static String getChangeLineAfterScoLoc(CourseWareBean courseWareBean, String loc) {
		String scoLoc = "";
		// The saved line URL, or VIDEO_HEAD_URL when none is stored, must end with a separator,
		// because the id is appended to it directly.
		String url = SharedPrefsUtils.getValue(Constant.VIDEO_HEAD_CURRENT_URL, Constant.VIDEO_HEAD_URL);
		if (StringUtils.contains(loc, ".qnm")) {
			// Example: "lesson1.qnm" becomes "lesson1.mp4". The ".qnm" test runs first, so a name
			// containing both extensions is handled as ".qnm".
			String leftstr = StringUtils.substringBeforeLast(loc, ".qnm");
			String s = leftstr + ".mp4";
			scoLoc = url + courseWareBean.getId() + "/" + s;
		} else if (StringUtils.contains(loc, ".m3u8")) {
			scoLoc = url + courseWareBean.getId() + "/" + loc;
		}
		return scoLoc;
	}
	
	/**
	 * 获取视频资源路径（默认线路）
	 */
	public static String getLessonScoLocation(CourseWareBean courseWareBean, String loc) {
		String scoLoc = "";
		if (StringUtils.contains(loc, ".qnm")) {
			String leftstr = StringUtils.substringBeforeLast(loc, ".qnm");
			String s = leftstr + ".mp4";
			scoLoc = Constant.VIDEO_HEAD_URL + courseWareBean.getId() + "/" + s;
		} else if (StringUtils.contains(loc, ".m3u8")) {
			scoLoc = Constant.VIDEO_HEAD_URL + courseWareBean.getId() + "/" + loc;
		}
		return scoLoc;
	}
	
	/**
	 * 获取视频资源路径（默认线路）
	 */
	public static String getLessonScoLocation(String courseWareId, String loc) {
		String scoLoc = "";
		if (StringUtils.contains(loc, ".qnm")) {
			String leftstr = StringUtils.substringBeforeLast(loc, ".qnm");
			String s = leftstr + ".mp4";
			scoLoc = Constant.VIDEO_HEAD_URL + courseWareId + "/" + s;
		} else if (StringUtils.contains(loc, ".m3u8")) {
			scoLoc = Constant.VIDEO_HEAD_URL + courseWareId + "/" + loc;
		}
		return scoLoc;
	}
	
}
