package com.belvovio.kegongchang.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * The text is wrapped in <font> tags and parsed by Html.fromHtml without escaping, so any '<' or
 * '&' in the input is read as markup.
 */
public class ViewUtils {

	/**
	 * 部分文字变色的操作
	 * 
	 * @param allStr
	 *            想展示的全部内容
	 * @param colorStr
	 *            想改变颜色的文字
	 * @param color
	 *            想改变文字的颜色
	 * @return Spanned
	 */
	public static Spanned getColorSpanned(String allStr, String colorStr, String color) {
		String colorPreparedStr = "<font color='" + color + "'>" + colorStr + "</font>";
		// colorStr is matched literally. Every match is colored.
		String targetStr = allStr.replace(colorStr, colorPreparedStr);
		return Html.fromHtml(targetStr);
	}

	/**
	 * 部分文字变色的操作
	 * 
	 * @param allStr
	 *            想展示的全部内容
	 * @param colorStr1
	 *            想改变颜色的第一段文字
	 * @param color1
	 *            第一段文字的颜色
	 * @param colorStr2
	 *            想改变颜色的第二段文字
	 * @param color2
	 *            第二段文字的颜色
	 * @return Spanned
	 */
	public static Spanned getColorSpanned(String allStr, String colorStr1, String color1, String colorStr2, String color2) {
		String colorPreparedStr1 = "<font color='" + color1 + "'>" + colorStr1 + "</font>";
		String colorPreparedStr2 = "<font color='" + color2 + "'>" + colorStr2 + "</font>";
		// Only the first literal hit of each string is colored. colorStr2 is searched only in the
		// text outside the first colored part, never inside the inserted markup.
		String targetStr;
		int index1 = allStr.indexOf(colorStr1);
		if (index1 < 0) {
			targetStr = replaceFirstLiteral(allStr, colorStr2, colorPreparedStr2);
		} else {
			String head = allStr.substring(0, index1);
			String tail = allStr.substring(index1 + colorStr1.length());
			if (head.contains(colorStr2)) {
				head = replaceFirstLiteral(head, colorStr2, colorPreparedStr2);
			} else {
				tail = replaceFirstLiteral(tail, colorStr2, colorPreparedStr2);
			}
			targetStr = head + colorPreparedStr1 + tail;
		}
		return Html.fromHtml(targetStr);
	}

	private static String replaceFirstLiteral(String str, String target, String replacement) {
		int index = str.indexOf(target);
		if (index < 0) {
			return str;
		}
		return str.substring(0, index) + replacement + str.substring(index + target.length());
	}

	/**
	 * 给消息标题中的标签变色：
	 * 【紧急】【重要】【重要紧急】
	 * 【总部】【中心】【答疑老师】【产品经理】
	 * 
	 * @param allStr
	 *            (全部的标题文字)
	 * @return Spanned
	 */
	public static Spanned getMessageTitleColorSpanned(String allStr) {
		String jinjiColorStr = "<font color='#fd5c04'>【紧急】</font> ";
		String zhongyaoColorStr = "<font color='#fd5c04'>【重要】</font> ";
		String zhongyaojinjiColorStr = "<font color='#fd5c04'>【重要紧急】</font> ";

		String zongbuColorStr = "<font color='#0f9ced'>【总部】</font> ";
		String zhongxinColorStr = "<font color='#0f9ced'>【中心】</font> ";
		String dayiColorStr = "<font color='#0f9ced'>【答疑老师】</font> ";
		String chanpinColorStr = "<font color='#0f9ced'>【产品经理】</font> ";

		// Only the first occurrence of each tag is colored, and a space is appended after each
		// colored tag. 【重要】 does not match inside 【重要紧急】, so the order of these replacements is
		// not significant.
		String targetStr = allStr.replaceFirst("【紧急】", jinjiColorStr).replaceFirst("【重要】", zhongyaoColorStr).replaceFirst("【重要紧急】", zhongyaojinjiColorStr)
					.replaceFirst("【总部】", zongbuColorStr).replaceFirst("【中心】", zhongxinColorStr).replaceFirst("【答疑老师】", dayiColorStr)
					.replaceFirst("【产品经理】", chanpinColorStr);
		return Html.fromHtml(targetStr);
	}

	/**
	 * 标题变色
	 * 
	 * @param str
	 * @param start
	 *            开始下标
	 * @param end
	 *            结束下标 （此结果不包含该下标字符）
	 * @param color
	 *            指定颜色
	 * @return Spanned
	 */
	public static Spanned getColorSpanned(String str, int start, int end, String color) {
		// Requires 0 <= start <= end <= str.length(), or substring throws. Example: "abcdef", 1, 3
		// gives "a<font color='…'>bc</font>def".
		String colorStr = str.substring(start, end);
		String colorPreparedStr = "<font color='" + color + "'>" + colorStr + "</font>";
		String targetStr = str.substring(0, start) + colorPreparedStr + str.substring(end, str.length());
		return Html.fromHtml(targetStr);
	}
}
