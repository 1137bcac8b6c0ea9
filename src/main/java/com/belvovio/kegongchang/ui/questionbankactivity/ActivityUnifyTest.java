/*
 * Lists unified exams from the exam server and opens one once the server says its start time has
 * passed. Each load first fetches the server's current time and then the exam list, so the adapter
 * and the auto-refresh delay both use server time rather than device time. A delayed Runnable
 * repeats that load when the next exam starts. Tapping an item checks server time again, then
 * requests the paper. The response leads to the answer screen, the first-time guide or the result
 * screen, each fed an IntentData built in the callbacks. onResume starts loading and onPause
 * cancels the pending refresh.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.ExamNetTime;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Paper;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.entity.exam.UnifyTest;
import com.belvovio.kegongchang.entity.exam.UnifyTestListResult;
import com.belvovio.kegongchang.entity.exam.UnifyTestPaperResult;
import com.belvovio.kegongchang.ui.adapter.UnifyTestListAdapter;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.DateUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 统考页面界面
 */
public class ActivityUnifyTest extends BaseActivity2 {

	private ListView lv_list;
	private LinearLayout ll_listView;
	private RelativeLayout rl_emptybox;

	private ImageView btn_back_testing;

	private List<UnifyTest> unifyTestList;
	private UnifyTestListAdapter unifyTestListAdapter = null;
	private UnifyTestListResult unifyTestListResult;
	private UnifyTest unifyTest;

	/**
	 * Server time from the latest successful time request, shared by the list load (adapter,
	 * refresh delay) and the item-click start check. It is compared with exam begin times, and
	 * their difference is used as a postDelayed delay in milliseconds.
	 */
	private long netNowTime;

	/**
	 * Created on the first click that passes the start check and reused for later clicks;
	 * loadExamPaper fills it before it goes into an Intent.
	 */
	private IntentData intentData;

	private Handler handler;

