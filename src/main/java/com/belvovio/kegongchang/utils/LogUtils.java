/*
 * Writes long messages to JLog in chunks of at most 2000 characters, so each logcat line stays
 * under its length limit.
 */
package com.belvovio.kegongchang.utils;

import com.jiongbull.jlog.JLog;

public class LogUtils {
	private static final int MAX_LINE_CHAR_NUM = 2000;
	
	public static void e(String tag, String log) {
		//logcat一行输出是有限制的,如果超长的话就会被截断。 
		//2000个字符的长度
		if (log.length() > MAX_LINE_CHAR_NUM) {
			int everyLength = MAX_LINE_CHAR_NUM;
			int num = log.length() / everyLength;
			// For 4500 characters, num is 2 and the chunks are 0–2000, 2000–4000 and 4000–4500.
			// For exactly 4000 characters, the second condition stops the loop before it writes an
			// empty third chunk.
			for (int i = 0; i <= num && i * everyLength < log.length(); i++) {
				if ((i + 1) * everyLength >= log.length()) {
					JLog.e(tag, log.substring(i * everyLength));
				} else {
					JLog.e(tag, log.substring(i * everyLength, (i + 1) * everyLength));
				}
			}
		} else {
			JLog.e(tag, log);
		}
	}
}
