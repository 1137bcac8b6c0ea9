/*
 * Shows the user's past test papers in a pull-to-refresh list, loaded page by page from the exam
 * server, and opens the matching answer report when a row is tapped. onCreate wires the views,
 * then the listeners, then the first load. initData, the pull-down handler and the pull-up handler
 * all send their request through sendMyHistoryRequest, and loadJsonMyHistory parses each reply.
 * pageNo, totalPage and paperHistoryList are shared among these methods: an appended page advances
 * pageNo, so the next pull-up asks for the following page. Without a network a retry panel
 * replaces the list, and its button runs initData again.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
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
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.MyTestHistoryResult;
import com.belvovio.kegongchang.entity.exam.PaperHistory;
import com.belvovio.kegongchang.ui.adapter.MyTestHistoryAdapter;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的测试历史
 */
public class ActivityMySelfTestHistory extends BaseActivity2
{
	private ImageView btn_back_testing;

	private PullToRefreshListView mPullListView;

	private ListView lv_list;

	private LinearLayout ll_listView;

	/**
	 * Rows shown by the adapter; the adapter is handed this same list, and item clicks index into
	 * it.
	 */
	private List<PaperHistory> paperHistoryList;

	private MyTestHistoryAdapter myTestHistoryAdapter = null;

	/**
	 * Next page to request; pull-down resets it to 1, and it grows only after a page is appended.
	 */
	private int pageNo = 1;

	private int pageSize = 10;

	/**
	 * Page count from the latest successful reply, compared against pageNo before a page is
	 * appended.
	 */
	private int totalPage = 0;

	private MyTestHistoryResult myTestHistoryResult;

	private RelativeLayout rl_emptybox;

	private RelativeLayout rl_network_refresh;

