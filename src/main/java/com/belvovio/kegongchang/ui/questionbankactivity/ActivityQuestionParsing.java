/*
 * Shows a graded paper's questions with their analyses in a swipeable pager, loaded by two chained
 * server requests: the paper analysis supplies the choice and subjective question lists, title and
 * section heads, then the item analysis supplies per-question analysis data to the helper. In
 * onModulePrepared the answer lists passed in the launching Intent go to the helper, the pager
 * adapter is built, the pager jumps to the requested index, and the counter and collect icon are
 * filled in. The isWrongBol flag switches the handlers between the helper's full lists and its
 * wrong-only lists, and nowPaper tracks the selected page for the previous and next buttons. From
 * here the user can toggle a question's collected state on the server, open the answer sheet and
 * return to a chosen position, or go back to the answering screen named by the Intent's "from"
 * value.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.customview.VoteSubmitViewPager;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.ErrorParsingResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.PaperAnalysisResult;
import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.adapter.AnalysisQuestion;
import com.belvovio.kegongchang.ui.adapter.ExamPaperHistoryStateAdapter;
import com.belvovio.kegongchang.ui.questionbankactivity.modelhelper.AnalysisQuestionParseHelper;
import com.belvovio.kegongchang.ui.questionbankactivity.modelhelper.ModelHelperListener;
import com.belvovio.kegongchang.ui.support.FixedSpeedScroller;
import com.belvovio.kegongchang.utils.BusinessUtils;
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
 * Implements ModelHelperListener so the helper created in initData, which is given this activity
 * as its listener, can call back onModulePrepared here.
 */
public class ActivityQuestionParsing extends BaseFragmentActivity2 implements ModelHelperListener {
	private static final String TAG = "ActivityQuestionParsing";
	/**
	 * Read from the launching Intent on each initData call that finds a connection; its answer
	 * lists are overwritten before it is forwarded to the answer sheet or to the answering screen.
	 */
	private IntentData intentData;
	private AnalysisQuestionParseHelper analysisQuestionParseHelper;
	private TextView tv_paper_title;
	private ImageView btn_back_erro;
	TextView course_all_code_erro;
	private TextView answer_pager_head_erro; // 当前试题的序号
	private TextView choice_content_erro; // 试题的类型
	private LinearLayout continue_to_do;
	private Button btn_upPager_erro; // 上一题
	private Button btn_next_pager_erro; // 下一题
	
	private RelativeLayout rl_network_refresh;
	private ImageView iv_network_refresh;
	private LinearLayout ll_error_parsing;
	
