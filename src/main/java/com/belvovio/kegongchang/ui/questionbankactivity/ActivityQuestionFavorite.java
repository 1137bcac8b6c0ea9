/*
 * Pages through the user's favourited questions for one outline code in a ViewPager, showing each
 * question with its analysis and letting the user favourite or unfavourite it. Loading is a chain.
 * sendFavoritsDetail fetches a page of questions, and loadJsonFavoriteDetails adds them to the
 * shared AnalysisQuestionCollectHelper and requests analyses for the helper's question ids.
 * loadJsonAnalysisList then hands those analyses to the helper, and onModulePrepared, the listener
 * callback registered on that helper, builds or refreshes the pager adapter. Swiping near the end
 * of the loaded pages starts the chain again. The helper also tracks the favourite count, which
 * decides whether leaving tells the previous screen to refresh.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.customview.VoteSubmitViewPager;
import com.belvovio.kegongchang.entity.exam.FavoriteDetailsResult;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.entity.exam.QuestionAnalysisListResult;
import com.belvovio.kegongchang.ui.adapter.AnalysisQuestion;
import com.belvovio.kegongchang.ui.adapter.ExamWrongStateAdapter;
import com.belvovio.kegongchang.ui.questionbankactivity.modelhelper.AnalysisQuestionCollectHelper;
import com.belvovio.kegongchang.ui.questionbankactivity.modelhelper.ModelHelperListener;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.QuestionUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.ViewPagerScroller;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 错题收藏类
 */
public class ActivityQuestionFavorite extends BaseFragmentActivity2 implements ModelHelperListener
{
	ImageView btn_back_wrong;

	TextView answer_pager_head_wrong;

	TextView course_all_code_wrong;

	TextView choice_content_wrong;

	private VoteSubmitViewPager viewPager;

	private ExamWrongStateAdapter examWrongStateAdapter;

	// 收藏相关的model类
	private AnalysisQuestionCollectHelper analysisQuestionCollectHelper;

	ImageView change_collect;

	private LinearLayout ll_wrong_details;

	private RelativeLayout rl_network_refresh;

	private ImageView iv_network_refresh;

	/**
	 * Outline code read from the launch intent in initData and sent with every page request.
	 */
	private String outlineCode;

