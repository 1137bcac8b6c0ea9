/*
 * Unified-exam version of the answer report: it extends ActivityAnswerReport with its own layout,
 * extra score views and its own rendering of the report result. changeViewFromData fills the
 * submit time, correct count and scores. For page type 2 it also shows the subjective answer grid
 * with split scores once a subjective score exists; otherwise it shows only the choice score and a
 * hint. It stores the choice and subjective answer lists in the inherited intentData. This lets a
 * tapped subjective cell open the parsing screen at an index that follows all choice questions.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.ExamReportResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.ui.adapter.ChoiceQuestionStateAdapter;
import com.belvovio.kegongchang.ui.adapter.SubjectiveQuestionStateAdapter;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.DateUtils;
import com.belvovio.kegongchang.utils.ViewUtils;
import com.belvovio.kegongchang.utils.common.StringUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 统考答题报告界面
 */
public class ActivityUnifyTestAnswerReport extends ActivityAnswerReport {

	// View
	private RelativeLayout rl_subject_title;
	private LinearLayout rl_root_hint_score;
	private RelativeLayout rl_hint_sQuesition;

	private TextView tv_submit_time;
	private TextView tv_score_total;
	private TextView tv_hint_score_total;
	private TextView tv_choice_score;
	private TextView tv_subject_score;
	private TextView tv_choice_count;// 答对题数

	// 主观题答题表
	private GridView gridview_baogao_s;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_unifytest_answerreport);
	}

	@Override
	protected void initView() {
		super.initView();
		tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
		rl_subject_title = (RelativeLayout) findViewById(R.id.rl_subject_title);
		rl_root_hint_score = (LinearLayout) findViewById(R.id.rl_root_hint_score);
		rl_hint_sQuesition = (RelativeLayout) findViewById(R.id.rl_hint_sQuesition);
		gridview_baogao_s = (GridView) findViewById(R.id.gridview_baogao_s);
		tv_choice_score = (TextView) findViewById(R.id.tv_choice_score);
		tv_subject_score = (TextView) findViewById(R.id.tv_subject_score);
		tv_choice_count = (TextView) findViewById(R.id.tv_choice_count);
		tv_hint_score_total = (TextView) findViewById(R.id.tv_hint_score_total);
		tv_score_total = (TextView) findViewById(R.id.tv_score_total);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		gridview_baogao_s.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityUnifyTestAnswerReport.this, ActivityQuestionParsing.class);
				// Subjective cells follow the choice questions in the parsing screen's order. With
				// 20 choice answers, tapping position 2 gives index 22. This uses
				// choiceQuestionAnswers, which changeViewFromData sets.
				intentData.positionIndex = position + intentData.choiceQuestionAnswers.size();
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				startActivity(intent);
				// The report closes after opening the parsing screen, so going back from there
				// does not return here.
				finishSelfActivity();
			}
		});
		// 记录查看统考报告次数
		TencentMtaUtils.trackEventWithProduct(this, "openUnifyTestHistory");
		BusinessUtils.registerLivingRate();
	}

	@Override
	protected void changeViewFromData(ExamReportResult examReportResult) {
		String submitTime = "";
		try {
			// Only a Long submit time is formatted; any other value shows the time for 0L. If
			// formatting throws, the label shows the prefix with an empty time.
			if (examReportResult.getExamReport().getExamSubmitTime() instanceof Long) {
				submitTime = DateUtils.longToString(examReportResult.getExamReport().getExamSubmitTime(), "yyyy-MM-dd HH:mm");
			} else {
				submitTime = DateUtils.longToString(0L, "yyyy-MM-dd HH:mm");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_submit_time.setText("交卷时间: " + submitTime);
		// Shows for example "答对 15/20", with the "15/20" part colored. The denominator is the
		// number of entries in the count-answer map.
		tv_choice_count.setText(ViewUtils.getColorSpanned("答对 " + examReportResult.getExamReport().getCorrectCount() + "/" + examReportResult.getCountAnswerMap().size(), examReportResult.getExamReport().getCorrectCount() + "/" + examReportResult.getCountAnswerMap().size(), "#2ea2ff"));
		tv_score_total.setText("试卷总分 " + StringUtils.double2IntFormat(examReportResult.getPaper().getTotalScore()));
		// Page type 2 marks a paper with subjective questions, matching how ActivityUnifyTest sets
		// hasSubjectiveQuestion for the result screen.
		if (intentData.pageType == 2) {
			rl_subject_title.setVisibility(View.VISIBLE);
			List<Integer> list = BusinessUtils.mapToListFromKey(examReportResult.getSubjectiveAnswerMap());
			intentData.subjectiveQuestionAnswers = list;
			// With a subjective score, the headline is the total and both split scores are shown.
			// Without one, only the choice score is the headline, and the subjective hint appears
			// instead of the grid.
			if (null != examReportResult.getExamReport().getSubjectiveScore()) {
				gridview_baogao_s.setVisibility(View.VISIBLE);// 主观题表格
				rl_root_hint_score.setVisibility(View.VISIBLE);
				tv_hint_score_total.setText("本次测试得分:");
				tv_right.setText(StringUtils.double2IntFormat(examReportResult.getExamReport().getTotalScore()));
				tv_choice_score.setVisibility(View.VISIBLE);
				tv_subject_score.setVisibility(View.VISIBLE);
				String choiceScoreStr = StringUtils.double2IntFormat(examReportResult.getExamReport().getChoiceScore());
				String choiceStr = getResources().getString(R.string.info_unifytest_report_choice_right_count);
				// The resource string takes two arguments: the score earned and the paper's full
				// choice score.
				choiceStr = String.format(choiceStr, choiceScoreStr, StringUtils.double2IntFormat(examReportResult.getPaper().getChoiceScore()));
				tv_choice_score.setText(Html.fromHtml(choiceStr));

				String subjectiveScoreStr = StringUtils.double2IntFormat(examReportResult.getExamReport().getSubjectiveScore());
				String subjectiveStr = getResources().getString(R.string.info_unifytest_report_subject_right_count);
				subjectiveStr = String.format(subjectiveStr, subjectiveScoreStr, StringUtils.double2IntFormat(examReportResult.getPaper().getSubjectiveScore()));
				tv_subject_score.setText(Html.fromHtml(subjectiveStr));
				gridview_baogao_s.setAdapter(new SubjectiveQuestionStateAdapter(this, list));
			} else {
				tv_hint_score_total.setText("本次测试选择题得分:");
				tv_right.setText(StringUtils.double2IntFormat(examReportResult.getExamReport().getChoiceScore()));
				rl_root_hint_score.setVisibility(View.VISIBLE);
				rl_hint_sQuesition.setVisibility(View.VISIBLE);
				tv_choice_score.setText("选择题总分 " + StringUtils.double2IntFormat(examReportResult.getPaper().getChoiceScore()));
			}
		} else {
			// Papers with no subjective part show only the total score, and the split-score panel
			// is hidden.
			tv_hint_score_total.setText("本次测试得分:");
			tv_right.setText(StringUtils.double2IntFormat(examReportResult.getExamReport().getTotalScore()));
			rl_root_hint_score.setVisibility(View.GONE);
		}

		// The keys of the count-answer map become the choice answer list. It feeds the answer
		// dialog grid, and its size is the offset for subjective cells in the click handler.
		countAnswer = examReportResult.getCountAnswerMap();
		List<Integer> list = BusinessUtils.mapToListFromKey(countAnswer);
		intentData.choiceQuestionAnswers = list;
		dialogGridView.setAdapter(new ChoiceQuestionStateAdapter(this, list));

	}
}
