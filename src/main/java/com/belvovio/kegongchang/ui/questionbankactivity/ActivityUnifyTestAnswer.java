/*
 * Runs a timed unified test. It merges the choice and subjective questions from the launching
 * IntentData into one paged list and shows one question per ViewPager page, while counting down
 * the exam time fetched from the server. Answers come in through setUserAnswer and are stored in
 * unSubmitAnswerMap and answerPositionStatusMap, whose keys follow the list order built in
 * changeViewFromData. Each page change posts the previous page's answer, and a successful post
 * removes that entry from the pending map. Submitting by button, dialog or timeout first posts all
 * pending answers in one batch; only when that request succeeds does it ask the server to grade
 * the paper and open the result screen.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.customview.VoteSubmitViewPager;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.entity.exam.UnifiedTestRemainTime;
import com.belvovio.kegongchang.entity.exam.UnifyTestResult;
import com.belvovio.kegongchang.ui.adapter.ExamQuestionStateAdapter;
import com.belvovio.kegongchang.ui.support.ExamAnswerEntity;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.mouseevent.DoubleClickFilter;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.QuestionUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.ViewPagerScroller;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 模拟考试
 */
public class ActivityUnifyTestAnswer extends BaseFragmentActivity2 {

	private static final String TAG = "ActivityUnifyTestAnswer";
	private ImageView btn_back;
	private TextView choice_content;
	private TextView course_all_code;
	private TextView answer_pager_head; // 试题数量下标
	private TextView tv_pause_timer;

	private LinearLayout ln_btn_exams;
	private LinearLayout ln_btn_answer_sheet;

	private ImageView iv_network_refresh;

	/**
	 * Returns the root of the bottom button bar; it is null until initView has run.
	 */
	public LinearLayout getBottomButtonsRootView() {
		return ll_root_bottom_buttons;
	}

	private Button next_pager; // 下一页
	private Button upPager; // 上一页
	private VoteSubmitViewPager viewPager;
	/**
	 * Stays 0 until the countdown request succeeds. It then drops by one on every chronometer tick
	 * and by the whole seconds spent in the answer sheet.
	 */
	private long miss = 0; // 剩余的总时间
	private LinearLayout ll_content;
	private RelativeLayout rl_network_refresh;
	private LinearLayout ll_root_bottom_buttons; // 左右切换按钮和 答案卡和交卷按钮的根布局

	/**
	 * Holds the choice questions first, then the subjective ones. A question's index here is both
	 * its ViewPager page and its key in answerPositionStatusMap.
	 */
	private List<Question> questionList;

	private IntentData intentData;

	private boolean hasSubjectiveQuestion;

	// 打开答题卡时的时间戳
	private long lastTime;

	/**
	 * 保存最终用户答案的集合，key是对应的问题ID，value 是用户答案实体
	 */
	private Map<Long, ExamAnswerEntity> unSubmitAnswerMap = new LinkedHashMap<Long, ExamAnswerEntity>();
	/**
	 * 保存答案卡状态的集合 ，用户答题后，把显示状态改为已答题
	 */
	private Map<Integer, Boolean> answerPositionStatusMap = new LinkedHashMap<Integer, Boolean>();

	/**
	 * Counts seconds on the current page: it goes up on each tick, is stored by setUserAnswer, and
	 * is reset to 0 in onPageSelected after the previous page's answer is posted.
	 */
	private int questionTimeSpend = 0;