	private TextView favorite_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_details);
		initView();
		initData();
		initEvent();
		TencentMtaUtils.trackEventWithProduct(this, "openFavoriteQuestion");
		BusinessUtils.registerLivingRate();
	}

	@Override
	protected void initView()
	{
		favorite_title = (TextView) findViewById(R.id.favorite_title);
		btn_back_wrong = (ImageView) findViewById(R.id.btn_back_wrong);
		choice_content_wrong = (TextView) findViewById(R.id.choice_content_wrong);
		change_collect = (ImageView) findViewById(R.id.change_collect);
		answer_pager_head_wrong = (TextView) findViewById(R.id.answer_pager_head_wrong);
		course_all_code_wrong = (TextView) findViewById(R.id.course_all_code_wrong);
		viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager_wrong);
		// Page changes update the position label, the favourite icon and the type label, and may
		// fetch the next page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Called after viewPager is found, because it swaps that pager's scroller by reflection.
		initViewPagerScroll();
		ll_wrong_details = (LinearLayout) findViewById(R.id.ll_wrong_details);
		rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
		iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
	}

	@Override
	protected void initData()
	{
		if (isNetWorkConnect())
		{
			Intent intent = getIntent();
			outlineCode = intent.getStringExtra(Constant.OUTLINECODE);
			// A missing extra gives 0.
			int favoriteCount = intent.getIntExtra("favoriteCount", 0);
			analysisQuestionCollectHelper = new AnalysisQuestionCollectHelper();
			analysisQuestionCollectHelper.setModelHelperListener(this);
			// Both counts start equal, and only the current one moves as the user toggles
			// favourites; returnToFavoritesDetail compares the two.
			analysisQuestionCollectHelper.setFavoriteCount(favoriteCount);
			analysisQuestionCollectHelper.setCurrentFavoriteCount(favoriteCount);
			// Total shown after the position label, e.g. "/12" beside "3".
			course_all_code_wrong.setText("/" + favoriteCount);
			favorite_title.setText(intent.getStringExtra("CourseName"));
			// The dialog stays up across both requests of the load chain. It is closed in
			// loadJsonAnalysisList, or earlier if the question page fails.
			showProgressDialog();
			sendFavoritsDetail();
			ll_wrong_details.setVisibility(View.VISIBLE);
			rl_network_refresh.setVisibility(View.GONE);
		}
		else
		{
			ll_wrong_details.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initEvent()
	{
		btn_back_wrong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				returnToFavoritesDetail();
			}
		});
		change_collect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses the question on the visible page and asks for the opposite of its current
				// favourite flag.
				int position = viewPager.getCurrentItem();
				Question question = analysisQuestionCollectHelper.getAnalysisQuestions().get(position).getQuestion();
				sendChangeFavorit(question.getId() + "", !question.isCollection());
			}
		});
		iv_network_refresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				initData();
			}
		});
	}

	private void returnToFavoritesDetail()
	{
		Intent mIntent = new Intent();
		// Reports a refresh only when favourites were removed on balance. Opened with 5, two
		// removed and one re-added gives 4 < 5, so isRefreshPrePage is true; a null helper gives
		// false.
		if (analysisQuestionCollectHelper != null
				&& analysisQuestionCollectHelper.getCurrentFavoriteCount() < analysisQuestionCollectHelper.getFavoriteCount())
		{
			mIntent.putExtra("isRefreshPrePage", true);
		}
		else
		{
			mIntent.putExtra("isRefreshPrePage", false);
		}
		// -1 is Activity.RESULT_OK, so the caller receives the intent carrying the flag.
		setResult(-1, mIntent);
		finish();
	}

	@Override
	public void onModulePrepared()
	{
		// The type label comes from the first loaded question, so at least one analysis question
		// must be present.
		Question question = analysisQuestionCollectHelper.getAnalysisQuestions().get(0).getQuestion();
		setQuestionTypeByQuestion(question);
		// The position label is set to 1 only for the first page; later pages leave the user's
		// current position as it is.
		if (analysisQuestionCollectHelper.getCurrentPageNO() == 1)
		{
			answer_pager_head_wrong.setText("1");
		}
		if (examWrongStateAdapter == null)
		{ // 定义adapter等对象构造方法一般做在oncreate方法中
			examWrongStateAdapter = new ExamWrongStateAdapter(getSupportFragmentManager(), this,
					analysisQuestionCollectHelper.getAnalysisQuestions(), false);
			viewPager.setAdapter(examWrongStateAdapter);
			// Lets the pager's parent intercept touches again.
			viewPager.getParent().requestDisallowInterceptTouchEvent(false);
		}
		else
		{
			// Later pages pass the helper's full question list to the existing adapter instead of
			// creating a new one.
			examWrongStateAdapter.setAnalysisQuestionList(analysisQuestionCollectHelper.getAnalysisQuestions(), false);
			examWrongStateAdapter.notifyDataSetChanged();
		}
	}

	// 初始化viewpager的滑动速度、的动画效果
	private void initViewPagerScroll()
	{
		try
		{
			// Replaces ViewPager's private mScroller with a ViewPagerScroller by reflection. If
			// the field is absent or inaccessible, the exceptions are ignored and the default
			// scroller stays.
			Field mScroller = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
			mScroller.set(viewPager, scroller);
		}
		catch (NoSuchFieldException e)
		{
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
	}

	private void sendFavoritsDetail()
	{
		// Requests the page after the helper's current page number, e.g. current page 1 asks for
		// page 2, with the helper's page size.
		String url = UrlUtils.getFavoritesDetail(outlineCode, String.valueOf(
				analysisQuestionCollectHelper.getCurrentPageNO() + 1),
				String.valueOf(analysisQuestionCollectHelper.getPageSize()));
		if (url != null)
		{
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this)
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					if (responseInfo != null)
					{
						loadJsonFavoriteDetails(responseInfo.result);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					super.onFailure(error, msg);
				}
			});
		}
	}

	private void setQuestionTypeByQuestion(Question question)
	{
		// Types 1 and 2 are choice questions that QuestionUtils labels multi or single; if neither
		// check matches, the label is left unchanged. Every other type is labelled subjective.
		if (question.getType() == 1
				|| question.getType() == 2)
		{
			if (QuestionUtils.isQuestionMultiType(question))
			{
				choice_content_wrong.setText("多选题");
			}
			else if (QuestionUtils.isQuestionSingleType(question))
			{
				choice_content_wrong.setText("单选题");
			}
		}
		else
		{
			choice_content_wrong.setText("主观题");
		}
	}

	private void sendChangeFavorit(String questionId, final boolean isCollect)
	{
		String url = UrlUtils.getChangeCollect(questionId, "" + isCollect);
		// Position is captured at send time, so the reply updates the question that was toggled
		// even if the user has swiped since.
		final int position = viewPager.getCurrentItem();
		if (url != null)
		{
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this)
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					if (responseInfo != null)
					{
						loadJsonChangeFavorit(responseInfo.result, isCollect, position);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					if (isCollect)
					{
						ToastUtils.showToast("收藏失败");
					}
					else
					{
						ToastUtils.showToast("取消收藏失败");
					}
				}
			});
		}
	}

	public void loadJsonChangeFavorit(String json, boolean isCollect, int position)
	{
		Gson gson = new Gson();
		Map map = gson.fromJson(json, Map.class);
		// The code is read from the generic map as a string and parsed; only 1 counts as success.
		String code = (String) map.get("code");
		if (Integer.parseInt(code) == 1)
		{// 成功
			Question question = analysisQuestionCollectHelper.getAnalysisQuestions().get(position).getQuestion();
			question.setCollection(isCollect);
			if (isCollect)
			{
				// The icon changes only if the toggled question is still on screen; otherwise
				// onPageSelected sets it from the updated flag when that page is shown again.
				if (position == viewPager.getCurrentItem())
				{
					change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
				}
				// Counts move only on a confirmed change, keeping the current count in step with
				// what the server accepted.
				analysisQuestionCollectHelper.addOneCurrentFavoriteCount();
				ToastUtils.showToast("收藏成功");
				TencentMtaUtils.trackEvent(this,"collectFavoriteQuestion");
			}
			else
			{
				if (position == viewPager.getCurrentItem())
				{
					change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
				}
				analysisQuestionCollectHelper.decOneCurrentFavoriteCount();
				ToastUtils.showToast("取消收藏成功");
				TencentMtaUtils.trackEvent(this,"cancleCollectFavoriteQuestion");
			}
		}
		else
		{
			if (isCollect)
			{
				ToastUtils.showToast("收藏失败");
			}
			else
			{
				ToastUtils.showToast("取消收藏失败");
			}
		}
	}

	private void loadJsonFavoriteDetails(String json)
	{
		Gson gson = new Gson();
		FavoriteDetailsResult favoriteDetailsResult = gson.fromJson(json, FavoriteDetailsResult.class);
		if (favoriteDetailsResult.getCode() == 1)
		{// 成功
			Type questionListType = new TypeToken<List<Question>>()
			{
			}.getType();
			// qeList holds the question array, which is parsed separately with a TypeToken so the
			// generic element type is kept.
			List<Question> questions = (List<Question>) gson.fromJson(favoriteDetailsResult.getQeList(),
					questionListType);
			analysisQuestionCollectHelper.addQuestionList(questions);
			// Analyses are requested for getQuestionIds, the id string built from the helper's
			// questions, while the dialog is still shown.
			getAnalysisListByQuestionIds(analysisQuestionCollectHelper.getQuestionIds());
		}
		else
		{
			// Only a failed page closes the dialog here; on success it waits for the analysis
			// reply.
			closeProgressDialog();
		}
	}

	private void getAnalysisListByQuestionIds(String questionIds)
	{
		String url = UrlUtils.getItemAnalysisList(questionIds);
		if (url != null)
		{
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this)
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					if (responseInfo != null)
					{
						loadJsonAnalysisList(responseInfo.result);
					}
				}
			});
		}
	}

	private void loadJsonAnalysisList(String json)
	{
		Gson gson = new Gson();
		QuestionAnalysisListResult questionAnalysisListResult = gson.fromJson(json,
				QuestionAnalysisListResult.class);
		// The dialog closes whatever code comes back, but the helper is updated only on code 1.
		closeProgressDialog();
		if (questionAnalysisListResult.getCode() == 1)
		{
			analysisQuestionCollectHelper.addAnalysisList(questionAnalysisListResult.getqAnalysisList());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed so that it leaves through returnToFavoritesDetail and sets the result,
		// rather than taking the default finish.
		boolean handled = true;
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			returnToFavoritesDetail();
		}
		else
		{
			handled = super.onKeyDown(keyCode, event); // 让系统处理
		}
		return handled;
	}

	// ----------------------------------------ViewPager滑动监听---------------------------------------------
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int position)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		// 当页卡被选择  
		@Override
		public void onPageSelected(int position)
		{
			// The label shows the 1-based position, e.g. page index 2 shows "3".
			answer_pager_head_wrong.setText(viewPager.getCurrentItem() + 1 + "");
			Question question = analysisQuestionCollectHelper.getAnalysisQuestions().get(position).getQuestion();
			if (question.isCollection())
			{
				change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
			}
			else
			{
				change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
			}
			setQuestionTypeByQuestion(question);
			// Passes the 1-based position. When the helper reports that more questions are needed,
			// the next page is fetched with the dialog shown.
			if (analysisQuestionCollectHelper.isNeedRequestNextPage(position + 1))
			{
				showProgressDialog();
				sendFavoritsDetail();
			}
		}
	}
}
