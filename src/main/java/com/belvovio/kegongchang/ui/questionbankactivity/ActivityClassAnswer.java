/*
 * Course-review answering screen built on ActivityExamPaperAnswer. It supplies the review
 * presenter, loads the paper with Constant.FUXIAUTO plus the outline code, and reports
 * "ActivityClassAnswer" as its flag.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import com.belvovio.kegongchang.Presenter.BaseExamPaperAnswerPresenter;
import com.belvovio.kegongchang.Presenter.ClassReviewExamAnswerPresenter;
import com.belvovio.kegongchang.utils.Constant;

/**
 * 课程复习考试答题页
 */
public class ActivityClassAnswer extends ActivityExamPaperAnswer {

	@Override
	protected BaseExamPaperAnswerPresenter getExamPaperAnswerPresenter() {
		return new ClassReviewExamAnswerPresenter(this);
	}

	@Override
	public String[] getLoadExamPagerParams() {
		// outlineCode is filled in by the course list before this screen is launched.
		final String[] params = { Constant.FUXIAUTO, intentData.outlineCode };
		return params;
	}

	@Override
	public String getActivityFlag() {
		return "ActivityClassAnswer";
	}
}
