/*
 * Unified exam paper reply that adds a long countdown and an answer list string to the fields
 * inherited from ExamPaperResult.
 */
package com.belvovio.kegongchang.entity.exam;

/**
 * 联考
 */
public class UnifyExamPaperResult extends ExamPaperResult {
	private long countDown;//倒计时
	private String sqList;//所有答案，使用逗号分隔(后一同，前主观),后选择

	public String getSqList() {
		return sqList;
	}

	public void setSqList(String sqList) {
		this.sqList = sqList;
	}

	public long getCountDown() {
		return countDown;
	}

	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}
}
