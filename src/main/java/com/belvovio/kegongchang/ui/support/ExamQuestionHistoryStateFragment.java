/*
 * Shows one already-answered exam question as a read-only review page: the title, up to five
 * options A–E, the correct answer, the user's answer and up to three name/time/content entries
 * taken from a QaObject. The question, the QaObject and a wrong-question flag arrive in the
 * arguments Bundle and are read in onCreate, which fixes the per-instance mode that both
 * setSelectOptionStatus and setUserAnswerTextRelate read. onCreateView inflates the layout and
 * collects its views into a ViewHolder. It then colours the options, red for the user's picks and
 * then blue for the correct ones, and fills the answer and entry areas. An optional heading set
 * through setQuestionHead survives recreation through onSaveInstanceState.
 */
package com.belvovio.kegongchang.ui.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.utils.QuestionUtils;
import com.belvovio.kegongchang.utils.TimeUtiles;

import org.apache.commons.lang3.StringUtils;

public class ExamQuestionHistoryStateFragment extends BaseQuestionStateFragment {

	/**
	 * Optional heading above the question. It is shown only if set before onCreateView runs, and
	 * it is carried across recreation by onSaveInstanceState and onCreate.
	 */
	private String questionHead;

	/**
	 * Read from the "question" argument in onCreate. onCreateView dereferences it without a null
	 * check, so the arguments must hold a question.
	 */
	private Question question;

	// Shared by all instances: true when the question comes from the wrong-question list
	private static Boolean isFromQusetionWrong;
	/**
	 * May be null. In that case all three entry rows are hidden and the fallback layout is shown.
	 */
	private QaObject qaObject;

	// Mode of this instance, taken from its arguments when present
	private boolean fromWrongMode;