	/**
	 * Re-runs the time and list fetch; posted by autoRefreshUnifyTestList and removed in onPause.
	 */
	private Runnable runable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unify_test);
		initView();
		initEvent();
	}

	private RelativeLayout rl_network_refresh;
	private ImageView iv_network_refresh;

	@Override
	protected void initView() {
		btn_back_testing = (ImageView) findViewById(R.id.btn_back_testing);
		lv_list = (ListView) findViewById(R.id.lv_testing_list);
		ll_listView = (LinearLayout) findViewById(R.id.ll_listView);
		rl_emptybox = (RelativeLayout) findViewById(R.id.rl_emptybox);

		rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
		iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);

		lv_list.setDivider(null);
	}

	@Override
	protected void initEvent() {
		/**
		 * 返回按钮退出
		 */
		btn_back_testing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 点击统考后获取服务器当前时间，已到开考时间则进入考试
		 */
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while the list is empty, for example after initData has cleared it
				// for a reload.
				if (null != unifyTestList && unifyTestList.size() > 0) {
					unifyTest = unifyTestList.get(position);
					startUnifyTestFromNowTime(unifyTest);
				}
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
	 * 根据服务器当前时间判断是否开始统考
	 */
	private void startUnifyTestFromNowTime(final UnifyTest unifyTest) {

		String url = UrlUtils.getExamServerNowTime();
		if (null != url) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (null != responseInfo) {
						Gson gson = new Gson();
						ExamNetTime result = gson.fromJson(responseInfo.result, ExamNetTime.class);
						if (Integer.parseInt(result.getCode()) == 1) {

							netNowTime = result.getNowTime();

							// Example: server time 1000 and begin 1000 enters the exam; with begin
							// 1500 nothing happens and no message is shown.
							if (netNowTime >= unifyTest.getExamBeginTime()) {// 开考
								if (null == intentData) {
									intentData = new IntentData();
								}
								String unifiedId = String.valueOf(unifyTest.getId());
								// 开考，点击进入考试
								showProgressDialog();
								startUnifyTest(unifiedId);
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String message) {
					super.onFailure(error, message);
				}
			});
		}
	}

	/**
	 * 开始统考
	 */
	private void startUnifyTest(String unifiedId) {
		String url = UrlUtils.unifyTest(unifiedId);
		if (null != url) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (null != responseInfo) {
						loadExamPaper(responseInfo.result);
					}
				}
			});
		}
	}

	/**
	 * 加载试卷
	 */
	private void loadExamPaper(String json) {
		Gson gson = new Gson();
		UnifyTestPaperResult unifyTestPaperResult = gson.fromJson(json, UnifyTestPaperResult.class);
		closeProgressDialog();
		Bugtags.log("ActivityUnifyTest_LoadExamPaper_Json :: " + json);
		// Code 1 opens the exam, code 2 means the paper was already submitted and shows the
		// result, and any other code only shows a toast.
		if (unifyTestPaperResult.getCode() == 1) {// 进入考试
			intentData.pagerTotalNum = unifyTestPaperResult.getPaper().getTotalNum();
			Type lt = new TypeToken<List<Question>>() {}.getType();
			List<Question> cqList = gson.fromJson(unifyTestPaperResult.getCqList(), lt);
			List<Question> sqList = gson.fromJson(unifyTestPaperResult.getSqList(), lt);
			intentData.choiceQuestions = cqList;
			intentData.subjectiveQuestions = sqList;
			if (sqList != null && sqList.size() > 0) {
				intentData.hasSubjectiveQuestion = true;
				// Subjective questions are numbered after all choice questions, so with 20 choice
				// questions the first subjective one is at index 20; this reads cqList.size(), so
				// it expects a choice list whenever subjective questions exist.
				intentData.firstSQuestionPosition = cqList.size();
			}
			Paper paper = unifyTestPaperResult.getPaper();
			intentData.paperId = paper.getId();
			intentData.paperTitle = paper.getTitle();
			intentData.cPageHead = paper.getcPageHead();
			intentData.sPageHead = paper.getsPageHead();
			String endTime = "";
			try {
				// Uses the field set by the click handler, which is the exam that was tapped; if
				// formatting throws, the end time stays an empty string.
				endTime = DateUtils.longToString(unifyTest.getExamEndTime(), "yyyy年 M月d日 HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			intentData.unifyTestEndtime = endTime;

			// 判断是否完成过新手指引
			String passport = SharedPrefsUtils.getValue(Constant.USER_NAME_SAVE, "");
			// The key is per account, so the guide is shown once per saved user name.
			String key = passport + "_hasExam_unifyTest";
			boolean hasExam = SharedPrefsUtils.getValue(key, false);
			Intent intent;// 目标intent

			if (hasExam) {// 已完成
				intent = new Intent(this, ActivityUnifyTestAnswer.class);

			} else {// 未完成，跳转到新手指引
				intent = new Intent(this, ActivityExamNewGuide.class);
				intentData.from = "ActivityUnifyTest";
				// The flag is saved before the guide opens, so the next entry goes straight to the
				// answer screen even if the guide was left early.
				SharedPrefsUtils.putValue(key, true);
			}

			if (null != intentData) {
				// 将数据放入intent中
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
			} else {
				Log.e("intentData为空", "intentData为空！！！");
			}
			startActivity(intent);

		} else if (unifyTestPaperResult.getCode() == 2) {// 试卷已提交
			Intent intent = new Intent(this, ActivityUnifyTestResult.class);

			intentData.paperTitle = unifyTestPaperResult.getUnifiedPaper().getTitle();
			intentData.choiceScore = unifyTestPaperResult.getUnifiedResult().getChoiceScore() + "";
			intentData.totalScore = unifyTestPaperResult.getUnifiedPaper().getTotalScore() + "";
			// The result screen learns about subjective questions only from the paper's page type:
			// 2 means yes, any other value means no.
			intentData.hasSubjectiveQuestion = (unifyTestPaperResult.getUnifiedPaper().getPageType() == 2);

			String endTime = "";
			try {
				endTime = DateUtils.longToString(unifyTest.getExamEndTime(), "yyyy年 M月d日 HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			intentData.unifyTestEndtime = endTime;
			if (null != intentData) {
				// 将数据放入intent中
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
			} else {
				Log.e("intentData为空", "intentData为空！！！");
			}
			startActivity(intent);
		} else {
			ToastUtils.showToast("请求失败，请稍后重试");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void initData() {
		// When offline, the list and empty box are hidden and the refresh panel is shown; its icon
		// calls this method again.
		if (super.isNetWorkConnect()) {
			if (null == unifyTestList) {
				unifyTestList = new ArrayList<UnifyTest>();
			} else {
				// Clearing the list and notifying the adapter lets the list redraw before the new
				// data arrives.
				unifyTestList.clear();
			}
			if (handler == null) {
				handler = new Handler();
			}
			if (runable == null) {
				runable = new Runnable() {
					@Override
					public void run() {
						getUnifyTestListFromNetNowTime();
					}
				};
			}
			if (null != unifyTestListAdapter) {
				unifyTestListAdapter.notifyDataSetChanged();
			}
			super.showProgressDialog();
			// The progress dialog shown above is closed in sendUnifyTestListRequest after the list
			// response is handled.
			getUnifyTestListFromNetNowTime();

			// The list area is shown here before any data arrives; loadJsonUnifyTestList swaps in
			// the empty box if the server returns no exams.
			ll_listView.setVisibility(View.VISIBLE);
			rl_emptybox.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.GONE);
		} else {
			ll_listView.setVisibility(View.GONE);
			rl_emptybox.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.VISIBLE);
		}
		// 记录使用统考次数
		TencentMtaUtils.trackEventWithProduct(this, "useUnifyTest");
	}

	/**
	 * 获取到考试服务器当前时间
	 */
	private void getUnifyTestListFromNetNowTime() {

		String url = UrlUtils.getExamServerNowTime();
		if (null != url) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (null != responseInfo) {
						Gson gson = new Gson();
						ExamNetTime result = gson.fromJson(responseInfo.result, ExamNetTime.class);
						if (Integer.parseInt(result.getCode()) == 1) {
							netNowTime = result.getNowTime();
							// The list is requested only after server time is known, so the
							// adapter and the refresh delay get a current value.
							sendUnifyTestListRequest();
						}
					}
				}
			});
		}
	}

	private void sendUnifyTestListRequest() {

		String url = UrlUtils.getUnifyTestList();
		if (null != url) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (null != responseInfo) {
						loadJsonUnifyTestList(responseInfo.result);
						// Closed after parsing whatever the result code, so a non-1 code also
						// removes the dialog.
						closeProgressDialog();
					}
				}
			});
		}
	}

	private void loadJsonUnifyTestList(String json) {
		Gson gson = new Gson();
		unifyTestListResult = gson.fromJson(json, UnifyTestListResult.class);
		// With any code other than 1, the views keep the state initData gave them.
		if (unifyTestListResult.getCode() == 1) {// 请求成功
			if (null == unifyTestListResult.getUnifiedList() || unifyTestListResult.getUnifiedList().size() == 0) {
				rl_emptybox.setVisibility(View.VISIBLE);
				ll_listView.setVisibility(View.GONE);
			} else {// 有数据
				rl_emptybox.setVisibility(View.GONE);
				ll_listView.setVisibility(View.VISIBLE);
				unifyTestList = unifyTestListResult.getUnifiedList();
				if (null == unifyTestListAdapter) {
					// The adapter is created once and receives the server time; later loads
					// replace its list and time in place.
					unifyTestListAdapter = new UnifyTestListAdapter(this, unifyTestList, netNowTime);
					lv_list.setAdapter(unifyTestListAdapter);
				} else {
					unifyTestListAdapter.setUnifyTestList(unifyTestList);
					unifyTestListAdapter.setNowTime(netNowTime);
					unifyTestListAdapter.notifyDataSetChanged();
				}
				autoRefreshUnifyTestList();
			}
		}
	}

	/**
	 * 找到下一场开始的考试，据此倒计时，到开考时间时重新获取列表
	 */
	private void autoRefreshUnifyTestList() {
		// Only the first exam in list order whose begin time is not earlier than server time is
		// scheduled. Example: server time 1000 and begin times 500, 3000, 2000 give a 2000 ms
		// delay for the 3000 exam. A begin time equal to server time posts with zero delay.
		for (int i = 0; i < unifyTestList.size(); i++) {
			UnifyTest unifyTest = unifyTestList.get(i);
			if (unifyTest.getExamBeginTime() >= netNowTime) {
				long delayTime = unifyTest.getExamBeginTime() - netNowTime;
				handler.postDelayed(runable, delayTime);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stops a pending refresh from firing while paused; onResume calls initData, which
			// reloads anyway.
			handler.removeCallbacks(runable);// 取消后台任务
		}
	}
}
