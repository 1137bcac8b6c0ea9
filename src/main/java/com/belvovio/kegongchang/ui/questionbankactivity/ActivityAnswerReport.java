/*
 * Shows an exam report. When the network is up, it reads the IntentData extra, posts to the
 * exam-report URL and parses the JSON with Gson. If the response code is 1, it fills in the total
 * and correct counts, the correct-rate bar and a grid of per-question states. Without a network it
 * shows a refresh panel whose icon reruns initData. The buttons and grid cells pass the same
 * IntentData, with choiceQuestionAnswers rebuilt from countAnswer, either to the parsing page or
 * back to the answering screen named in intentData.from. The back arrow, the back key and every
 * forward step all leave through finishSelfActivity.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.MTextView;
import com.belvovio.kegongchang.entity.exam.ExamReportResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.ui.adapter.ChoiceQuestionStateAdapter;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 答题报告
 */
public class ActivityAnswerReport extends BaseActivity2 {
	private static final String TAG = "ActivityAnswerReport";
	private ImageView btn_back_rect;
	protected GridView dialogGridView;
	protected TextView tv_all, tv_right;
	private FrameLayout fl_correct_rate;// 正确率
	private TextView tv_left_progress, tv_right_progress;
	private Button btn_continue_to_do, btn_view_analysis;// 继续做题、查看解析
	protected IntentData intentData;
	private MTextView tv_pause_timer;
	/**
	 * Per-question answer map from the report. It starts empty and is replaced as a whole by
	 * changeViewFromData. Its keys, listed by BusinessUtils.mapToListFromKey, feed both the state
	 * grid and the choiceQuestionAnswers handed to later screens.
	 */
	protected Map<Integer, Integer> countAnswer = new HashMap<Integer, Integer>();
	private RelativeLayout rl_answer_report, rl_network_refresh;
	private ImageView iv_network_refresh; // 网络更新图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Protected hook so a subclass can inflate a different layout. It must run before
		// initView, because findViewById only finds views once a layout is set.
		setContentView();
		initView();
		initData();
		initEvent();
	}

	protected void setContentView() {
		setContentView(R.layout.activity_answerreport);
	}

	/**
	 * Total and correct counts both come from the report. For example, a countAnswerMap of 20
	 * entries with a correctCount of 15 gives the text "共20道题,你答对了" plus "15", and a bar drawn for
	 * 15 out of 20.
	 */
	protected void changeViewFromData(ExamReportResult examReportResult) {
		countAnswer = examReportResult.getCountAnswerMap();
		// The subjective keys are stored on intentData so the parsing or answering screen launched
		// later receives them.
		intentData.subjectiveQuestionAnswers = BusinessUtils.mapToListFromKey(examReportResult.getSubjectiveAnswerMap());
		tv_all.setText("共" + examReportResult.getCountAnswerMap().size()
				+ "道题,你答对了");
		tv_right.setText("" + examReportResult.getExamReport().getCorrectCount());
		setQuestionReportProgress(
				examReportResult.getExamReport().getCorrectCount(),
				examReportResult.getCountAnswerMap().size());
		// Grid cells follow the order of this key list, and the grid click handler passes the cell
		// position on as positionIndex.
		List<Integer> list = BusinessUtils.mapToListFromKey(countAnswer);
		dialogGridView.setAdapter(new ChoiceQuestionStateAdapter(
				ActivityAnswerReport.this, list));
	}

	@Override
	protected void initView() {
		dialogGridView = (GridView) findViewById(R.id.gridview_baogao);
		btn_back_rect = (ImageView) findViewById(R.id.btn_back_rect);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_all = (TextView) findViewById(R.id.tv_all);
		fl_correct_rate = (FrameLayout) findViewById(R.id.fl_correct_rate);
		tv_left_progress = (TextView) findViewById(R.id.tv_left_progress);
		tv_right_progress = (TextView) findViewById(R.id.tv_right_progress);
		btn_continue_to_do = (Button) findViewById(R.id.btn_continue_to_do);
		btn_view_analysis = (Button) findViewById(R.id.btn_view_analysis);
		tv_pause_timer = (MTextView) findViewById(R.id.tv_pause_timer);
		rl_answer_report = (RelativeLayout) findViewById(R.id.rl_answer_report);
		rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
		iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);

	}

	@Override
	protected void initData() {
		// The IntentData extra is read only in the connected branch. The refresh icon calls this
		// method again to retry the whole load.
		if (super.isNetWorkConnect()) {
			super.showProgressDialog();
			Intent intent = getIntent();
			intentData = (IntentData) intent
					.getSerializableExtra(IntentData.INTENT_DATA_NAME);
			tv_pause_timer.setText(intentData.paperTitle);
			examReport();
			rl_answer_report.setVisibility(View.VISIBLE);
			rl_network_refresh.setVisibility(View.GONE);
		} else { // 无网络连接
			rl_answer_report.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initEvent() {
		btn_view_analysis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Properties prop2 = new Properties();
				prop2.setProperty("clickCheckAnalysis", "");
				StatService.trackCustomKVEvent(ActivityAnswerReport.this,
						"clickCheckAnalysis",
						prop2);
				Intent intent = new Intent(ActivityAnswerReport.this,
						ActivityQuestionParsing.class);
				intentData.choiceQuestionAnswers = BusinessUtils.mapToListFromKey(countAnswer);
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				startActivity(intent);
				finishSelfActivity();
			}
		});

		btn_back_rect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishSelfActivity();
			}
		});

		btn_continue_to_do.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Properties prop2 = new Properties();
				prop2.setProperty("clickContinueTest", "");
				StatService.trackCustomKVEvent(ActivityAnswerReport.this,
						"clickContinueTest",
						prop2);
				Intent intent = null;
				// The literal is on the left of equals, so a null from is safe. Any unmatched
				// value, null included, falls through to ActivityClassAnswer.
				if ("ActivityClassSkillTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityAnswerReport.this,
							ActivityClassSkillTestAnswer.class);
				} else if ("ActivitySimulationTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityAnswerReport.this,
							ActivitySimulationTestAnswer.class);
				} else if ("ActivityTrainingErrorTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityAnswerReport.this,
							ActivityTrainingErrorTestAnswer.class);
				} else if ("ActivityTrainingFavouriteTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityAnswerReport.this,
							ActivityTrainingFavouriteTestAnswer.class);
				} else {
					
					intent = new Intent(ActivityAnswerReport.this,
							ActivityClassAnswer.class);
				}
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				startActivity(intent);
				finishSelfActivity();
			}
		});
		dialogGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActivityAnswerReport.this,
						ActivityQuestionParsing.class);
				// The tapped cell position tells the parsing page which question to open first.
				intentData.positionIndex = position;
				intentData.choiceQuestionAnswers = BusinessUtils.mapToListFromKey(countAnswer);
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				startActivity(intent);
				finishSelfActivity();
			}
		});

		iv_network_refresh.setOnClickListener(new View.OnClickListener() { // 网络刷新
					@Override
					public void onClick(View v) {
						initData();
					}
				});
		BusinessUtils.registerLivingRate(); // 注册
	}

	protected void finishSelfActivity() {
		// Result code 1 is returned to the caller on every exit path: the back arrow, the back key
		// and each screen this activity forwards to.
		setResult(1);
		finish();
	}

	// 考试成绩
	private void examReport() {
		showProgressDialog();
		startExamReport(UrlUtils.getExamReport(intentData.paperId,
				intentData.examResultId));
		Log.i(TAG,
				"考试成绩url="
						+ UrlUtils.getExamReport(intentData.paperId,
								intentData.examResultId));
	}

	// 考试成绩
	private void startExamReport(String url) {
		if (url != null) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url,
					new HttpRequestCallBack<String>(ActivityAnswerReport.this) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The progress dialog is closed only on a non-null success. Failures
							// are handled by HttpRequestCallBack's own onFailure.
							if (responseInfo != null) {
								ActivityAnswerReport.this.loadJsonExamReport(responseInfo.result);
								ActivityAnswerReport.this.closeProgressDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
						}
					});
		}
	}

	private void loadJsonExamReport(String info) {
		Gson gson = new Gson();
		ExamReportResult examReportResult = gson.fromJson(info,
				ExamReportResult.class);
		// Only code 1 updates the views. Any other code leaves the screen unchanged.
		if (examReportResult.getCode() == 1) {
			changeViewFromData(examReportResult);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed here and routed through finishSelfActivity so the caller still receives
		// result 1. Other keys keep the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finishSelfActivity();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return (result);
	}

	// 设置正确率
	protected void setQuestionReportProgress(double curr, double total) {
		// Ratio of correct to total. A total of 0 gives NaN, which passes neither clamp and casts
		// to a bar width of 0.
		double cp = curr / total;
		if (cp != 0) {
			// A nonzero ratio below 1/30 is raised so the bar stays visible, and one between 7/8
			// and 1 is lowered so space remains for the wrong count. For example, 1 of 40 (0.025)
			// becomes 1/30, 39 of 40 (0.975) becomes 0.875, and 0 stays 0.
			if (cp < 1.0 / 30) {// 如果小于最小比率，则按照最小比率显示
				cp = 1.0 / 30;
			} else if (cp > 7.0 / 8.0 && cp != 1) { // 如果大于最大比率，则按照最大比率显示,不包含当前比率为1的情况
				cp = 7.0 / 8.0;
			}
		}
		// Full bar width in pixels. The left part takes width × cp of it.
		int width = (int) getResources().getDimension(
				R.dimen.answer_report_correct_rate_width);
		int cWidth = (int) (width * cp);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv_left_progress
				.getLayoutParams();
		// A perfect score fills the parent instead of using the computed width.
		if (cp == 1) {
			lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = cWidth;
		}
		tv_left_progress.setLayoutParams(lp);
		tv_left_progress.setText(StringUtils.double2IntFormat(curr));
		// The right label is touched only when some answers are wrong. Its right padding centres
		// the text in the remaining space, estimating the text width as character count × text
		// size. For example, width 300, cWidth 200, "5" and text size 30 give a padding of (300 −
		// 200 − 30) / 2 = 35.
		if (total - curr > 0) {
			// change tv_right_progress
			String decStr = StringUtils.double2IntFormat(total - curr);
			int paddingRight = (int) ((width - cWidth - decStr.length()
					* tv_right_progress.getTextSize()) / 2.0f);
			tv_right_progress.setPadding(0, 0, paddingRight, 0);
			tv_right_progress.setText(decStr);
		}
	}
}