	private Chronometer timer;
	/**
	 * The page shown before the latest page change; onPageSelected posts this page's answer before
	 * replacing it.
	 */
	private int prePosition = 0;

	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView must run first, because initData and initEvent use the views
		// it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_unify_answer);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		choice_content = (TextView) this.findViewById(R.id.choice_content);
		course_all_code = (TextView) this.findViewById(R.id.course_all_code);
		answer_pager_head = (TextView) this.findViewById(R.id.answer_pager_head);
		tv_pause_timer = (TextView) this.findViewById(R.id.tv_pause_timer);
		ln_btn_exams = (LinearLayout) this.findViewById(R.id.ln_btn_exams);
		ln_btn_answer_sheet = (LinearLayout) this.findViewById(R.id.ln_btn_answer_sheet);
		next_pager = (Button) this.findViewById(R.id.next_pager);
		upPager = (Button) this.findViewById(R.id.upPager);
		viewPager = (VoteSubmitViewPager) this.findViewById(R.id.vote_submit_viewpager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initViewPagerScroll();
		// Keeps up to four pages on each side of the current one alive, so their fragments are not
		// rebuilt while the user pages nearby.
		viewPager.setOffscreenPageLimit(4);

		timer = (Chronometer) this.findViewById(R.id.chronometer);
		timer.setBase(SystemClock.elapsedRealtime());

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
		iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
		ll_root_bottom_buttons = (LinearLayout) findViewById(R.id.ll_root_bottom_buttons);
	}

