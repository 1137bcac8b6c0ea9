/*
 * Fetches the course structure for intentData.outlineId and shows it as an expandable list with
 * units as groups and courses as children, expanding every group once loaded. Tapping a course
 * writes its code and a from value of "ActivityClassMyTest" into the shared IntentData. It then
 * opens ActivityClassAnswer directly, or the new-exam guide the first time for this user, setting
 * a per-user flag. Without a network the list is hidden and a refresh icon reruns initData.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.ui.adapter.MyExpandableListViewAdapter;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 课堂练习列表(课程结构)
 */
public class ActivityClassMyTest extends BaseActivity2 {
	private ImageView tv_back;
	private ExpandableListView expandableListView;
	/**
	 * Null until the course list has loaded. The child click handler reads units and courses from
	 * it by position.
	 */
	private CourseStructureResult courseStructureResult;
	private MyExpandableListViewAdapter myExpandableListAdapter;
	private IntentData intentData;
	private RelativeLayout rl_network_refresh;
	private ImageView iv_network_refresh; // 网络更新图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_mytest);
		initView();
		initData();
		initEvent();
		TencentMtaUtils.trackEventWithProduct(ActivityClassMyTest.this,
				"useCurriculumReviewTest");
	}

	@Override
	protected void initView() {
		tv_back = (ImageView) findViewById(R.id.tv_back);
		expandableListView = (ExpandableListView) findViewById(R.id.expendlist);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
		iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
	}

	@Override
	protected void initData() {
		if(super.isNetWorkConnect()){
			expandableListView.setVisibility(View.VISIBLE); // 显示
			rl_network_refresh.setVisibility(View.GONE);
			super.showProgressDialog();
			Intent intent = getIntent();
			intentData = (IntentData) intent
					.getSerializableExtra(IntentData.INTENT_DATA_NAME);
			// Fallback for callers that send only an OUTLINEID string extra instead of a full
			// IntentData.
			if (intentData == null) {
				intentData = new IntentData();
				intentData.outlineId = intent.getStringExtra(Constant.OUTLINEID);
			}
			sendCourseListRequest();
		} else{
			expandableListView.setVisibility(View.GONE); // 隐藏
			rl_network_refresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initEvent() {
		tv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// ChildClickListener监听
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The group position indexes the unit list and the child position indexes
						// that unit's course list, both cast to Outline.
						Outline outline = (Outline) ((Outline) courseStructureResult
								.getUnitList().get(groupPosition)).getCourseList()
								.get(childPosition);
						// The same IntentData object is changed and reused on every tap, so fields
						// set by the caller or by earlier taps carry over.
						intentData.outlineCode = outline.getCode();
						intentData.from = "ActivityClassMyTest";
						Intent intent = null; 
						// The first-exam flag is stored under the saved user name plus "_hasExam",
						// so each user sees the guide once.
						String passport = SharedPrefsUtils.getValue(Constant.USER_NAME_SAVE, "");
						String key = passport + "_hasExam";
						boolean hasExam = SharedPrefsUtils.getValue(key, false);
						if (hasExam) { // 已进入过考试，直接答题
							intent = new Intent(ActivityClassMyTest.this,
									ActivityClassAnswer.class);
							intent.putExtra(IntentData.INTENT_DATA_NAME,
									intentData);
						} else {
							intent = new Intent(ActivityClassMyTest.this,
									ActivityExamNewGuide.class);
							intent.putExtra(IntentData.INTENT_DATA_NAME,
									intentData);
							// The flag is set when the guide is launched, not when it is finished.
							// Every later tap on any course goes straight to ActivityClassAnswer.
							SharedPrefsUtils.putValue(key, true);// 设置标记
						}
						startActivity(intent);
						// Returning true marks the child click as handled.
						return true;
					}
				});

		// GroupExpandListener监听
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {

						// Refreshes the adapter after each expand or collapse so the group rows
						// are redrawn.
						myExpandableListAdapter.notifyDataSetChanged();
					}
				});
		// GroupCollapseListener监听
		expandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					public void onGroupCollapse(int groupPosition) {

						myExpandableListAdapter.notifyDataSetChanged();
					}
				});
		
		iv_network_refresh.setOnClickListener(new View.OnClickListener() { // 网络刷新
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	// 课程列表json
	private void sendCourseListRequest() {
		// When the URL is null, no request is sent.
		String url = UrlUtils.courseList(intentData.outlineId);
		if (url != null) {
			MyApplication.examHttp
					.send(HttpRequest.HttpMethod.POST, url,
							new HttpRequestCallBack<String>(
									ActivityClassMyTest.this) {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// The dialog is closed only on a non-null success. Failures go
									// to HttpRequestCallBack's onFailure.
									if (responseInfo != null) {
										ActivityClassMyTest.this.loadCourseList(responseInfo.result);
										ActivityClassMyTest.this.closeProgressDialog();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									super.onFailure(error, msg);
								}
							});
		}

	}

	// json解析，设置到页面上
	private void loadCourseList(String info) {
		Gson gson = new Gson();
		// Each successful load builds a new adapter, so a retry after a refresh replaces the list
		// instead of adding to it.
		courseStructureResult = gson.fromJson(info, CourseStructureResult.class);
		myExpandableListAdapter = new MyExpandableListViewAdapter(
				ActivityClassMyTest.this, courseStructureResult);
		expandableListView.setAdapter(myExpandableListAdapter);
		// 组全部展开
		for (int i = 0; i < myExpandableListAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

}
