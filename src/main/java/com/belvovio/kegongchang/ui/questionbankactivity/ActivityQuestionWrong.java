/*
 * Pages through the wrong answers recorded under one outline, one question per ViewPager page, and
 * lets the user delete a question or toggle its favorite state. Loading chains two POST requests:
 * a page of questions (sendWrongErrorDetailRequest, then loadJsonWrongDetails), followed by the
 * analyses for the helper's question ids (getAnalysisListByQuestionIds, then
 * loadJsonAnalysisList). Further pages are requested as the user swipes.
 * AnalysisQuestionWrongHelper holds the question state; its listener methods onModulePrepared and
 * onDeleteAnalysisQuestion rebuild the adapter, header and icons. Leaving by the back icon or the
 * back key returns RESULT_OK with isRefreshPrePage, which becomes true once any deletion succeeds,
 * so the calling screen can reload.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.customview.VoteSubmitViewPager;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.entity.exam.QuestionAnalysisListResult;
import com.belvovio.kegongchang.entity.exam.WrongDetailsResult;
import com.belvovio.kegongchang.ui.adapter.AnalysisQuestion;
import com.belvovio.kegongchang.ui.adapter.ExamWrongStateAdapter;
import com.belvovio.kegongchang.ui.questionbankactivity.modelhelper.AnalysisQuestionWrongHelper;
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
 * Registered as the helper's listener in initData, which is how the helper reaches the two
 * callback methods below.
 */
public class ActivityQuestionWrong extends BaseFragmentActivity2 implements AnalysisQuestionWrongHelper.AnalysisQuestionWrongHelperListener {

    /**
     * 大纲编号
     */
    private String outlineCode;
    /**
     * 是否刷新前一页
     */
    private boolean isRefreshPrePage = false;

    /**
     * 适配器
     */
    private ExamWrongStateAdapter examWrongStateAdapter;
    /**
     * viewPager容器
     */
    private VoteSubmitViewPager viewPager;
    /**
     * 分析题目管理类
     */
    private AnalysisQuestionWrongHelper analysisQuestionWrongHelper;
    ImageView btn_back_wrong;

    TextView choice_content_wrong;

    ImageView delete_wrong;

    /**
     * 错题详情界面
     */
    private LinearLayout ll_wrong_details;
    /**
     * 网络刷新布局
     */
    private RelativeLayout rl_network_refresh;
    /**
     * 网络刷新图片
     */
    private ImageView iv_network_refresh;
    /**
     * 回答卷序号标题
     */
    TextView answer_pager_head_wrong;
    /**
     * 题目总数
     */
    TextView course_all_code_wrong;
    /**
     * 试题收藏图标
     */
    private ImageView change_collect;