	@Override
	protected void initData() {
		// When offline, only the refresh panel is shown and no question data is loaded; its
		// refresh icon calls initData again.
		if (super.isNetWorkConnect()) {
			ll_content.setVisibility(View.VISIBLE);
			rl_network_refresh.setVisibility(View.GONE);

			// Every later method reads intentData without a null check, so this extra must be
			// present.
			intentData = (IntentData) getIntent().getSerializableExtra(IntentData.INTENT_DATA_NAME);
			BusinessUtils.registerLivingRate();
			// The countdown request runs asynchronously, and the chronometer only starts in its
			// success callback.
			getUnifiedTestSecondsToExamEnd();
			changeViewFromData();
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		} else {
			ll_content.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The index of the first subjective question in questionList, which equals the number of
	 * choice questions; it stays 0 when there are no subjective questions. Example: 20 choice and
	 * 5 subjective questions give 20, so pages 20 to 24 are subjective.
	 */
	private int firstSQuestionPosition;

	private void changeViewFromData() {
		course_all_code.setText("/" + intentData.choiceQuestions.size());
		upPager.setBackgroundResource(R.drawable.icon_no_up_paper);
		new TypeToken<List<Question>>() {
		}.getType();

		// Copies the choice list so that appending subjective questions does not change
		// intentData.choiceQuestions.
		questionList = new ArrayList<Question>(intentData.choiceQuestions);

		List<Question> sqList = intentData.subjectiveQuestions;
		if (sqList != null && sqList.size() > 0) {
			hasSubjectiveQuestion = true;
			firstSQuestionPosition = questionList.size();
			questionList.addAll(sqList);
		}

		try {
			answer_pager_head.setText("1");
			// An empty question list throws here; the catch below only closes the progress dialog,
			// and no adapter is set.
			Question question = questionList.get(0);
			setQuestionTypeByQuestion(question);
			// The next-page icon is set here because onPageSelected does not run for the first
			// page, so a single-question paper would otherwise show an active next icon.
			if (questionList.size() <= 1) {
				next_pager.setBackgroundResource(R.drawable.icon_no_down_paper);// 下一页不可点
			}

			int idx = 0;

			// Seeds both maps with answers the server already holds; idx equals the page index. A
			// null or empty answer marks the page unanswered, and two questions with the same id
			// would share one map entry.
			for (Question paperQuestion : questionList) {
				ExamAnswerEntity examAnswerEntity = new ExamAnswerEntity(paperQuestion.getId(),
						paperQuestion.getPsqId(), idx);
				examAnswerEntity.setuAnswer(paperQuestion.getUserAnswers());
				unSubmitAnswerMap.put(examAnswerEntity.getQuestionId(), examAnswerEntity);
				if (paperQuestion.getUserAnswers() != null && !(paperQuestion.getUserAnswers()).equals("")) {
					answerPositionStatusMap.put(idx, true);
				} else {
					answerPositionStatusMap.put(idx, false);
				}
				idx++;
			}

			ExamQuestionStateAdapter examQuestionStateAdapter = new ExamQuestionStateAdapter(getSupportFragmentManager(),
					this, questionList, true);
			examQuestionStateAdapter.setcQuestionHead(intentData.cPageHead);
			examQuestionStateAdapter.setsQuestionHead(intentData.sPageHead);
			examQuestionStateAdapter.setFirstSQuestionPosition(firstSQuestionPosition);
			viewPager.setAdapter(examQuestionStateAdapter);
			viewPager.getParent().requestDisallowInterceptTouchEvent(false);
			closeProgressDialog();
		} catch (Exception e) {
			closeProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Types 1 and 2 are labelled as choice questions according to QuestionUtils; if neither the
	 * multi nor the single check matches, the label keeps its previous text. Every other type is
	 * labelled subjective.
	 */
	private void setQuestionTypeByQuestion(Question question) {
		if (question.getType() == 1 || question.getType() == 2) {// 选择
			if (QuestionUtils.isQuestionMultiType(question)) {
				choice_content.setText("多选题");
			} else if (QuestionUtils.isQuestionSingleType(question)) {
				choice_content.setText("单选题");
			}
		} else {
			choice_content.setText("主观题");
		}

	}

	/**
	 * 获取模拟考试倒计时
	 */
	private void getUnifiedTestSecondsToExamEnd() {
		String url = UrlUtils.getUnifiedTestSecondsToExamEnd();
		// With no URL no request is sent, so the chronometer never starts and miss stays 0.
		if (url != null) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						Gson gson = new Gson();
						UnifiedTestRemainTime result = gson.fromJson(responseInfo.result, UnifiedTestRemainTime.class);
						// Only code 1 sets the remaining seconds and starts the timer; a code that
						// is not numeric makes parseInt throw.
						if (Integer.parseInt(result.getCode()) == 1) {
							// 获得秒数，并启动倒计时
							miss = result.getCountDown();
							timer.start();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String errorMsg) {
					super.onFailure(error, errorMsg);
				}
			});
		}

	}

	@Override
	protected void initEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showExitConfirmDialog(ActivityUnifyTestAnswer.this, "本次测试未完成，是否退出？");
			}
		});

		// 每秒倒计时一次，时间到了就自动交卷
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer ch) {
				// Chronometer ticks about once per second, so each tick removes one second from
				// the remaining time.
				miss--;
				// 剩余10分钟时文字改成红色，提示考生要赶快
				if (miss < 600) {
					ch.setTextColor(Color.RED);
				}
				// Replaces the chronometer's own elapsed-time text with the remaining time, for
				// example 3725 shown as 01:02:05.
				ch.setText(formatMiss(miss));
				questionTimeSpend++;
				if (miss <= 0) {
					// Stopping the timer prevents further ticks from running the submission again;
					// the timed submission passes 2 as submitWay, where manual submissions pass 1.
					timer.stop();
					saveExamPaper(true, 2);// 时间到，提交试卷
				}

			}
		});
		next_pager.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				nextViewPaper();
			}
		});

		upPager.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				upViewPaper();
			}
		});
		ln_btn_exams.setOnClickListener(new View.OnClickListener() { // 交卷
			public void onClick(View view) {
				// Any page still marked false leads to a confirmation dialog; with none, the paper
				// is submitted directly unless DoubleClickFilter reports a repeated click.
				int unAnswerNum = calUnAnswerQuestionNum(answerPositionStatusMap);
				if (unAnswerNum > 0) {
					String msg = "您还有" + unAnswerNum + "道题未答，是否提交?";
					dialogNoFinishPaper(ActivityUnifyTestAnswer.this, msg);
				} else {
					if (!DoubleClickFilter.isDoubleClick()) {
						saveExamPaper(true, 1);
					}

				}
			}
		});

		ln_btn_answer_sheet.setOnClickListener(new View.OnClickListener() { // 答题卡
			@Override
			public void onClick(View v) {
				openAnswerSheetActivity();
			}
		});

		iv_network_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	/**
	 * Splits the page states at firstSQuestionPosition into choice and subjective lists for the
	 * answer sheet. It also records lastTime so onActivityResult can deduct the time spent there.
	 */
	private void openAnswerSheetActivity() {
		Intent intent = new Intent(ActivityUnifyTestAnswer.this, ActivityAnswerSheet.class);
		// 把选择题的 状态答案转集合。
		intentData.choiceQuestionAnswers = BusinessUtils.choiceStateMapToList(getCSubMapFromKey(answerPositionStatusMap));
		intentData.subjectiveQuestionAnswers = BusinessUtils.subjectStateMapToList(getSSubMapFromKey(answerPositionStatusMap));

		intentData.hasSubjectiveQuestion = hasSubjectiveQuestion;
		lastTime = SystemClock.elapsedRealtime();
		intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
		startActivityForResult(intent, 0);
	}

	/** 截取主观题部分的答题状态，key 从0重新编号 */
	private Map<Integer, Boolean> getSSubMapFromKey(Map<Integer, Boolean> map) {
		// Copies the states from firstSQuestionPosition to the end, renumbered from 0. Example:
		// with 20 choice and 5 subjective questions, keys 20 to 24 become 0 to 4. With no
		// subjective questions the start is 0, so the whole map is copied; an empty map gives
		// null.
		Map<Integer, Boolean> map1 = null;

		if (map != null && map.size() != 0) {
			map1 = new HashMap<Integer, Boolean>();
			int index = 0;
			for (int i = firstSQuestionPosition; i < map.size(); i++) {
				map1.put(index, map.get(i));
				index++;
			}
		}
		return map1;

	}

	/** 截取选择题部分的答题状态 */
	private Map<Integer, Boolean> getCSubMapFromKey(Map<Integer, Boolean> map) {
		// Copies keys 0 to firstSQuestionPosition minus 1. When firstSQuestionPosition is 0 it
		// copies the whole map; an empty or null map gives null.
		Map<Integer, Boolean> map1 = null;

		if (map != null && map.size() != 0) {
			map1 = new HashMap<Integer, Boolean>();
			int location = map.size();
			if (firstSQuestionPosition != 0) {
				location = firstSQuestionPosition;
			}
			for (int i = 0; i < location; i++) {
				map1.put(i, map.get(i));
			}
		}
		return map1;

	}

	private int calUnAnswerQuestionNum(Map<Integer, Boolean> answerPositionStatusMap) {
		Set<Integer> set = answerPositionStatusMap.keySet();
		Iterator<Integer> it = set.iterator();
		int unAnswerNum = 0;
		while (it.hasNext()) {
			Integer key = it.next();
			Boolean bool = answerPositionStatusMap.get(key);
			// Comparing the Boolean with false unboxes it; the values come only from the puts in
			// changeViewFromData and setUserAnswer, which store true or false.
			if (bool == false) { // 没有答题
				unAnswerNum++;
			}
		}
		return unAnswerNum;
	}

	/**
	 * 格式化秒数为时分秒
	 * 
	 * @param miss long类型的秒数
	 * @return 格式化后的字符串
	 */
	public String formatMiss(long miss) {
		// Each part is zero-padded to two digits, and hours are not capped. Example: 3725 seconds
		// gives 01:02:05, and 36000 gives 10:00:00.
		String hh, mm, ss;
		if (miss / 3600 > 9) {
			hh = miss / 3600 + "";
		} else {
			hh = "0" + miss / 3600;
		}
		if ((miss % 3600) / 60 > 9) {
			mm = (miss % 3600) / 60 + "";
		} else {
			mm = "0" + (miss % 3600) / 60;
		}
		if ((miss % 3600) % 60 > 9) {
			ss = (miss % 3600) % 60 + "";
		} else {
			ss = "0" + (miss % 3600) % 60;
		}
		return hh + ":" + mm + ":" + ss;
	}

	private void initViewPagerScroll() {
		try {
			Field mScroller = null;
			// Swaps ViewPager's private scroller for a ViewPagerScroller through reflection. If
			// the field is absent or cannot be set, the exception is ignored and the pager keeps
			// its default scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * 切换到下一题
	 */
	public void nextViewPaper() {
		int position = viewPager.getCurrentItem();
		// No bounds check is done here, because ViewPager clamps the index: on the last page this
		// leaves the page unchanged, and upViewPaper behaves the same on the first page.
		viewPager.setCurrentItem(position + 1);
	}

	/**
	 * 切换到上一题
	 */
	public void upViewPaper() {
		int position = viewPager.getCurrentItem();
		viewPager.setCurrentItem(position - 1);
	}

	@Override
	public void showProgressDialog() {
		ProgressDialogUtils.showProgressDialog(ActivityUnifyTestAnswer.this,
				getResources().getString(R.string.loading));
	}

	@Override
	public void showProgressDialog(String loadingStr) {
		ProgressDialogUtils.showProgressDialog(ActivityUnifyTestAnswer.this, loadingStr);
	}

	@Override
	public void closeProgressDialog() {
		ProgressDialogUtils.closeProgressDialog();
	}

	/**
	 * 保存用户做的试题到服务器
	 */
	private void saveTestResults(final Question question, String answerStr, int timeSpend, final int postion) {
		// Posts a single answer. On a success callback the entry is removed from
		// unSubmitAnswerMap, so saveExamPaper later batches only answers not yet posted;
		// setUserAnswer recreates the entry if the user answers again.
		Map<String, String> params = new HashMap<String, String>();
		params.put("questionId", String.valueOf(question.getId()));
		params.put("psqId", String.valueOf(question.getPsqId()));
		params.put("uAnswers", answerStr);
		params.put("time", String.valueOf(timeSpend));
		RequestParams requestParams = UrlUtils.getRequestParamsByInputParams(params);

		String url = UrlUtils.getSaveExamQuestionUnifyResult();
		MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, requestParams, new HttpRequestCallBack<String>(
				this) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null) {
					unSubmitAnswerMap.remove(question.getId());
				}

			}
		});
	}

	public void setUserAnswer(String answer, int postionInt) {
		int position = viewPager.getCurrentItem();
		// An answer is recorded only when the caller's position matches the page being shown;
		// reports for any other page are dropped.
		if (position == postionInt) {
			Question currentQuestion = questionList.get(position);
			ExamAnswerEntity examAnswerEntity = unSubmitAnswerMap.get(currentQuestion.getId());
			// The entry may be missing because a successful saveTestResults removed it, so a new
			// one is created with the current page as its position.
			if (examAnswerEntity == null) {
				examAnswerEntity = new ExamAnswerEntity(currentQuestion.getId(), currentQuestion.getPsqId(), position);
				unSubmitAnswerMap.put(currentQuestion.getId(), examAnswerEntity);
			}
			examAnswerEntity.setuAnswer(answer);
			examAnswerEntity.setTime(questionTimeSpend);
			// An empty or null answer puts the page back to unanswered, so clearing a choice
			// counts again in the unanswered total.
			if (answer != null && answer.length() != 0) {
				answerPositionStatusMap.put(position, true);
			} else {
				answerPositionStatusMap.put(position, false);
			}
		}
	}

	private void saveTestMultiResults(final List<String> questionIds, final List<String> psqIds,
			final List<String> answerStrs, final List<String> timeSpends, final boolean isSubmit, final int submitWay) {
		// The four arrays run in parallel, so index i in each describes the same answer. Grading
		// is requested only from onSuccess, and only when isSubmit is true.
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("questionId", questionIds.toArray(new String[questionIds.size()]));
		params.put("psqId", psqIds.toArray(new String[psqIds.size()]));
		params.put("uAnswers", answerStrs.toArray(new String[answerStrs.size()]));
		params.put("time", timeSpends.toArray(new String[timeSpends.size()]));
		RequestParams requestParams = UrlUtils.getRequestParamsByInputParamsArray(params);

		String url = UrlUtils.getSaveExamQuestionUnifyResult();
		MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, requestParams, new HttpRequestCallBack<String>(
				this) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isSubmit) {
					submitExamPaperRequest(submitWay);
				}
			}
		});
	}

	/**
	 * 保存试卷
	 * 
	 * @param isSubmit 保存后是否提交试卷
	 */
	private void saveExamPaper(boolean isSubmit, int submitWay) {
		// The progress dialog is shown even for a save-only call from the exit dialog, because
		// isSubmit is not checked here.
		showProgressDialog("正在交卷中...");
		Iterator<Long> it = unSubmitAnswerMap.keySet().iterator();
		List<String> questionIds = new ArrayList<String>();
		List<String> psqIds = new ArrayList<String>();
		List<String> uAnswers = new ArrayList<String>();
		List<String> times = new ArrayList<String>();

		while (it.hasNext()) {
			Long questionId = it.next();
			ExamAnswerEntity eae = unSubmitAnswerMap.get(questionId);
			// Entries with a null answer are left out, but empty strings are sent. If nothing is
			// pending, the batch request still goes out with empty arrays, so submission still
			// proceeds.
			if (eae.getuAnswer() != null) {
				questionIds.add(String.valueOf(eae.getQuestionId()));
				psqIds.add(String.valueOf(eae.getPsqId()));
				uAnswers.add(eae.getuAnswer());
				times.add(String.valueOf(eae.getTime()));
			}
		}
		saveTestMultiResults(questionIds, psqIds, uAnswers, times, isSubmit, submitWay);

	}

	private void submitExamPaperRequest(int submitWay) {
		// submitWay is passed into the URL builder; a null URL sends nothing.
		String url = UrlUtils.getSaveExamUnifyPaper(submitWay);
		if (url != null) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						loadUnifyTestResult(responseInfo.result);
					}
				}
			});
		}
	}

	/**
	 * 解析交卷结果并跳转到成绩页面
	 */
	private void loadUnifyTestResult(String json) {
		Gson gson = new Gson();
		UnifyTestResult unifyTestResult = gson.fromJson(json, UnifyTestResult.class);
		// Only code 1 leads to the result screen. Any other code closes the progress dialog and
		// says so, and the paper can be submitted again.
		if (Integer.parseInt(unifyTestResult.getCode()) == 1) {
			closeProgressDialog();
			Intent intent = new Intent(ActivityUnifyTestAnswer.this, ActivityUnifyTestResult.class);
			intentData.choiceScore = unifyTestResult.getUnifiedResult().getChoiceScore() + "";
			intentData.totalScore = unifyTestResult.getUnifiedPaper().getTotalScore() + "";
			// Page type 2 is taken to mean the paper has subjective questions. finish removes the
			// test screen, so Back from the result screen does not return to it.
			intentData.hasSubjectiveQuestion = unifyTestResult.getUnifiedPaper().getPageType() == 2 ? true : false;
			intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
			startActivity(intent);
			finish();
		} else {
			closeProgressDialog();
			ToastUtils.showToast("请求失败，请稍后重试");
		}

	}

	// 试题未答完时的交卷确认
	public void dialogNoFinishPaper(Context context, String Msg) {
		new AlertIosDialog(context).builder().setTitle("提示").setCancelable(false).setMsg(Msg)
				.setPositiveButton("提交试卷", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The same double-click guard as the submit button keeps one confirmation
						// from sending the batch twice.
						if (!DoubleClickFilter.isDoubleClick()) {
							saveExamPaper(true, 1);
						}
					}
				}).setNegativeButton("继续答题", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "Continue answering" opens the answer sheet instead of only closing the
						// dialog.
						openAnswerSheetActivity();
					}
				}).show();
	}

	// 测试未完成，是否退出
	private void showExitConfirmDialog(Context context, String Msg) {
		new AlertIosDialog(context).builder().setTitle("提示").setCancelable(false).setMsg(Msg)
				.setPositiveButton("直接退出", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 保存试卷，不交卷
						saveExamPaper(false, 1);
						// The activity finishes at once, without waiting for the save request
						// started just above.
						ActivityUnifyTestAnswer.this.finish();
					}
				}).setNegativeButton("继续答题", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the answer sheet closes the test. The lines below still run
		// afterwards, so miss is adjusted and a page may still be selected.
		switch (resultCode) {
		case 1:
			finish();
			break;

		default:
			break;
		}

		// Deducts the whole seconds since openAnswerSheetActivity set lastTime; for example,
		// 125,400 ms in the sheet takes 125 from miss.
		miss -= (int) (SystemClock.elapsedRealtime() - lastTime) / 1000;
		if (data != null) {
			// A missing position extra reads as 0, which moves the pager to the first page.
			int position = data.getExtras().getInt("position");
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true consumes Back, so the activity only closes through the exit dialog.
			handled = true;
			// 主动回调返回方法
			showExitConfirmDialog(ActivityUnifyTestAnswer.this, "本次测试未完成，是否退出？");
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * ViewPager切换监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Pages in the subjective part are numbered within that part; with 20 choice and 5
			// subjective questions, page 22 shows 3/5. With no subjective questions
			// firstSQuestionPosition is 0, so every page takes this branch and is counted against
			// the choice total.
			if (position >= firstSQuestionPosition) {
				answer_pager_head.setText("" + (position - firstSQuestionPosition + 1));
				if (firstSQuestionPosition == 0) {
					course_all_code.setText("/" + intentData.choiceQuestions.size());
				} else {
					course_all_code.setText("/" + intentData.subjectiveQuestions.size());
				}
			} else {
				answer_pager_head.setText("" + (position + 1));
				course_all_code.setText("/" + intentData.choiceQuestions.size());
			}
			// Only the icons change at the first and last pages; the buttons stay clickable and
			// rely on ViewPager clamping.
			if (ActivityUnifyTestAnswer.this.viewPager.getCurrentItem() == 0) {
				// 上一页不可点
				upPager.setBackgroundResource(R.drawable.icon_no_up_paper);
			} else {
				upPager.setBackgroundResource(R.drawable.icon_up_paper);
			}
			if (ActivityUnifyTestAnswer.this.viewPager.getCurrentItem() == (viewPager.getAdapter()).getCount() - 1) {
				// 下一页不可点
				next_pager.setBackgroundResource(R.drawable.icon_no_down_paper);
			} else {
				next_pager.setBackgroundResource(R.drawable.icon_down_paper);
			}
			Question currentQuestion = questionList.get(position);
			setQuestionTypeByQuestion(currentQuestion);

			// 切换页面时保存上一题的答案
			Question answerQuestion = questionList.get(prePosition);
			// This must run before questionTimeSpend is reset and prePosition is updated, so the
			// answer and time sent belong to the page just left. Nothing is posted when the entry
			// was already removed by an earlier successful save.
			ExamAnswerEntity examAnswerEntity = unSubmitAnswerMap.get(answerQuestion.getId());
			if (examAnswerEntity != null) {
				saveTestResults(answerQuestion, examAnswerEntity.getuAnswer(), questionTimeSpend, prePosition);
			}

			questionTimeSpend = 0;
			SharedPrefsUtils.putValue(ActivityUnifyTestAnswer.this, Constant.SAVEPOSTION, "1");
			prePosition = position;
			// 隐藏软键盘
			if (ActivityUnifyTestAnswer.this.getCurrentFocus() != null) {
				if (ActivityUnifyTestAnswer.this.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(ActivityUnifyTestAnswer.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

}
