/*
 * Classifies exam questions by counting the comma-separated answers, and decrypts question titles
 * while normalising their line endings.
 */
package com.belvovio.kegongchang.utils;

import com.belvovio.kegongchang.entity.exam.Question;

import org.apache.commons.lang3.StringUtils;

public class QuestionUtils {
	//判断是否为单选题
	public static boolean isQuestionSingleType(Question question) {
		// split drops trailing empty strings, so "A," counts as one answer and is single choice,
		// while "A,C" is multiple choice. An empty answer string also gives length 1.
		String[] answer = question.getAnswers().trim().split(",");
		return answer.length == 1 ? true : false;
	}
	
	//判断是否为多选题
	public static boolean isQuestionMultiType(Question question) {
		String[] answer = question.getAnswers().trim().split(",");
		return answer.length > 1 ? true : false;
	}
	
	public static String decryptQuestionTitle(String title) {
		String str = "";
		if (StringUtils.isNotEmpty(title)) {
			try {
				str = DesUtil.decrypt(title);
				// "\r\n" is replaced before a lone "\r"; in the other order, every Windows line
				// break would turn into two newlines.
				str = StringUtils.replace(str, "\r\n", "\n");
				str = StringUtils.replace(str, "\r", "\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}
}