    /**
     * initView must run first because initData and initEvent use the views it finds; initData also
     * creates the helper that the page listener and the click handlers read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_details);

        initView();
        initData();
        initEvent();
        //腾讯MTA
        TencentMtaUtils.trackEventWithProduct(this, "openWrongQuestionBookList");
        BusinessUtils.registerLivingRate();
    }

    @Override
    protected void initView() {
        btn_back_wrong = (ImageView) findViewById(R.id.btn_back_wrong);
        choice_content_wrong = (TextView) findViewById(R.id.choice_content_wrong);
        delete_wrong = (ImageView) findViewById(R.id.delete_wrong);
        change_collect = (ImageView) findViewById(R.id.change_collect);
        answer_pager_head_wrong = (TextView) findViewById(R.id.answer_pager_head_wrong);
        course_all_code_wrong = (TextView) findViewById(R.id.course_all_code_wrong);

        viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager_wrong);
        // Keeps the header, the question type label and the favorite icon in step with the visible
        // page, and triggers paging.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Must follow the viewPager lookup, because the replacement scroller is built from its
        // context.
        initViewPagerScroll();

        ll_wrong_details = (LinearLayout) findViewById(R.id.ll_wrong_details);
        rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);

    }

    @Override
    protected void initData() {
        // Without a connection nothing is read or requested; the refresh image calls initData
        // again, which then builds a new helper.
        if (super.isNetWorkConnect()) {
            Intent intent = getIntent();
            outlineCode = intent.getStringExtra(Constant.OUTLINECODE);
            // The total comes from the caller and defaults to 0 when absent; the header shows it
            // as "/N", so 12 wrong questions give "/12".
            int wrongQuestionCount = intent.getIntExtra("errorQuestionCount", 0);
            analysisQuestionWrongHelper = new AnalysisQuestionWrongHelper();
            analysisQuestionWrongHelper.setQuestionParsingHelperListener(this);
            //设置错题总数
            analysisQuestionWrongHelper.setWrongQuestionCount(wrongQuestionCount);
            course_all_code_wrong.setText("/" + wrongQuestionCount);
            //发送请求获取错题详情
            super.showProgressDialog();
            // The dialog stays up through both chained requests and is closed in
            // loadJsonAnalysisList, or earlier if the question page reports a code other than 1.
            sendWrongErrorDetailRequest();
            ll_wrong_details.setVisibility(View.VISIBLE);
            rl_network_refresh.setVisibility(View.GONE);
        } else {
            ll_wrong_details.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void initEvent() {
        btn_back_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToWrongQuestionBook();
            }
        });
        //删除事件
        delete_wrong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dialog opens on finger-down; returning false leaves the touch unconsumed, so
                // the view's normal press handling still sees it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dialogDeleteConfirmShow(ActivityQuestionWrong.this, "是否删除该试题");
                }
                return false;
            }
        });

        iv_network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        // Toggles relative to the visible question: a collected question sends false and an
        // uncollected one sends true.
        change_collect.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  int position = viewPager.getCurrentItem();
                                                  // Page index and list index match, because the
                                                  // adapter is built from getAnalysisQuestions.
                                                  Question mQuestion = analysisQuestionWrongHelper.getAnalysisQuestions().get(position).getQuestion();
                                                  sendChangeFavorit("" + mQuestion.getId(), !mQuestion.isCollection());

                                              }

                                          }

        );
    }




    /**
     * 删除错题
     */
    private void deleteWrongQuestion() {
        // Captured as final before the request, so the response removes the question that was on
        // screen when the user confirmed, even if the pager has moved since.
        final int position = viewPager.getCurrentItem();
        List<AnalysisQuestion> analysisQuestions = analysisQuestionWrongHelper.getAnalysisQuestions();
        // Guards against a list that is not loaded yet or is shorter than the pager position.
        if (analysisQuestions == null || analysisQuestions.size() <= position) return;
        Question question = analysisQuestionWrongHelper.getAnalysisQuestions().get(position).getQuestion();
        //发送请求删除错题
        String url = UrlUtils.getDeleteWrong(question.getId());

        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
                @Override

                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Parsing into a raw Map turns JSON numbers into Double, hence the Double
                    // parse: a code of 1 arrives as 1.0 and matches, while a null response or a
                    // missing code skips the deletion.
                    Object code = responseInfo == null ? null : new Gson().fromJson(responseInfo.result, Map.class).get("code");
                    if (code != null && Double.parseDouble(code.toString()) == 1) {
                        //发送到腾讯MTA统计
                        TencentMtaUtils.trackEvent(ActivityQuestionWrong.this, "deleteWrongQuestion");
                        // Local state changes only after the server confirms the delete.
                        analysisQuestionWrongHelper.deleteAnalysisQuestionByPosition(position);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                }
            });
        }

    }

    /**
     * 返回到错题本界面
     */
    private void returnToWrongQuestionBook() {
        Intent mIntent = new Intent();
        // Tells the caller whether any deletion happened, so it can decide whether to reload.
        mIntent.putExtra("isRefreshPrePage", isRefreshPrePage);
        //设置返回数据
        setResult(RESULT_OK, mIntent);
        finish();

    }

    @Override
    public void onModulePrepared() {
        // The first loaded question sets the type label, so at least one question must be present
        // when this runs.
        Question question = analysisQuestionWrongHelper.getAnalysisQuestions().get(0).getQuestion();
        setQuestionTypeByQuestion(question);

        // The header and the favorite icon are set only for the first page; later pages only
        // extend the adapter and leave the visible page's labels alone.
        if (analysisQuestionWrongHelper.getCurrentPageNO() == 1) {
            answer_pager_head_wrong.setText("1");
            //判断是否收藏
            if (question.isCollection()) {
                change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
            } else {
                change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
            }
        }


        //初始化适配器
        if (examWrongStateAdapter == null) {
            // Created once; every later page replaces the adapter's list and refreshes it in
            // place.
            examWrongStateAdapter = new ExamWrongStateAdapter(getSupportFragmentManager(), ActivityQuestionWrong.this, analysisQuestionWrongHelper.getAnalysisQuestions(), true);
            viewPager.setAdapter(examWrongStateAdapter);//4、给ViewPager设置适配器
            viewPager.getParent().requestDisallowInterceptTouchEvent(false);//允许父类处理左右滑动事件

        } else {
            examWrongStateAdapter.setAnalysisQuestionList(analysisQuestionWrongHelper.getAnalysisQuestions(), true);
            examWrongStateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteAnalysisQuestion(int position) {
        // The adapter is refreshed first, so the setCurrentItem calls below target the shortened
        // list.
        examWrongStateAdapter.setAnalysisQuestionList(analysisQuestionWrongHelper.getAnalysisQuestions(), true);
        examWrongStateAdapter.notifyDataSetChanged();

        // A position at or past the new size means the last question was removed, so the pager
        // steps back. Example: with five questions, deleting index 4 leaves a size of 4, so the
        // header shows "4" and page 3 is selected.
        if (position >= analysisQuestionWrongHelper.getAnalysisQuestions().size()) {
            answer_pager_head_wrong.setText(String.valueOf(position));
            viewPager.setCurrentItem(position - 1);
        } else {
            // Otherwise the next question has shifted into this index, so the type label and icon
            // are refreshed for it at the same position.
            viewPager.setCurrentItem(position);

            AnalysisQuestion analysisQuestion = analysisQuestionWrongHelper.getAnalysisQuestions().get(position);
            setQuestionTypeByQuestion(analysisQuestion.getQuestion());
            //判断是否收藏
            if (analysisQuestion.getQuestion().isCollection()) {
                change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
            } else {
                change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
            }
        }
        // The total comes from the helper's count, not the list size, because the list holds only
        // the pages fetched so far.
        course_all_code_wrong.setText("/" + String.valueOf(analysisQuestionWrongHelper.getWrongQuestionCount()));
        // Any successful deletion makes the calling screen reload when this one closes.
        isRefreshPrePage = true;
        //当题目全部被删除
        if (analysisQuestionWrongHelper.getWrongQuestionCount() == 0) {
            // With nothing left, the screen closes at once and reports the refresh flag.
            returnToWrongQuestionBook();
        }
    }


    /**
     * viewPager页面滑动监听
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
            // The header is 1-based: page index 0 shows "1".
            answer_pager_head_wrong.setText("" + (viewPager.getCurrentItem() + 1));
            Question question = analysisQuestionWrongHelper.getAnalysisQuestions().get(position).getQuestion();
            setQuestionTypeByQuestion(question);
            //判断是否收藏
            if (question.isCollection()) {
                change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
            } else {
                change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
            }
            //判断是否需要加载新页面
            if (analysisQuestionWrongHelper.needRequestNextPage(position + 1)) {
                // needRequestNextPage receives the 1-based number; when it answers true, the next
                // page is fetched with the same page size.
                showProgressDialog();
                sendWrongErrorDetailRequest();
            }

        }
    }

    /**
     * 通过反射替换viewPager的滚动器
     */
    private void initViewPagerScroll() {
        try {
            // Replaces ViewPager's private mScroller with ViewPagerScroller; if the field is
            // missing or not accessible, the exception is swallowed and the default scroller
            // stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            //Do nothing
        }
    }

    /**
     * 发送请求获取错误详情
     */
    private void sendWrongErrorDetailRequest() {
        // The page asked for is one past the helper's current page number: with getCurrentPageNO()
        // at 2, the request names page 3, using the helper's page size.
        String url = UrlUtils.getWrongdetails(outlineCode, String.valueOf(analysisQuestionWrongHelper.getCurrentPageNO() + 1), String.valueOf(analysisQuestionWrongHelper.getPageSize()));
        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivityQuestionWrong.this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // No onFailure override here, so errors fall to the shared callback's default
                    // handling.
                    if (responseInfo != null) {
                        loadJsonWrongDetails(responseInfo.result);
                    }
                }
            });
        }
    }


    /**
     * 根据题目信息设置题型
     *
     * @param question
     */

    private void setQuestionTypeByQuestion(Question question) {
        // Types 1 and 2 are both choice questions; QuestionUtils decides between multiple and
        // single choice, and if neither matches, the label keeps its previous text. Every other
        // type is labelled subjective.
        if (question.getType() == 1 || question.getType() == 2) {
            if (QuestionUtils.isQuestionMultiType(question)) {
                choice_content_wrong.setText("多选题");
            } else if (QuestionUtils.isQuestionSingleType(question)) {
                choice_content_wrong.setText("单选题");
            }
        } else {
            choice_content_wrong.setText("主观题");
        }
    }

    /**
     * 加载gson加载错题
     *
     * @param json
     */
    private void loadJsonWrongDetails(String json) {
        Gson gson = new Gson();
        WrongDetailsResult wrongDetailsResult = gson.fromJson(json, WrongDetailsResult.class);
        if (wrongDetailsResult.getCode() == 1) {
            // qeList holds the questions as a JSON string, so it is parsed a second time; the
            // TypeToken supplies the List<Question> type that erasure would otherwise lose.
            Type listType = new TypeToken<List<Question>>() {
            }.getType();
            // The parsed page is added to the helper before its ids are read, so the analysis
            // request includes this page's questions.
            List<Question> tempList = gson.fromJson(wrongDetailsResult.getQeList(), listType);
            //设置数据
            analysisQuestionWrongHelper.addQuestionList(tempList);
            //根据问题编号获取每个问题的答案分析
            getAnalysisListByQuestionIds(analysisQuestionWrongHelper.getQuestionIds());
        } else {
            // A code other than 1 ends the chain here, so the dialog is closed now rather than
            // after the analysis request.
            closeProgressDialog();
        }

    }

    /**
     * 根据题目编号获取题目分析列表
     *
     * @param questionIds
     */
    private void getAnalysisListByQuestionIds(String questionIds) {
        String url = UrlUtils.getItemAnalysisList(questionIds);

        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        loadJsonAnalysisList(responseInfo.result);
                    }
                }
            });
        }


    }

    /**
     * 用gson加载题目解析
     *
     * @param json
     */
    private void loadJsonAnalysisList(String json) {
        Gson gson = new Gson();
        QuestionAnalysisListResult questionAnalysisListResult = gson.fromJson(json, QuestionAnalysisListResult.class);

        // Closed before the code check, so a failed analysis response still ends the loading
        // indicator; only a code of 1 passes the analyses to the helper.
        closeProgressDialog();
        if (questionAnalysisListResult.getCode() == 1) {
            analysisQuestionWrongHelper.addAnalysisList(questionAnalysisListResult.getqAnalysisList());
        }
    }

    private void dialogDeleteConfirmShow(Context context, String Msg) {
        // Only the positive button deletes; the negative button's handler does nothing.
        new AlertIosDialog(context)
                .builder()
                .setTitle("提示")
                .setMsg(Msg)
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWrongQuestion();
                    }
                }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        ).show();
    }

    /**
     * 发送收藏请求
     *
     * @param questionId
     */
    private void sendChangeFavorit(String questionId, final boolean isCollect) {

        // isCollect is the target state, sent as the text "true" or "false".
        String url = UrlUtils.getChangeCollect(questionId, "" + isCollect);
        // The request applies to the question visible when it is sent.
        final Question question = analysisQuestionWrongHelper.getAnalysisQuestions().get(viewPager.getCurrentItem()).getQuestion();
        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        loadJsonChangeFavorit(responseInfo.result, isCollect, question);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The failure toast names the action attempted, collecting or removing the
                    // favorite.
                    if (isCollect) {
                        ToastUtils.showToast("收藏失败");
                    } else {
                        ToastUtils.showToast("取消收藏失败");
                    }
                }
            });
        }

    }

    /**
     * 对更改收藏状态的返回判断，并显示提示
     *
     * @param json
     * @param isCollect
     */
    public void loadJsonChangeFavorit(String json, boolean isCollect, Question mQuestion) {
        Gson gson = new Gson();
        // Integer.parseInt requires the code to arrive as a JSON string of digits, such as "1".
        Map<String, String> map = gson.fromJson(json, Map.class);
        String code = map.get("code");
        if (Integer.parseInt(code) == 1) {
            // The change is applied to the question the request was sent for; the icon follows only while it is visible.
            int position = viewPager.getCurrentItem();
            List<AnalysisQuestion> analysisQuestions = analysisQuestionWrongHelper.getAnalysisQuestions();
            // Compares object identity with the question captured at send time; the bounds check
            // covers a list shortened by deletions while the request was in flight.
            boolean isVisible = position < analysisQuestions.size() && analysisQuestions.get(position).getQuestion() == mQuestion;
            // The model is updated either way, so onPageSelected shows the right icon when the
            // user swipes back to this question.
            mQuestion.setCollection(isCollect);
            if (isCollect) {
                if (isVisible) change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collected));
                ToastUtils.showToast("收藏成功");
                TencentMtaUtils.trackEvent(ActivityQuestionWrong.this, "collectWrongQuestion");
            } else {
                if (isVisible) change_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
                ToastUtils.showToast("取消收藏成功");
                TencentMtaUtils.trackEvent(ActivityQuestionWrong.this, "cancleCollectWrongQuestion");
            }
        } else {
            // Any code other than 1 leaves the question's favorite state unchanged.
            if (isCollect) {
                ToastUtils.showToast("收藏失败");
            } else {
                ToastUtils.showToast("取消收藏失败");
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key uses the same exit as the back icon, so the refresh flag is returned; other
        // keys keep the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            returnToWrongQuestionBook();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


}
