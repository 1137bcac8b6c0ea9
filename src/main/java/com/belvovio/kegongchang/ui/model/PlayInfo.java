/*
 * Serializable holder of a video's play and subtitle addresses, two ids and a parent Activity.
 */
package com.belvovio.kegongchang.ui.model;

import android.app.Activity;

import java.io.Serializable;

/**
 * 用于视频播放
 * */
public class PlayInfo implements Serializable {

	public String playurl = "";// 播放地址
	public String lrcurl = "";// 字幕地址
	public String cid;
	public String fid;
	public Activity parentActivity;

}
