/*
 * Holds one lyric line's text with its timeline, begin and end values.
 */
package com.belvovio.kegongchang.ui.model;

public class LyricObject {
	public String lrc;
	public int timeline;
	public int begintime;
	public int endtime;
}