	private ImageView iv_network_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myselt_testing);
		initView();
		initEvent();
		initData();
	}

	/**
	 * 初始化view控件
	 */
	@Override
	protected void initView()
	{
		btn_back_testing = (ImageView) findViewById(R.id.btn_back_testing);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_testing_list);
		ll_listView = (LinearLayout) findViewById(R.id.ll_listView);
		rl_emptybox = (RelativeLayout) findViewById(R.id.rl_emptybox);
		// The inner ListView inside the pull-to-refresh wrapper; the item-click listener and the
		// adapter are attached to it.
		lv_list = mPullListView.getRefreshableView();
		rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
		iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
		lv_list.setDivider(null);// 去掉listview分割线
		// BOTH enables pull-down and pull-up, which reach the two handlers registered in
		// initPullToRefreshScrollView.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 监听事件处理
	 */
	@Override
	protected void initEvent()
	{
		// 顶部返回按钮点击事件
		btn_back_testing.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(ActivityMySelfTestHistory.this, ActivityAnswerReport.class);
				IntentData intentData = new IntentData();
				// Click positions are one ahead of the list indexes, so the row at position 1
				// reads paperHistoryList index 0.
				PaperHistory paperHistory = (PaperHistory) paperHistoryList.get(position - 1);
				intentData.paperId = paperHistory.getId();
				intentData.examResultId = paperHistory.getErId();
				intentData.paperTitle = paperHistory.getTitle();
				intentData.examType = paperHistory.getExamType();
				if ("jinengAuto".equals(paperHistory.getExamType()))
				{// 强化类型
					intentData.from = "ActivityClassSkillTestAnswer";
					intentData.skillId = paperHistory.getSkillId();
					// 分块内容
					intentData.isBlock = paperHistory.isBlock();
					// Outline codes longer than 10 characters go to chapterCode and shorter ones
					// to outlineCode; a 12-character code fills only chapterCode.
					if(paperHistory.getOutlineCode().length()>10){
						intentData.chapterCode = paperHistory.getOutlineCode();
					}else{
						intentData.outlineCode = paperHistory.getOutlineCode();
					}
				}
				else if ("fuxiAuto".equals(paperHistory.getExamType()))
				{// 复习类型
					// Review papers choose their answer screen by title suffix. The wrong-question
					// suffix is checked before the favourite suffix, and any other title falls
					// back to the class answer screen.
					if(paperHistory.getTitle().contains("-错题练习试卷")){
						intentData.from = "ActivityTrainingErrorTestAnswer";
					}
					else if(paperHistory.getTitle().contains("-收藏练习试卷")){
						intentData.from = "ActivityTrainingFavouriteTestAnswer";
					}
					else{
						intentData.from = "ActivityClassAnswer";
					}
					intentData.outlineCode = paperHistory.getOutlineCode();
					intentData.paperTitle = paperHistory.getTitle();
				}
				else if ("moniAuto".equals(paperHistory.getExamType()))
				{// 模拟类型
					// Simulation papers replace the default ActivityAnswerReport target; exam
					// types not matched above keep that target with from left unset.
					intent = new Intent(ActivityMySelfTestHistory.this,ActivitySimulationTestAnswerReport.class);
					intentData.from = "ActivitySimulationTestAnswer";
					intentData.outlineCode = paperHistory.getOutlineCode();
				}
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				// 跳转到答案报告页面
				startActivity(intent);
				// Tracking sends the from value chosen above, so it records whichever answer
				// screen the branch picked.
				TencentMtaUtils.trackEventWithProductAndPaperType(ActivityMySelfTestHistory.this, "openSelfTest", intentData.from);
			}
		});
		initPullToRefreshScrollView();
		iv_network_refresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				initData();
			}
		});
	}

	/**
	 * 初始化xutils已经相关逻辑(每次都重新请求数据)
	 */
	@Override
	protected void initData()
	{
		if (isNetWorkConnect())
		{
			// The list is kept and emptied rather than replaced, because the adapter, once
			// created, holds this same instance.
			if (paperHistoryList == null)
			{
				paperHistoryList = new ArrayList<PaperHistory>();
			}
			else
			{
				paperHistoryList.clear();
			}
			showProgressDialog();
			// Clears the adapter on success and shows no end toast; the request uses the current
			// pageNo, which initData does not change.
			sendMyHistoryRequest(true, false);
			// The list is shown before the reply arrives; loadJsonMyHistory may swap in the empty
			// box if no papers come back.
			ll_listView.setVisibility(View.VISIBLE);
			rl_emptybox.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.GONE);
		}
		else
		{
			ll_listView.setVisibility(View.GONE);
			rl_emptybox.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.VISIBLE);
		}
	}

	private void initPullToRefreshScrollView()
	{
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				pageNo = 1;
				sendMyHistoryRequest(true, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// No reset here: pageNo already points past the last appended page, and
				// isShowEndMessage lets an exhausted list show the end toast.
				sendMyHistoryRequest(false, true);
			}
		});
	}

	private void sendMyHistoryRequest(final boolean isClearAdapter, final boolean isShowEndMessage)
	{
		// When UrlUtils returns null no request is sent, so neither callback runs.
		String url = UrlUtils.getmyHistory(pageNo, pageSize);
		if (url != null)
		{
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this)
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					if (responseInfo != null)
					{
						String MSG = "onSuccess";
						Log.i("HttpRequestCallBack", MSG + "我的历史==>" + responseInfo.result);
						// The progress dialog closes only after parsing; a null responseInfo
						// leaves it open.
						loadJsonMyHistory(responseInfo.result, isClearAdapter, isShowEndMessage);
						closeProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					// Ends the pull animation on failure before the base callback handles the
					// error.
					mPullListView.onRefreshComplete();
					super.onFailure(error, msg);
				}
			});

		}
	}

	private void loadJsonMyHistory(String json, boolean isClearAdapter, boolean isShowEndMessage)
	{
		Gson gson = new Gson();
		// 我的历史
		myTestHistoryResult = gson.fromJson(json, MyTestHistoryResult.class);
		// Only code 1 touches the list. Any other code leaves the rows and views as they were, and
		// every answer ends the pull.
		if (myTestHistoryResult.getCode() == 1)
		{// 成功
			// totalPage is refreshed from every successful reply before deciding whether this page
			// can be appended.
			totalPage = myTestHistoryResult.getPagination().getTotalPage();
			if (myTestHistoryResult.getPaperList() == null || myTestHistoryResult.getPaperList().size() == 0)
			{
				if (isShowEndMessage && !paperHistoryList.isEmpty())
				{
					// A pull-up past the last page that comes back empty keeps the loaded rows.
					ToastUtils.showToast("到底啦，没有啦。");
				}
				else
				{
					// 没有数据时
					rl_emptybox.setVisibility(View.VISIBLE);
					ll_listView.setVisibility(View.GONE);
				}
			}
			else
			{
				rl_emptybox.setVisibility(View.GONE);
				ll_listView.setVisibility(View.VISIBLE);
				// Pages are appended only while pageNo is within totalPage. With totalPage 3, page
				// 3 loads and pageNo becomes 4; after that, a pull-up with a non-empty reply only
				// shows the end toast.
				if (pageNo <= totalPage)
				{
					if (isClearAdapter)
					{
						// The adapter keeps its own reference, so it is cleared as well before
						// page one is added again.
						paperHistoryList.clear();
						if (myTestHistoryAdapter != null)
						{
							myTestHistoryAdapter.clearPagerHistoryList();
						}
					}
					paperHistoryList.addAll(myTestHistoryResult.getPaperList());
					if (myTestHistoryAdapter == null)
					{
						myTestHistoryAdapter = new MyTestHistoryAdapter(this, paperHistoryList);
						lv_list.setAdapter(myTestHistoryAdapter);
					}
					else
					{
						// Passes the same list back so the adapter sees the appended rows.
						myTestHistoryAdapter.setPaperHistoryList(paperHistoryList);
						myTestHistoryAdapter.notifyDataSetChanged();
					}
					pageNo++;
				}
				else
				{
					if (isShowEndMessage)
					{
						ToastUtils.showToast("到底啦，没有啦。");
					}
				}
			}
		}
		mPullListView.onRefreshComplete();
	}
}