	private LinearLayout ln_btn_answer_sheet_erro; //答题卡
	private ExamPaperHistoryStateAdapter examPaperHistoryStateAdapter;
	private VoteSubmitViewPager viewPager;
	private ViewPagerScroller viewPagerScroller;
	private FixedSpeedScroller fixedSpeedScroller;
	private boolean isFixedSpeedScroller = false;
	/**
	 * True while the pager shows only wrong questions; the handlers use it to choose between the
	 * helper's wrong lists and its full lists, so a pager position is looked up in the same list
	 * the adapter holds.
	 */
	boolean isWrongBol = false;
	ImageView iv_look_wrong, iv_change_collect;
	/**
	 * Set only in onPageSelected; the previous and next buttons step from this value rather than
	 * from the pager's current item.
	 */
	int nowPaper; // 记录当前页
	/**
	 * initView must run first because initData toggles the views it finds; initEvent only
	 * registers listeners whose handlers read intentData and the helper at click time.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_parsing);
		
		initView();
		initData();
		initEvent();
		
	}

	@Override
	protected void initView() {
		
		tv_paper_title = (TextView) findViewById(R.id.tv_paper_title);
		btn_back_erro = (ImageView) findViewById(R.id.btn_back_erro);
		course_all_code_erro = (TextView) findViewById(R.id.course_all_code_erro);
		answer_pager_head_erro = (TextView) findViewById(R.id.answer_pager_head_erro);
		choice_content_erro = (TextView) findViewById(R.id.choice_content_erro);
		iv_look_wrong = (ImageView) findViewById(R.id.iv_look_wrong);
		iv_change_collect = (ImageView) findViewById(R.id.iv_change_collect);
		continue_to_do = (LinearLayout) findViewById(R.id.ln_keep_on_erro);
		btn_upPager_erro = (Button) findViewById(R.id.btn_upPager_erro);
		btn_next_pager_erro = (Button) findViewById(R.id.btn_next_pager_erro);
		ln_btn_answer_sheet_erro = (LinearLayout) findViewById(R.id.ln_btn_answer_sheet_erro);
		
		viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager_erro);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Installs the custom scroller before any adapter is attached, so every later page change
		// uses it.
		initViewPagerScroll();
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one
        // stays created.
        viewPager.setOffscreenPageLimit(0);
        
        ll_error_parsing = (LinearLayout) findViewById(R.id.ll_error_parsing);
        rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
	}
	
	@Override
	protected void initEvent() {
		
		// The back arrow and the hardware back key (onKeyDown) both go through the same exit
		// confirmation dialog.
		btn_back_erro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogQuestionsAnalysisShow(ActivityQuestionParsing.this, "真的要退出试题解析吗?");
			}
		});
		
		//查看错题
		iv_look_wrong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between the full and the wrong-only list; in either direction the
				// adapter gets the new list, the type label and collect icon come from that list's
				// first question, and the pager jumps to item 0 without animation.
				if(!isWrongBol){
					//如果是在全部的情况下
					List<AnalysisQuestion> wrongQuestions = analysisQuestionParseHelper.getWrongAnalysisQuestions();
					// The wrong list is fetched before this check, but when the helper reports no
					// wrong questions nothing changes: the toast shows and the mode stays on the
					// full list.
					if(!analysisQuestionParseHelper.hasErrorQuestions()) {
						ToastUtils.showToast("恭喜，您没有错题");
						return;
					}
					iv_look_wrong.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_all));
					isWrongBol = true;
					ToastUtils.showToast("只看错题");
					examPaperHistoryStateAdapter.setAnalysisQuestionList(wrongQuestions);
					// The total shows the wrong choice-answer count because the pager is about to
					// sit on its first item; onPageSelected can switch it to the subjective count
					// past the choice section.
					course_all_code_erro.setText("/" + analysisQuestionParseHelper.getWrongChoiceQuestionAnswers().size());
					//判断收藏与否
					Question question = wrongQuestions.get(0).getQuestion();
					setQuestionTypeByQuestion(question);
					if(question.isCollection()){
						iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
					}else {
						iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
					}
				}else {
					//如果是在错题的情况下
					iv_look_wrong.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_error));
					ToastUtils.showToast("查看全部");
					isWrongBol = false;
					List<AnalysisQuestion> allAnalysisQuestionList = analysisQuestionParseHelper.getAllAnalysisQuestions();
					examPaperHistoryStateAdapter.setAnalysisQuestionList(allAnalysisQuestionList);
					course_all_code_erro.setText("/" + analysisQuestionParseHelper.getAllChoiceQuestionAnswers().size());
					//收藏与否变更
					Question question = allAnalysisQuestionList.get(0).getQuestion();
					setQuestionTypeByQuestion(question);
					if(question.isCollection()){
						iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
					}else {
						iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
					}
					
				}
				// The adapter must be notified so it rebuilds its pages from the list just set;
				// only then do the jump to item 0 and the head number 1 match what is on screen.
				examPaperHistoryStateAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0, false);
				answer_pager_head_erro.setText("" + (viewPager.getCurrentItem() + 1));
			}
			
		});
		
		continue_to_do.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Maps the "from" value to the screen that opened this one; five answering screens
				// are recognised.
				if ("ActivityClassSkillTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityQuestionParsing.this, ActivityClassSkillTestAnswer.class);
				}else if ("ActivityClassAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityQuestionParsing.this, ActivityClassAnswer.class);
				}else if ("ActivitySimulationTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityQuestionParsing.this, ActivitySimulationTestAnswer.class);
				}else if ("ActivityTrainingErrorTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityQuestionParsing.this, ActivityTrainingErrorTestAnswer.class);
				}else if ("ActivityTrainingFavouriteTestAnswer".equals(intentData.from)) {
					intent = new Intent(ActivityQuestionParsing.this, ActivityTrainingFavouriteTestAnswer.class);
				}
				// The answering screen gets all answers, whichever list the sheet last showed.
				intentData.choiceQuestionAnswers = analysisQuestionParseHelper.getAllChoiceQuestionAnswers();
				intentData.subjectiveQuestionAnswers = analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers();
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				ActivityQuestionParsing.this.startActivity(intent);
				// Finishing here replaces this screen with the answering screen instead of
				// stacking it.
				ActivityQuestionParsing.this.finish();
			}
		});
		
		ln_btn_answer_sheet_erro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityQuestionParsing.this, ActivityAnswerSheet.class);
				// The sheet receives the lists matching the current mode, so a position it returns
				// lines up with the adapter's list in onActivityResult.
				if (!isWrongBol) {
					intentData.choiceQuestionAnswers = analysisQuestionParseHelper.getAllChoiceQuestionAnswers();
					intentData.subjectiveQuestionAnswers = analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers();
				}else {
					intentData.choiceQuestionAnswers = analysisQuestionParseHelper.getWrongChoiceQuestionAnswers();
					intentData.subjectiveQuestionAnswers = analysisQuestionParseHelper.getWrongSubjectiveQuestionAnswers();
				}
				
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				// With no choice answers the sheet is not opened; request code 0 is not checked
				// when the result comes back.
				if (intentData.choiceQuestionAnswers != null) {
					startActivityForResult(intent, 0);
				}
			}
		});
		
		btn_upPager_erro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upViewPaper();
			}
			
		});
		btn_next_pager_erro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				nextViewPaper();
			}
			
		});
		
		iv_network_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retries the whole load; it only reaches the network if the connection check in
				// initData now passes.
				initData();
				
			}
		});
		
		//收藏而已
		iv_change_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The question is taken from the list matching the mode at the current pager
				// position, and the request asks for the opposite of its present state, e.g. a
				// collected question sends false.
				int position = viewPager.getCurrentItem();
				Question question;
				//这里有两种情况
				if (isWrongBol) {
					question = analysisQuestionParseHelper.getWrongQuestion(position);
				}else{
					//从综合性的题目里取得试题
					question = analysisQuestionParseHelper.getQuestion(position);
				}
				
				if (question != null) {
					sendChangeFavorit("" + question.getId(), !question.isCollection(), question);
				}
			}
		});
		
	}
	
	/**
	 * Posts the change through the client held in MyApplication.examHttp; when UrlUtils returns
	 * null nothing is sent and no toast appears. The final parameters are captured by the callback
	 * so the reply updates the question the request was made for.
	 */
	private void sendChangeFavorit(String questionId, final boolean isCollect, final Question collectQuestion) {
    	String url = UrlUtils.getChangeCollect(questionId, "" + isCollect);
    	if (url != null) {
    		MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivityQuestionParsing.this) {
    			
    			@Override
    			public void onSuccess(ResponseInfo<String> responseInfo) {
    				if (responseInfo != null) {
    					loadJsonChangeFavorit(responseInfo.result, isCollect, collectQuestion);
    				}
    			}
    			
    			@Override
    			public void onFailure(HttpException error, String msg) {
    				// A failed request only shows a toast worded for the attempted action; the
    				// question's collected state is left as it was.
    				if (isCollect) {
						ToastUtils.showToast("收藏失败");
					}else{
						ToastUtils.showToast("取消收藏失败");
					}
				}
    		});
    	}
	}
	
	/**
	 * Gson reads the reply into a plain map and the "code" entry is parsed as an integer; 1 means
	 * success, any other value shows a failure toast and changes nothing.
	 */
	public void loadJsonChangeFavorit(String json, boolean isCollect, Question collectQuestion){
		Gson gson = new Gson();
		Map<String, String> resultMap = gson.fromJson(json, Map.class);
		String code = resultMap.get("code");
		if(Integer.parseInt(code) == 1){
			//成功
			int position = viewPager.getCurrentItem();
			Question question;
			//这里有两种情况
			if (isWrongBol) {
				question = analysisQuestionParseHelper.getWrongQuestion(position);
			}else{
				//从综合性的题目里取得试题
				question = analysisQuestionParseHelper.getQuestion(position);
			}
			// The request's question takes the change; the icon shows the question now visible.
			collectQuestion.setCollection(isCollect);
			// Both branches draw the icon from the visible question's state, so only the toast
			// text and the tracked event name differ between collecting and uncollecting.
			if (isCollect) {
				iv_change_collect.setImageDrawable(getResources().getDrawable(question.isCollection() ? R.drawable.icon_collected : R.drawable.icon_collect));
				ToastUtils.showToast("收藏成功");
				TencentMtaUtils.trackEvent(ActivityQuestionParsing.this, "parsingCollectQuestion");
			}
			else{
				iv_change_collect.setImageDrawable(getResources().getDrawable(question.isCollection() ? R.drawable.icon_collected : R.drawable.icon_collect));
				ToastUtils.showToast("取消收藏成功");
				TencentMtaUtils.trackEvent(ActivityQuestionParsing.this, "cancleParsingCollectQuestion");
			}
		}else {
			if (isCollect) {
				ToastUtils.showToast("收藏失败");
			}
			else{
				ToastUtils.showToast("取消收藏失败");
			}
		}
	}
	
	@Override
	protected void initData() {
		// Without a connection only the refresh panel is shown; intentData and the helper keep
		// whatever they held before.
		if (super.isNetWorkConnect()) {
			Intent intent = getIntent();
			intentData = (IntentData) intent.getSerializableExtra(IntentData.INTENT_DATA_NAME);
			if ("ActivityUnifyTestHistory".equals(intentData.from)) {
				//隐藏【继续考试按钮】
				continue_to_do.setVisibility(View.GONE);
			}
			// A new helper on each connected call replaces the previous one, so a retry starts
			// from empty lists.
			analysisQuestionParseHelper = new AnalysisQuestionParseHelper();
			analysisQuestionParseHelper.setModelHelperListener(this);
			// The dialog is closed when the item analysis request succeeds, or when the paper
			// analysis returns a code other than 1.
			ActivityQuestionParsing.super.showProgressDialog();
			analysisTestPaper(); //解析试卷结果
			ll_error_parsing.setVisibility(View.VISIBLE);
			rl_network_refresh.setVisibility(View.GONE);
			BusinessUtils.registerLivingRate();
		}else{
			ll_error_parsing.setVisibility(View.GONE);
			rl_network_refresh.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * First of the two chained requests; its reply goes to loadJsonAnalysisTest, which starts the
	 * second request on success.
	 */
	private void analysisTestPaper(){
		String url = UrlUtils.getAnalysisTestPaper(intentData.paperId, intentData.examResultId);
		if (url != null) {
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivityQuestionParsing.this) {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						loadJsonAnalysisTest(responseInfo.result);
					}
				}
			});
		}
	}
	
	/**
	 * Any code other than 1 stops the chain here and closes the progress dialog, so the pager is
	 * never built.
	 */
	private void loadJsonAnalysisTest(String json){
		Gson gson = new Gson();
		ErrorParsingResult examReportBean = gson.fromJson(json, ErrorParsingResult.class);
		if (examReportBean.getCode() == 1) {
			// The lists are parsed with a TypeToken type because a raw List.class would not tell
			// Gson the Question element type.
			Type lt = new TypeToken<List<Question>>(){}.getType();
			
			List<Question> cQuestionList = gson.fromJson(examReportBean.getCqList(), lt);
			List<Question> sQuestionList = gson.fromJson(examReportBean.getSqList(), lt);
			analysisQuestionParseHelper.setQuestionList(cQuestionList, sQuestionList);
			analysisQuestionParseHelper.setPaperTitle(examReportBean.getPaper().getTitle());
			analysisQuestionParseHelper.setQuestionTotalCount(examReportBean.getPaper().getTotalNum());
			// Section heads are copied only for the "danke" and "duoke" exam types; other papers
			// leave the helper's heads unset here.
			if("danke".equals(examReportBean.getPaper().getExamType()) || "duoke".equals(examReportBean.getPaper().getExamType())){ 
				analysisQuestionParseHelper.setChoiceQuestionHead(examReportBean.getPaper().getcPageHead());
				analysisQuestionParseHelper.setSubjectiveQuestionHead(examReportBean.getPaper().getsPageHead());
			}
			//加载试题的解析
			itemAnalysis();
		}else {
			closeProgressDialog();
		}
	}
	
	/**
	 * 根据试题切换显示的类型
	 * @param question
	 */
	private void setQuestionTypeByQuestion(Question question){
		// Types 1 and 2 are choice questions, split by QuestionUtils into multiple or single
		// choice; if neither check matches, the label keeps its previous text. Every other type is
		// labelled subjective.
		if (question.getType() == 1 || question.getType() == 2) {
			//是选择题
			if(QuestionUtils.isQuestionMultiType(question)){
				choice_content_erro.setText("多选题");
			}else if(QuestionUtils.isQuestionSingleType(question)){
				choice_content_erro.setText("单选题");
			}
		}else{
			choice_content_erro.setText("主观题");
		}
	}
	
	/**
	 * Second request; its timeout is raised to 60000 ms on the client held in
	 * MyApplication.examHttp, so the setting also applies to later requests sent through that
	 * client.
	 */
	private void itemAnalysis(){
		String url = UrlUtils.getAnalysisExamination(intentData.paperId);
		if(url != null){
			MyApplication.examHttp.configTimeout(60000);
			MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivityQuestionParsing.this) {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(responseInfo != null){
						loadJsonItemAnalysis(responseInfo.result);
						// The progress dialog closes after parsing, whether or not the reply's
						// code was 1.
						closeProgressDialog();
					}
					
				}
			
				
			});
		}
	}
	
	/**
	 * Only a code of 1 hands the analysis list to the helper; any other reply leaves the helper
	 * without it.
	 */
	private void loadJsonItemAnalysis(String json){
		Gson gson = new Gson();
		PaperAnalysisResult paperAnalysisResult = gson.fromJson(json, PaperAnalysisResult.class);
		if(paperAnalysisResult.getCode() == 1){
			List<QaObject> qaList = paperAnalysisResult.getQaList();
			analysisQuestionParseHelper.setAnalysisList(qaList);
		}
	}
	
	/**
	 * 通过反射替换ViewPager的滚动器
	 */
	private void initViewPagerScroll() {        
        // Replaces ViewPager's private mScroller through reflection with a ViewPagerScroller that
        // is created once and reused on later calls. If the field is missing or cannot be set, the
        // exceptions are swallowed and the default scroller stays.
        try {            
        	Field scroller = ViewPager.class.getDeclaredField("mScroller");
        	scroller.setAccessible(true);
        	
    		if(viewPagerScroller == null){        			
    			viewPagerScroller = new ViewPagerScroller(viewPager.getContext());
    		}
        	
    		scroller.set(viewPager, viewPagerScroller);
    		// Clearing the flag stops onPageScrolled from reinstalling the scroller on each scroll
    		// event.
    		isFixedSpeedScroller = false;
		} catch (NoSuchFieldException e) {
		}catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}                

    }
	
	/**
	 * Keeps the counter, question-type label, arrow backgrounds, collect icon and nowPaper in step
	 * with the selected page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  

		
        @Override  
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        	if(isFixedSpeedScroller){
        		initViewPagerScroll();
        	}
        	
        }  
  
        /**
         * When subjective answers exist, each section is numbered from 1: with 8 choice answers in
         * the current list, position 10 shows 3 over the subjective count and position 5 shows 6
         * over the choice count. Without subjective answers the head is position + 1 over the
         * choice count.
         */
        @Override  
        public void onPageSelected(int position) {
        	Question question;
        	
        	if (isWrongBol) {
        		if(analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers() != null){
        			int size = analysisQuestionParseHelper.getWrongChoiceQuestionAnswers().size();
        			if(position >= size){
        				answer_pager_head_erro.setText("" + (position - size + 1));
        				course_all_code_erro.setText(" /" + analysisQuestionParseHelper.getWrongSubjectiveQuestionAnswers().size());
            		}else{
            			answer_pager_head_erro.setText("" + (position + 1));
            			course_all_code_erro.setText(" /" + analysisQuestionParseHelper.getWrongChoiceQuestionAnswers().size());
            		}
        		}else{
        			answer_pager_head_erro.setText("" + (position + 1));
        			course_all_code_erro.setText(" /" + analysisQuestionParseHelper.getWrongChoiceQuestionAnswers().size());
        		}
        		
        		question = analysisQuestionParseHelper.getWrongAnalysisQuestions().get(position).getQuestion();
			}else {
				if(analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers() != null){
					int size = analysisQuestionParseHelper.getAllChoiceQuestionAnswers().size();
					if(position >= size){
						//如果大于选择题的个数
						answer_pager_head_erro.setText("" + (position - size + 1));
						course_all_code_erro.setText(" /" + analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers().size());
					}else {
						//如果小于选择题的个数
						answer_pager_head_erro.setText("" + (position + 1));
						course_all_code_erro.setText(" /" + analysisQuestionParseHelper.getAllChoiceQuestionAnswers().size());
					}
				}
				else{
					answer_pager_head_erro.setText("" + (position + 1));
					course_all_code_erro.setText(" /" + analysisQuestionParseHelper.getAllChoiceQuestionAnswers().size());
				}
				question = analysisQuestionParseHelper.getAllAnalysisQuestions().get(position).getQuestion();
			}
        	
        	setQuestionTypeByQuestion(question);
        	nowPaper = viewPager.getCurrentItem();
        	// The arrows only change background at the ends; the buttons themselves stay
        	// clickable.
        	if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            	btn_next_pager_erro.setBackgroundResource(R.drawable.icon_no_down_paper);
			}else {
				btn_next_pager_erro.setBackgroundResource(R.drawable.icon_down_paper);
			}
        	
        	if (viewPager.getCurrentItem() == 0) {
            	btn_upPager_erro.setBackgroundResource(R.drawable.icon_no_up_paper);
			}
        	else {
        		btn_upPager_erro.setBackgroundResource(R.drawable.icon_up_paper);
        	}
        	
        	if (question.isCollection()) {
        		iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
			}else{
				iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
			}
        }     

        @Override  
        public void onPageScrollStateChanged(int state) {
        	
        }      

    }
	
	public void setViewPaperItem(int postion){
		viewPager.setCurrentItem(postion);
	}
	
	/**
	 * Helper callback that hands over the Intent's answer lists, builds the adapter over the full
	 * list with both section heads, and shows intentData.positionIndex.
	 */
	@Override
	public void onModulePrepared() {
		analysisQuestionParseHelper.setChoiceQuestionAnswers(intentData.choiceQuestionAnswers);
		analysisQuestionParseHelper.setSubjectiveQuestionAnswers(intentData.subjectiveQuestionAnswers);
		
		//初始化ExamPaperHistoryStateAdapter
		examPaperHistoryStateAdapter = new ExamPaperHistoryStateAdapter(getSupportFragmentManager(), 
				ActivityQuestionParsing.this, analysisQuestionParseHelper.getAllAnalysisQuestions(), 
				analysisQuestionParseHelper.getChoiceQuestionHead(), analysisQuestionParseHelper.getSubjectiveQuestionHead());
		viewPager.setAdapter(examPaperHistoryStateAdapter);
		// Clears any earlier disallow request, so the parent may intercept touches again.
		viewPager.getParent().requestDisallowInterceptTouchEvent(false);
		setViewPaperItem(intentData.positionIndex); //从哪个列表传进来的问题position索引
		// The next arrow is greyed here only when the list has at most one item; otherwise it
		// keeps its layout background until onPageSelected sets it.
		btn_upPager_erro.setBackgroundResource(intentData.positionIndex > 0 ? R.drawable.icon_up_paper : R.drawable.icon_no_up_paper);
		if(analysisQuestionParseHelper.getAllAnalysisQuestions().size() <= 1){
			btn_next_pager_erro.setBackgroundResource(R.drawable.icon_no_down_paper);
		}
		// Stored in intentData so the answer sheet and answering screens opened later receive the
		// title.
		intentData.paperTitle = analysisQuestionParseHelper.getPaperTitle();
		tv_paper_title.setText(analysisQuestionParseHelper.getPaperTitle());
		// size stays 0 when there are no subjective answers, so that branch shows positionIndex +
		// 1 over the count of all analysis questions, e.g. positionIndex 3 shows 4.
		int size = 0;
		if(analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers() != null){
			size = analysisQuestionParseHelper.getAllChoiceQuestionAnswers().size();
			if(intentData.positionIndex >= size){
				answer_pager_head_erro.setText("" + (intentData.positionIndex - size + 1));
    			course_all_code_erro.setText("/" + analysisQuestionParseHelper.getAllSubjectiveQuestionAnswers().size());
    		}else {
    			answer_pager_head_erro.setText("" + (intentData.positionIndex + 1));
    			course_all_code_erro.setText("/" + analysisQuestionParseHelper.getAllChoiceQuestionAnswers().size());
			}
		}
		else{
			answer_pager_head_erro.setText("" + (intentData.positionIndex - size + 1));
			course_all_code_erro.setText("/" + analysisQuestionParseHelper.getAllAnalysisQuestions().size());
		}
		
		//最后判断收藏与否
		Question question = analysisQuestionParseHelper.getQuestion(intentData.positionIndex);
		setQuestionTypeByQuestion(question);
		if(question.isCollection()){
			iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
		}else{
			iv_change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
		}
	}
	
	/**
	 * Only the positive button finishes the activity; the negative button's listener does nothing
	 * itself.
	 */
	public void dialogQuestionsAnalysisShow(Context context, final String Msg) {
		new AlertIosDialog(context).builder().setTitle("提示").setMsg(Msg)
				.setPositiveButton("直接退出", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityQuestionParsing.this.finish();
					}
				}).setNegativeButton("继续查看", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
	
	/**
	 * 下一试题
	 */
	public void nextViewPaper() {
		// ViewPager clamps the target to the range 0 to count - 1, so next on the last page or
		// previous on the first page leaves the page in place.
		viewPager.setCurrentItem(nowPaper + 1);
	}
	
	/**
	 * 上一试题
	 */
	public void upViewPaper() {
		viewPager.setCurrentItem(nowPaper - 1);
	}
	
	/**
	 * The answer sheet returns the chosen index as the "position" extra; it is looked up in the
	 * list matching the mode, since the sheet was given that list. onPageSelected updates the
	 * counter and collect icon when the position differs from the current one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying data is handled, whatever its request or result code.
		if(data != null){
			int position = data.getExtras().getInt("position");
			viewPager.setCurrentItem(position);
			Question question;
			if (isWrongBol) {
				question = analysisQuestionParseHelper.getWrongAnalysisQuestions().get(position).getQuestion();
			}else {
				question = analysisQuestionParseHelper.getAllAnalysisQuestions().get(position).getQuestion();
			}
			setQuestionTypeByQuestion(question);
		}
	}
	
	/**
	 * Back is consumed and routed through the exit dialog, so the activity closes only through its
	 * positive button; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dialogQuestionsAnalysisShow(this, "真的要退出试题解析吗?");
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