	/**
	 * Builds the fragment from a ready Bundle. If that Bundle lacks "isFromQusetionWrong", the
	 * mode falls back to whatever the static flag holds at onCreate time, which is the value given
	 * to the most recent call of the three-argument factory, or null (normal mode) if it was never
	 * called.
	 */
	public static ExamQuestionHistoryStateFragment newInstance(Bundle args) {
		ExamQuestionHistoryStateFragment fragment = new ExamQuestionHistoryStateFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the flag both in the shared static field and in the arguments. onCreate prefers the
	 * argument copy, so each instance keeps its own mode even if later calls change the static
	 * value.
	 */
	public static ExamQuestionHistoryStateFragment newInstance(Question question, QaObject qaObject, Boolean fromEerro) {
		isFromQusetionWrong = fromEerro;
		ExamQuestionHistoryStateFragment fragment = new ExamQuestionHistoryStateFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("question", question);
		bundle.putSerializable("qaObject", qaObject);
		bundle.putSerializable("isFromQusetionWrong", fromEerro);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The shared static value is only the default. An argument value, when its key is present,
		// replaces it below.
		Boolean fromWrong = isFromQusetionWrong;
		if (bundle != null) {
			question = (Question) bundle.getSerializable("question");
			qaObject = (QaObject) bundle.getSerializable("qaObject");
			if (bundle.containsKey("isFromQusetionWrong")) {
				fromWrong = (Boolean) bundle.getSerializable("isFromQusetionWrong");
			}
		}
		// Boolean.TRUE.equals maps null to false, so a missing or null flag means normal
		// exam-review mode.
		fromWrongMode = Boolean.TRUE.equals(fromWrong);
		if (savedInstanceState != null) {
			// The saved value wins over any heading set earlier. The current field is only the
			// default when the key is absent.
			questionHead = savedInstanceState.getString("questionHead", questionHead);
		}
	}

	/**
	 * Groups the views that onCreateView looks up once. A new holder is built on each call and
	 * handed to the helpers instead of being stored on the view.
	 */
	private class ViewHolder {
		TextView question;
		TextView tv_question_type_desc;
		TextView tvA, tvB, tvC, tvD, tvE;
		TextView ivA, ivB, ivC, ivD, ivE;
		LinearLayout layoutA, layoutB, layoutC, layoutD, layoutE;
		TextView tv_back_right, tv_back_error;
		TextView tv_user_answertext;
		LinearLayout ll_FromWrongQuestion;
		TextView tv_TotalAnswer;
		TextView tv_ErrorCount;

		LinearLayout ll_FromWrongLayout1;
		LinearLayout ll_FromWrongLayout2;
		LinearLayout ll_FromWrongLayout3;
		LinearLayout ll_FromWrongLayout;
		TextView tv_chineseName1;
		TextView tv_chineseName2;
		TextView tv_chineseName3;
		TextView tv_time1;
		TextView tv_time2;
		TextView tv_time3;
		TextView tv_content1;
		TextView tv_content2;
		TextView tv_content3;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewHolder holder = new ViewHolder();
		// The layout is inflated with attachToRoot false because the fragment framework attaches
		// the returned view itself.
		View convertView = inflater.inflate(R.layout.vote_erro_viewpager_item, container, false);
		holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
		holder.tv_question_type_desc = (TextView) convertView.findViewById(R.id.tv_question_type_desc);

		if (!StringUtils.isEmpty(questionHead)) {
			holder.tv_question_type_desc.setVisibility(View.VISIBLE);
			holder.tv_question_type_desc.setText(questionHead);
		} else {
			holder.tv_question_type_desc.setVisibility(View.GONE);
		}
		// settleQuestionPicLayout belongs to the base class and receives the root view together
		// with the current question.
		settleQuestionPicLayout(convertView, question);
		holder.tvA = ((TextView) convertView.findViewById(R.id.vote_submit_select_text_a));
		holder.tvB = ((TextView) convertView.findViewById(R.id.vote_submit_select_text_b));
		holder.tvC = ((TextView) convertView.findViewById(R.id.vote_submit_select_text_c));
		holder.tvD = ((TextView) convertView.findViewById(R.id.vote_submit_select_text_d));
		holder.tvE = ((TextView) convertView.findViewById(R.id.vote_submit_select_text_e));

		holder.ivA = ((TextView) convertView.findViewById(R.id.vote_submit_select_image_a));
		holder.ivB = ((TextView) convertView.findViewById(R.id.vote_submit_select_image_b));
		holder.ivC = ((TextView) convertView.findViewById(R.id.vote_submit_select_image_c));
		holder.ivD = ((TextView) convertView.findViewById(R.id.vote_submit_select_image_d));
		holder.ivE = ((TextView) convertView.findViewById(R.id.vote_submit_select_image_e));

		holder.layoutA = ((LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_a));
		holder.layoutB = ((LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_b));
		holder.layoutC = ((LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_c));
		holder.layoutD = ((LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_d));
		holder.layoutE = ((LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_e));

		holder.ll_FromWrongQuestion = ((LinearLayout) convertView.findViewById(R.id.ll_FromWrongQuestion));
		holder.tv_TotalAnswer = ((TextView) convertView.findViewById(R.id.tv_TotalAnswer));
		holder.tv_ErrorCount = ((TextView) convertView.findViewById(R.id.tv_ErrorCount));

		holder.ll_FromWrongLayout1 = ((LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout1));
		holder.ll_FromWrongLayout2 = ((LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout2));
		holder.ll_FromWrongLayout3 = ((LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout3));
		holder.ll_FromWrongLayout = ((LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout));
		holder.tv_chineseName1 = ((TextView) convertView.findViewById(R.id.tv_chineseName1));
		holder.tv_chineseName2 = ((TextView) convertView.findViewById(R.id.tv_chineseName2));
		holder.tv_chineseName3 = ((TextView) convertView.findViewById(R.id.tv_chineseName3));
		holder.tv_time1 = ((TextView) convertView.findViewById(R.id.tv_time1));
		holder.tv_time2 = ((TextView) convertView.findViewById(R.id.tv_time2));
		holder.tv_time3 = ((TextView) convertView.findViewById(R.id.tv_time3));
		holder.tv_content1 = ((TextView) convertView.findViewById(R.id.tv_content1));
		holder.tv_content2 = ((TextView) convertView.findViewById(R.id.tv_content2));
		holder.tv_content3 = ((TextView) convertView.findViewById(R.id.tv_content3));

		holder.tv_back_right = (TextView) convertView.findViewById(R.id.tv_back_right);
		holder.tv_back_error = (TextView) convertView.findViewById(R.id.tv_back_error);
		holder.tv_user_answertext = (TextView) convertView.findViewById(R.id.tv_user_answertext);

		// For multi-select questions every option badge first gets the unselected multi-select
		// background. The coloring steps later replace it only for chosen or correct options.
		// Single-choice badges keep the layout default.
		if (QuestionUtils.isQuestionMultiType(question)) {
			holder.ivA.setBackgroundResource(R.drawable.answer_select_n);
			holder.ivB.setBackgroundResource(R.drawable.answer_select_n);
			holder.ivC.setBackgroundResource(R.drawable.answer_select_n);
			holder.ivD.setBackgroundResource(R.drawable.answer_select_n);
			holder.ivE.setBackgroundResource(R.drawable.answer_select_n);
		}

		// Option E is hidden when its text is null or empty. Options A–D are always left visible.
		if (question.getChoiceE() == null || "".equals(question.getChoiceE())) {
			holder.layoutE.setVisibility(View.GONE);
		} else {
			holder.layoutE.setVisibility(View.VISIBLE);
		}
		// The stored title goes through QuestionUtils.decryptQuestionTitle, and its result is what
		// gets displayed.
		String title = QuestionUtils.decryptQuestionTitle(question.getTitle());
		holder.question.setText(title);

		String str_A = question.getChoiceA();
		String str_B = question.getChoiceB();
		String str_C = question.getChoiceC();
		String str_D = question.getChoiceD();
		String str_E = question.getChoiceE();
		// Empty options keep whatever text the layout gives them. Line endings are normalised to
		// "\n" by settleStringEnterChar.
		if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_A)) {
			holder.tvA.setText(settleStringEnterChar(str_A));
		}
		if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_B)) {
			holder.tvB.setText(settleStringEnterChar(str_B));
		}
		if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_C)) {
			holder.tvC.setText(settleStringEnterChar(str_C));
		}
		if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_D)) {
			holder.tvD.setText(settleStringEnterChar(str_D));
		}
		if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_E)) {
			holder.tvE.setText(settleStringEnterChar(str_E));
		}
		// Runs after the option texts are set. It only changes badge backgrounds and text colours,
		// not option text.
		setSelectOptionStatus(question, holder);

		// The correct answer string is shown after passing through replaceString, whatever form
		// that gives the comma-separated option indices.
		String newAnswer = com.belvovio.kegongchang.utils.StringUtils.replaceString(question.getAnswers());
		holder.tv_back_right.setText(newAnswer);

		// Fills the user-answer line, the counters and the entry rows according to fromWrongMode.
		setUserAnswerTextRelate(holder, question);
		return convertView;
	}

	/**
	 * Must be called before the view is created for the heading to appear. Calling it later only
	 * changes what is saved for recreation.
	 */
	public void setQuestionHead(String questionHead) {
		this.questionHead = questionHead;
	}

	/**
	 * "\r\n" must be replaced before a lone "\r". In the other order, "\r\n" would turn into
	 * "\n\n". For example, "a\r\nb\rc" becomes "a\nb\nc".
	 */
	private String settleStringEnterChar(String str) {
		String s1 = StringUtils.replace(str, "\r\n", "\n");
		String s2 = StringUtils.replace(s1, "\r", "\n");
		return s2;
	}

	private void setSelectOptionStatus(Question qeObject, ViewHolder holder) {
		// Both answer strings are comma-separated option indices, where "0" stands for A and "4"
		// for E, as matched by redUserLinear and blueUserLinear.
		String answersAnswers = qeObject.getAnswers();
		String answersUserAnswers;
		// Reads this instance's mode, set in onCreate. In wrong-question mode the last answer is
		// shown instead of the answer from this exam.
		if (!fromWrongMode) {
			answersUserAnswers = qeObject.getUserAnswers();
		} else {
			answersUserAnswers = qeObject.getLastAnswer();
		}
		// The lang3 split returns null for null input and an empty array for an empty string. The
		// null checks below cover the first case, and an empty array simply skips its loop.
		String[] answerAnswersArr = StringUtils.split(answersAnswers, ",");
		String[] answerUserAnswersArr = StringUtils.split(answersUserAnswers, ",");
		// The red pass must run before the blue pass. A correct option that the user also picked
		// is painted red first and then overwritten blue. With answers "0,2" and user answers
		// "0,1", A ends blue, B red and C blue.
		if (answerUserAnswersArr != null) {
			for (int j = 0; j < answerUserAnswersArr.length; j++) {
				redUserLinear(holder, answerUserAnswersArr[j]);
			}
		}
		if (answerAnswersArr != null) {
			for (int j = 0; j < answerAnswersArr.length; j++) {
				blueUserLinear(holder, answerAnswersArr[j]);
			}
		}

	}

	/**
	 * Marks one option index as correct. "0".."4" select badges A..E, and any other string is
	 * ignored. Multi-select questions use the selected multi-select drawable, while single-choice
	 * questions use the blue drawable. The badge text always turns to color_c1.
	 */
	private void blueUserLinear(ViewHolder holder, String studioStr) {
		int color_white = getResources().getColor(R.color.color_c1);
		// studioStr is never null here because it comes from a split array, so equals is called on
		// it directly.
		if (studioStr.equals("0")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivA.setBackgroundResource(R.drawable.answer_select_p);
			} else {
				holder.ivA.setBackgroundResource(R.drawable.dialog_blue);
			}
			holder.ivA.setTextColor(color_white);
		} else
		if (studioStr.equals("1")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivB.setBackgroundResource(R.drawable.answer_select_p);
			} else {
				holder.ivB.setBackgroundResource(R.drawable.dialog_blue);
			}
			holder.ivB.setTextColor(color_white);
		} else
		if (studioStr.equals("2")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivC.setBackgroundResource(R.drawable.answer_select_p);
			} else {
				holder.ivC.setBackgroundResource(R.drawable.dialog_blue);
			}
			holder.ivC.setTextColor(color_white);
		} else
		if (studioStr.equals("3")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivD.setBackgroundResource(R.drawable.answer_select_p);
			} else {
				holder.ivD.setBackgroundResource(R.drawable.dialog_blue);
			}
			holder.ivD.setTextColor(color_white);
		} else
		if (studioStr.equals("4")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivE.setBackgroundResource(R.drawable.answer_select_p);
			} else {
				holder.ivE.setBackgroundResource(R.drawable.dialog_blue);
			}
			holder.ivE.setTextColor(color_white);
		}

	}

	/**
	 * Mirrors blueUserLinear for the user's picks, using the error drawable for multi-select and
	 * the red drawable for single choice. It must run before blueUserLinear so that correct picks
	 * end up blue.
	 */
	private void redUserLinear(ViewHolder holder, String studioStr) {
		int color_white = getResources().getColor(R.color.color_c1);
		if (studioStr.equals("0")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivA.setBackgroundResource(R.drawable.answer_select_error_n);
			} else {
				holder.ivA.setBackgroundResource(R.drawable.dialog_red);
			}
			holder.ivA.setTextColor(color_white);
		} else
		if (studioStr.equals("1")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivB.setBackgroundResource(R.drawable.answer_select_error_n);
			} else {
				holder.ivB.setBackgroundResource(R.drawable.dialog_red);
			}
			holder.ivB.setTextColor(color_white);
		} else
		if (studioStr.equals("2")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivC.setBackgroundResource(R.drawable.answer_select_error_n);
			} else {
				holder.ivC.setBackgroundResource(R.drawable.dialog_red);
			}
			holder.ivC.setTextColor(color_white);
		} else
		if (studioStr.equals("3")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivD.setBackgroundResource(R.drawable.answer_select_error_n);
			} else {
				holder.ivD.setBackgroundResource(R.drawable.dialog_red);
			}
			holder.ivD.setTextColor(color_white);
		} else
		if (studioStr.equals("4")) {
			if (QuestionUtils.isQuestionMultiType(question)) {
				holder.ivE.setBackgroundResource(R.drawable.answer_select_error_n);
			} else {
				holder.ivE.setBackgroundResource(R.drawable.dialog_red);
			}
			holder.ivE.setTextColor(color_white);
		}
	}

	/**
	 * Picks the answer-summary texts by mode. In normal mode the wrong-question panel is hidden
	 * and the user's answer for this exam is judged against the correct one. In wrong-question
	 * mode the panel is shown with the last answer and the two counters. The QaObject entry rows
	 * are filled the same way in both modes.
	 */
	private void setUserAnswerTextRelate(ViewHolder holder, Question question) {
		if (!fromWrongMode) {
			holder.ll_FromWrongQuestion.setVisibility(View.GONE);
			// An empty user answer shows "You did not answer this question" and hides the verdict
			// line.
			if (com.belvovio.kegongchang.utils.StringUtils.isEmpty(question.getUserAnswers())) {
				holder.tv_user_answertext.setText("您没有回答此题");
				holder.tv_back_error.setVisibility(View.GONE);
			} else {
				holder.tv_back_error.setVisibility(View.VISIBLE);
				holder.tv_user_answertext.setText("您回答的是");
				String replaceUserAnswer = com.belvovio.kegongchang.utils.StringUtils.replaceString(question.getUserAnswers());
				// Correctness is a case-insensitive comparison of the whole raw strings, so the
				// same options in another order, such as "0,1" against "1,0", count as wrong. Blue
				// text marks a correct verdict and red a wrong one.
				if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(question.getAnswers(),
						question.getUserAnswers())) {
					replaceUserAnswer = replaceUserAnswer + " 回答正确";
					holder.tv_back_error.setTextColor(getResources().getColor(R.color.text_blue));
				} else {
					replaceUserAnswer = replaceUserAnswer + " 回答错误";
					holder.tv_back_error.setTextColor(getResources().getColor(R.color.actionsheet_red));
				}
				holder.tv_back_error.setText(replaceUserAnswer);
			}
		} else {
			holder.ll_FromWrongQuestion.setVisibility(View.VISIBLE);
			holder.tv_user_answertext.setText("最近回答的是");
			// In wrong-question mode the verdict line shows the last answer without a suffix. Only
			// its colour, blue or red, tells whether it matched the correct answer.
			if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(question.getLastAnswer())) {
				String replaceUserAnswer = com.belvovio.kegongchang.utils.StringUtils.replaceString(question.getLastAnswer());
				holder.tv_back_error.setText(replaceUserAnswer);
				holder.tv_back_error.setVisibility(View.VISIBLE);
				if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(question.getAnswers(),
						question.getLastAnswer())) {
					holder.tv_back_error.setTextColor(getResources().getColor(R.color.text_blue));
				} else {
					holder.tv_back_error.setTextColor(getResources().getColor(R.color.actionsheet_red));
				}
			} else {
				holder.tv_user_answertext.setText("您没有回答此题");
				holder.tv_back_error.setVisibility(View.GONE);
			}
			// Concatenating with an empty string never gives an empty result, so these counter
			// texts are always set.
			String str_AnswerTotalCount = question.getAnswerTotalCount() + "";
			if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_AnswerTotalCount)) {
				holder.tv_TotalAnswer.setText(str_AnswerTotalCount);
			}
			String str_AnswerErrorCount = question.getAnswerErrorCount() + "";
			if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(str_AnswerErrorCount)) {
				holder.tv_ErrorCount.setText(str_AnswerErrorCount);
			}

		}
		if (qaObject != null) {
			String chineseName1 = qaObject.getChineseName1();
			String time1 = qaObject.getTime1();
			String content1 = qaObject.getContent1();
			// Each entry row is shown only when its name, time and content are all non-empty. The
			// time is formatted through TimeUtiles.strToTime, and the content gets the same
			// line-ending handling as the options.
			if (com.belvovio.kegongchang.utils.StringUtils.isEmpty(chineseName1)
					|| com.belvovio.kegongchang.utils.StringUtils.isEmpty(time1)
					|| com.belvovio.kegongchang.utils.StringUtils.isEmpty(content1)) {
				holder.ll_FromWrongLayout1.setVisibility(View.GONE);
			} else {
				holder.ll_FromWrongLayout1.setVisibility(View.VISIBLE);
				holder.tv_chineseName1.setText(chineseName1);
				holder.tv_time1.setText(TimeUtiles.strToTime(time1));
				holder.tv_content1.setText(settleStringEnterChar(content1));
			}

			String chineseName2 = qaObject.getChineseName2();
			String time2 = qaObject.getTime2();
			String content2 = qaObject.getContent2();
			if (com.belvovio.kegongchang.utils.StringUtils.isEmpty(chineseName2)
					|| com.belvovio.kegongchang.utils.StringUtils.isEmpty(time2)
					|| com.belvovio.kegongchang.utils.StringUtils.isEmpty(content2)) {
				holder.ll_FromWrongLayout2.setVisibility(View.GONE);
			} else {
				holder.ll_FromWrongLayout2.setVisibility(View.VISIBLE);
				holder.tv_chineseName2.setText(chineseName2);
				holder.tv_time2.setText(TimeUtiles.strToTime(time2));
				holder.tv_content2.setText(settleStringEnterChar(content2));
			}

			String chineseName3 = qaObject.getChineseName3();
			String time3 = qaObject.getTime3();
			String content3 = qaObject.getContent3();
			if (com.belvovio.kegongchang.utils.StringUtils.isEmpty(chineseName3)
					|| com.belvovio.kegongchang.utils.StringUtils.isEmpty(time3)
					|| com.belvovio.kegongchang.utils.StringUtils.isEmpty(content3)) {
				holder.ll_FromWrongLayout3.setVisibility(View.GONE);
			} else {
				holder.ll_FromWrongLayout3.setVisibility(View.VISIBLE);
				holder.tv_chineseName3.setText(chineseName3);
				holder.tv_time3.setText(TimeUtiles.strToTime(time3));
				holder.tv_content3.setText(settleStringEnterChar(content3));
			}
		} else {
			holder.ll_FromWrongLayout1.setVisibility(View.GONE);
			holder.ll_FromWrongLayout2.setVisibility(View.GONE);
			holder.ll_FromWrongLayout3.setVisibility(View.GONE);
		}
		// ll_FromWrongLayout is shown only when no entry row is visible. For example, a null
		// QaObject, or one whose three rows each lack a field, shows it, while any single complete
		// row hides it.
		if (holder.ll_FromWrongLayout1.getVisibility() == View.GONE
				&& holder.ll_FromWrongLayout2.getVisibility() == View.GONE
				&& holder.ll_FromWrongLayout3.getVisibility() == View.GONE) {
			holder.ll_FromWrongLayout.setVisibility(View.VISIBLE);
		} else {
			holder.ll_FromWrongLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null heading is not saved, so after recreation onCreate keeps the field's default,
		// which is null.
		if (questionHead != null) {
			outState.putString("questionHead", questionHead);
		}
	}
}
