/*
 * Shows the question-bank tab: a header with the nearest exam countdown, four test-type tiles, and
 * dashboard and history shortcuts that open other screens. onCreateView inflates the layout, binds
 * the shortcut rows and installs the listeners. onResume, a pull-down refresh and the retry image
 * each call initData, which checks the network, picks the product id and requests the test-type
 * list over HTTP. loadListOfTestType parses the JSON reply, resets the tiles to their default gray
 * state, then recolors and rewires them from the exam types returned. The outline id, outline code
 * and analysis labels saved from that reply are shared fields that later shortcut clicks read when
 * they build their IntentData.
 */
package com.belvovio.kegongchang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshScrollView;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.UserInfo;
import com.belvovio.kegongchang.entity.exam.ExamType;
import com.belvovio.kegongchang.entity.exam.ExamTypesResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.ui.activity.ActivityDataReport;
import com.belvovio.kegongchang.ui.activity.ActivityExamCountDown;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassMyTest;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTest;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityExamNewGuide;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyAnalysis;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyRanking;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMySelfTestHistory;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityQuestionFavoriteList;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityQuestionWrongList;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivitySimulationTestAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityUnifyTest;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityUnifyTestHistory;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.DensityUtil;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentQuestionBank extends Fragment {
    private static final String TAG = "FragmentQuestionBank";
    private View viewQuestionBank;

    private TextView tv_Title;
    private TextView tv_Report;
    private TextView tv_ExamCount;
    private ImageView iv_ExamTimeList,iv_NoExam;
    private LinearLayout ll_HasExam;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * 网络加载出现问题提示
     */
    private RelativeLayout rl_network_refresh;
    private ImageView iv_network_refresh;
    /**
     * Product whose test types were last requested; 0 means none is chosen yet, which makes
     * initData fall back to the fragment arguments.
     */
    private Long lastSelectedProductId = 0l;

    /**
     * Views of one test-type tile; iv_history_icon holds the tile's image found by
     * R.id.iv_test_icon.
     */
    private class ViewHolder {
        RelativeLayout root;
        ImageView iv_history_icon;
        TextView tv_test_type;
        TextView tv_test_question_state;
    }

    /**
     * Holders for the four test tiles in fixed order: course, skill, simulation, unified.
     * setContentFromData reaches them by index 0, 1 and 2.
     */
    private List<ViewHolder> myTestViewHolders = new ArrayList<>();

    /**
     * Outline id taken from the last exam type in the latest reply. Shortcuts and tiles read it
     * when clicked, not when they are wired, so a click sends the most recent value.
     */
    private String outlineId = "";

    //大纲编号
    private String outlineCode = "";

    /**
     * Analysis labels built from the exam types in the latest reply; the same list object is
     * cleared and refilled on each load and handed to the dashboard and history screens.
     */
    private List<String> testTypeStrList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewQuestionBank = inflater.inflate(R.layout.fragment_question, container, false);
        // initEvent must run after initView, because it attaches listeners to the pull-to-refresh
        // view and the retry image that initView looks up.
        initView();
        initTopLayoutView();
        initEvent();

        return viewQuestionBank;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) viewQuestionBank.findViewById(R.id.pull_refresh_scrollview);
        // Only pulling down from the top triggers a refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Tiles get their default state here so they have text, icons and click handlers before
        // the first reply arrives.
        initMyTestViews();

        //各模块的View展示
        int[] self_test_dashBoard_vIds = {R.id.icd_item_my_analysis, R.id.icd_item_my_ranking};
        // The arrays of each group are parallel: entry i of the string, color, drawable and class
        // arrays all describe the row whose include id is entry i of the id array, so they must
        // keep the same length and order. The color values are packed ints passed to
        // TextView.setTextColor.
        int[] self_test_dashBoard_ss = {R.string.question_bank_dashBoard_my_analysis,
                R.string.question_bank_dashBoard_my_ranking};
        int[] self_test_dashBoard_cIds = {-13899321, -4438811};
        int[] self_test_dashBoard_dIds = {R.drawable.icon_my_analysis, R.drawable.icon_my_ranking};
        final Class[] self_test_dashBoard_cs = {ActivityMyAnalysis.class,
                ActivityMyRanking.class};
        setModuleViews(R.id.iv_test_icon, R.id.tv_test_type, self_test_dashBoard_vIds, self_test_dashBoard_ss, self_test_dashBoard_cIds, self_test_dashBoard_dIds, self_test_dashBoard_cs);
        // History rows reuse setModuleViews with their own icon and label ids inside the included
        // layout.
        int[] history_vIds = {R.id.icd_item_history_test, R.id.icd_item_history_wrong, R.id.icd_item_history_collect, R.id.icd_item_history_unify};
        int[] history_ss = {R.string.question_bank_history_test, R.string.question_bank_history_wrong, R.string.question_bank_history_collect, R.string.question_bank_history_unify};
        int[] history_cIds = {-8752908, -14250241, -375967, -22769};
        int[] history_dIds = {R.drawable.icon_myhistroy, R.drawable.icon_my_errbook, R.drawable.icon_my_collect, R.drawable.question_bank_history_unify};
        final Class[] history_cs = {ActivityMySelfTestHistory.class, ActivityQuestionWrongList.class, ActivityQuestionFavoriteList.class, ActivityUnifyTestHistory.class};
        setModuleViews(R.id.iv_history_icon, R.id.tv_history_type, history_vIds, history_ss, history_cIds, history_dIds, history_cs);



        // Retry panel that initData shows in place of the scroll view when there is no connection.
        rl_network_refresh = (RelativeLayout) viewQuestionBank.findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) viewQuestionBank.findViewById(R.id.iv_network_refresh);


    }


    /**
     * 初始化最顶层显示布局
     */
    private void initTopLayoutView() {
        tv_Title=(TextView)viewQuestionBank.findViewById(R.id.tv_Title);
        tv_Report=(TextView)viewQuestionBank.findViewById(R.id.tv_Report);
        tv_ExamCount=(TextView)viewQuestionBank.findViewById(R.id.tv_ExamCount);
        iv_ExamTimeList=(ImageView)viewQuestionBank.findViewById(R.id.iv_ExamTime);
        iv_NoExam=(ImageView)viewQuestionBank.findViewById(R.id.iv_NoExam);

        ll_HasExam=(LinearLayout)viewQuestionBank.findViewById(R.id.ll_HasExam);

        tv_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMtaUtils.trackEvent(getActivity(), "dataReportClick");
                startActivity(new Intent(getActivity(), ActivityDataReport.class));
            }
        });
        iv_ExamTimeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TencentMtaUtils.trackEvent(getActivity(), "allExamList");
                startActivity(new Intent(getActivity(), ActivityExamCountDown.class));

            }
        });
    }

    /**
     * 根据考试时间显示不同TextView
     */
    private void showTopLayoutText(String str_Content,String str_SubContent){
        // Three cases: only a title shows the no-exam layout with that title; title and subtitle
        // show the countdown layout; anything else, including a subtitle with an empty title,
        // shows the no-exam layout with a fixed encouragement text.
        if (StringUtils.isEmpty(str_SubContent) && !StringUtils.isEmpty(str_Content)) {
            showTopLayoutExamState(1001);
            tv_Title.setText(str_Content);
        }else if(!StringUtils.isEmpty(str_SubContent) && !StringUtils.isEmpty(str_Content)){
            tv_Title.setText(str_Content);
            showTopLayoutExamState(1002);
            // Builds the countdown text one char at a time, so index i in the builder matches
            // index i in str_SubContent, and each digit gets a span of 50dp converted to pixels.
            // For example, a three-char subtitle whose first two chars are digits enlarges
            // positions 0 and 1 only.
            SpannableStringBuilder ssb = new SpannableStringBuilder("");
            for (int i = 0; i < str_SubContent.length(); i++) {
                char c = str_SubContent.charAt(i);
                ssb.append("" + c);
                // 数字放大显示
                if (Character.isDigit(c)) {
                    ssb.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 50)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tv_ExamCount.setText(ssb);
        }else{
            showTopLayoutExamState(1001);
            tv_Title.setText("您最近没有考试，但不能懈怠哦！");
        }
    }

    /**
     * 根据考试状态显示不同Layout
     */
    private void showTopLayoutExamState(int EXAMSTATE){
        // 1001 hides the countdown block and the list icon and shows the no-exam image; 1002 does
        // the reverse; any other code leaves visibility unchanged.
        switch (EXAMSTATE){
            case 1001: //没有考试
                ll_HasExam.setVisibility(View.GONE);
                iv_NoExam.setVisibility(View.VISIBLE);
                iv_ExamTimeList.setVisibility(View.GONE);
                break;
            case 1002: //考试倒计时中
                ll_HasExam.setVisibility(View.VISIBLE);
                iv_ExamTimeList.setVisibility(View.VISIBLE);
                iv_NoExam.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Resets the four test tiles to their default look and click behaviour: the first three show a
     * not-supported dialog, and the unified test tile always opens ActivityUnifyTest. A type
     * missing from a later reply falls back to this state, because the tiles are reset before each
     * reply is applied.
     */
    private void initMyTestViews() {
        int[] vIds = {R.id.icd_item_test_course, R.id.icd_item_test_skill, R.id.icd_item_test_simulation, R.id.icd_item_test_unify};
        myTestViewHolders.clear();
        for (int i = 0; i < vIds.length; i++) {
            ViewHolder viewHolder = new ViewHolder();
            // Each tile is an included layout; its child views are looked up inside root because
            // the same ids repeat across tiles.
            RelativeLayout root = (RelativeLayout) viewQuestionBank.findViewById(vIds[i]);
            ImageView iv_test_icon = (ImageView) root.findViewById(R.id.iv_test_icon);
            TextView tv_test_type = (TextView) root.findViewById(R.id.tv_test_type);
            TextView tv_test_question_state = (TextView) root.findViewById(R.id.tv_test_question_state);

            viewHolder.root = root;
            viewHolder.iv_history_icon = iv_test_icon;
            viewHolder.tv_test_type = tv_test_type;
            viewHolder.tv_test_question_state = tv_test_question_state;
            // A holder is appended on every call while the fragment is added, and
            // loadListOfTestType calls this again on each load. The list is cleared at the start
            // of each call, so get(0..2) returns the holders for the current view.
            if (isAdded()){
                myTestViewHolders.add(viewHolder);
            }
            viewHolder.tv_test_question_state.setText("已完成0道");
            // Default gray label color; setContentFromData replaces it when a type is active.
            viewHolder.tv_test_type.setTextColor(-2302756);
            switch (i) {
                case 0:
                    viewHolder.tv_test_type.setText("课程复习型");
                    viewHolder.iv_history_icon.setImageResource(R.drawable.icon_revise_test_gray);
                    viewHolder.tv_test_question_state.setVisibility(View.VISIBLE);
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNotSupportExam("您选择的产品暂不支持课程复习型测试，敬请期待~~");
                        }
                    });
                    break;
                case 1:
                    viewHolder.tv_test_type.setText("专项技能型");
                    viewHolder.iv_history_icon.setImageResource(R.drawable.icon_special_skill);
                    viewHolder.tv_test_question_state.setVisibility(View.VISIBLE);
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showNotSupportExam("您选择的产品暂不支持专项技能型测试，敬请期待~~");
                        }
                    });
                    break;
                case 2:
                    viewHolder.tv_test_type.setText("模拟考试型");
                    viewHolder.iv_history_icon.setImageResource(R.drawable.icon_mock_examination);
                    viewHolder.tv_test_question_state.setVisibility(View.VISIBLE);
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNotSupportExam("您选择的产品暂不支持模拟真题型测试，敬请期待~~");
                        }
                    });
                    break;
                case 3:
                    viewHolder.tv_test_type.setText("统一测试");
                    viewHolder.iv_history_icon.setImageResource(R.drawable.icon_question_bank_tongyi);
                    viewHolder.tv_test_type.setTextColor(-52977);
                    // The unified test tile has no answered-count line, and setContentFromData
                    // never changes it.
                    viewHolder.tv_test_question_state.setVisibility(View.GONE);
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityUnifyTest.class);
                            startActivity(intent);

                        }
                    });
                    break;
            }

        }
    }

    /**
     * Binds each included row: the label text, then either the normal color, icon and launcher, or
     * a disabled look for the ranking row of a non-student user. The image and text ids are looked
     * up inside each row, and every array argument is indexed in step with includeIds.
     */
    private void setModuleViews(int includeItemImageViewId, int includeItemTextViewId, int[] includeIds, final int[] ss, int[] cIds, int[] dIds, final Class[] cs) {
        for (int i = 0; i < includeIds.length; i++) {
            View root = viewQuestionBank.findViewById(includeIds[i]);
            final ImageView iv = (ImageView) root.findViewById(includeItemImageViewId);
            final TextView tv = (TextView) root.findViewById(includeItemTextViewId);
            tv.setText(ss[i]);
            // Ranking needs userType 1. The type comes from the in-memory user if present,
            // otherwise from saved preferences with 0 as the default, so with neither set the row
            // is disabled.
            if (ss[i] == R.string.question_bank_dashBoard_my_ranking){
                UserInfo userInfo = GlobalVariables.getInstance().getUserInfo();
                int userType;
                if (userInfo != null){
                    userType = userInfo.getUserType();
                }else {
                    userType = SharedPrefsUtils.getValue(MyApplication.getInstance(), Constant.USER_TYPE_SAVE,0);
                }
                if (userType != 1){
                    tv.setTextColor(-3289651);
                    iv.setImageResource(R.drawable.icon_my_ranking_no);
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast("该功能只对学员开放哦~");
                        }
                    });
                    // Skips the normal color, icon and launcher, so the disabled look and the
                    // toast listener stay in place.
                    continue;
                }
            }
            tv.setTextColor(cIds[i]);
            iv.setImageResource(dIds[i]);
            // Copy of the index for the anonymous listener, which can only capture effectively
            // final locals.
            final int finalI = i;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are filled at click time from the fields, so the target screen
                    // gets the outline and labels of the latest reply, or the initial empty values
                    // if no reply has been parsed yet.
                    Intent intent = new Intent(getActivity(), cs[finalI]);
                    IntentData intentData = new IntentData();
                    intentData.outlineId = outlineId;
                    intentData.outlineCode = outlineCode;
                    intentData.testTypeStrList = testTypeStrList;
                    intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
                    startActivity(intent);
                }
            });


        }
    }

    /**
     * 加载数据
     */
    public void initData() {
        // With no connection the list is hidden, the retry panel is shown and no request is made;
        // isNetWorkConnect has already shown a toast.
        if (isNetWorkConnect()) {
            pullToRefreshScrollView.setVisibility(View.VISIBLE);
            rl_network_refresh.setVisibility(View.GONE);

            // The global current product wins; the productId argument is used only when the global
            // value is 0, and Bundle.getLong returns 0 if the key is absent.
            lastSelectedProductId = GlobalVariables.getInstance().getCurrentProductId();
            Bundle bundle = getArguments();
            if (lastSelectedProductId.equals(0L) && bundle != null) {
                lastSelectedProductId = bundle.getLong("productId");
            }
            setDataList(lastSelectedProductId);
        } else {
            pullToRefreshScrollView.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the tab resumes, so a product changed elsewhere is picked up.
        initData();

    }

    /**
     * @description:初始化事件
     */
    public void initEvent() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                initData();
                // The refresh header closes right after the asynchronous request starts, not when
                // its reply arrives.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
        iv_network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void listOfTestTypes() {
        // The URL is built from lastSelectedProductId, so setDataList must set that field first.
        startListTestType(UrlUtils.listOfTestType(lastSelectedProductId));
        JLog.e(TAG, " 考试类型列表 url=" + UrlUtils.listOfTestType(lastSelectedProductId));
    }


    private void startListTestType(String url) {
        // An empty URL sends nothing and leaves the current tiles as they are.
        if (!StringUtils.isEmpty(url)) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(getActivity()) {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A null response is ignored; otherwise the body string goes to
                    // loadListOfTestType.
                    if (responseInfo != null) {
                        Log.e("lc", "responseInfo.result----->" + responseInfo.result);
                        loadListOfTestType(responseInfo.result);
                    }
                }

                @Override
                public void onFailure(HttpException error, String var2) {
                    Log.e("lc", "error==>" + error + "var2==>" + var2);
                    VersionUtils.isDialogAppShow(getContext());
                }

            });
        }
    }


    /**
     * Parses the reply into ExamTypesResult and always resets the tiles before acting on its code.
     * Code 1 applies the exam types and the header text; code 2 shows a dialog; any other code
     * leaves the tiles in their default state and the header unchanged. Any exception, including a
     * null result for an empty body whose getCode then fails, ends in a parse-error toast.
     */
    public void loadListOfTestType(String json) {
        try {
            Gson gson = new Gson();
            ExamTypesResult examTypesResult = gson.fromJson(json, ExamTypesResult.class);
            initMyTestViews();
            if (examTypesResult.getCode() == 1) {
                setContentFromData(examTypesResult);
                showTopLayoutText(examTypesResult.getContent(),examTypesResult.getSubContent());

            } else if (examTypesResult.getCode() == 2) {
                // The dialog's button switches the host's tab through setTagFuXi.
                dialogShow("亲，移动端暂未开放此功能，敬请期待哦~先去http://exam.example看看吧~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("解析数据错误");
        }

    }

    /**
     * Walks the exam types and updates the tile for each known type: fuxi uses tile 0, jineng tile
     * 1 and moni tile 2. Other types are ignored, and a repeated type overwrites the earlier one.
     * Status 1 means active: colored icon, answered count from the reply and a click that starts
     * the test. Any other status keeps the gray look and a not-supported dialog.
     */
    private void setContentFromData(ExamTypesResult examTypesResult) {
        // 获取到考试类型列表
        List<ExamType> examTypes = examTypesResult.getExamTypes();
        testTypeStrList.clear();
        boolean hasJN = false;
        boolean hasMN = false;
        boolean hasFX = false;

        // Requires the fragment to be added, since myTestViewHolders is filled only then and
        // getString needs a host.
        if (examTypes != null && isAdded()) {
            for (int i = 0; i < examTypes.size(); i++) {
                ViewHolder viewHolder = null;
                final ExamType examType = examTypes.get(i);
                examType.getTitle();
                // Each listener captures its own status through this final local, unlike
                // outlineId, which is read from the field when clicked.
                final int state = examType.getStatus();
                // Overwritten on every iteration, so after the loop outlineId holds the last exam
                // type's id, and every tile's click sends that id.
                outlineId = examType.getOutlineId();
                outlineCode = examTypesResult.getOutline().getCode();
                String type = examType.getExamType();
                if ("fuxi".equals(type)) {
                    hasFX = true;
                    viewHolder = myTestViewHolders.get(0);
                    viewHolder.tv_test_type.setText(getString(R.string.question_bank_test_fuxi));
                    if (state == 1) {
                        viewHolder.iv_history_icon.setImageResource(R.drawable.icon_revise_test);
                        viewHolder.tv_test_question_state.setText("已完成" + examTypesResult.getCourseAnswerCount() + "道");
                        viewHolder.tv_test_type.setTextColor(-567521);
                    } else {
                        viewHolder.iv_history_icon.setImageResource(R.drawable.icon_revise_test_gray);
                        viewHolder.tv_test_question_state.setText("已完成0道");
                        viewHolder.tv_test_type.setTextColor(-2302756);
                    }
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (state == 1) {
                                Intent intent = new Intent(getActivity(), ActivityClassMyTest.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("outlineId", outlineId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                showNotSupportExam(getString(R.string.hint_nonsupport_fuxi));
                            }

                        }
                    });
                } else if ("jineng".equals(type)) {
                    hasJN = true;
                    viewHolder = myTestViewHolders.get(1);
                    viewHolder.tv_test_type.setText(getString(R.string.question_bank_test_jineng));
                    if (state == 1) {
                        viewHolder.iv_history_icon.setImageResource(R.drawable.icon_special_skill_normal);
                        viewHolder.tv_test_question_state.setText("已完成" + examTypesResult.getJinengAnswerCount() + "道");
                        viewHolder.tv_test_type.setTextColor(-8929257);
                    } else {
                        viewHolder.iv_history_icon.setImageResource(R.drawable.icon_special_skill);
                        viewHolder.tv_test_question_state.setText("已完成0道");
                        viewHolder.tv_test_type.setTextColor(-2302756);
                    }
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (state == 1) {
                                //启动技能型测试专项测试,传入大纲id和chapterStatus
                                Intent intent = new Intent(getActivity(), ActivityClassSkillTest.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("outlineId", outlineId);
                                // chapterStatus comes from the reply captured by this listener,
                                // not from a later load.
                                bundle.putString("chapterStatus",examTypesResult.getOutline().getChapterStatus());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                showNotSupportExam(getString(R.string.hint_nonsupport_skill));
                            }

                        }
                    });
                } else if ("moni".equals(type)) {
                    hasMN = true;
                    viewHolder = myTestViewHolders.get(2);
                    viewHolder.tv_test_type.setText(getString(R.string.question_bank_test_moni));
                    if (state == 1) {

                        viewHolder.iv_history_icon.setImageResource(R.drawable.icon_question_bank_moni);
                        viewHolder.tv_test_question_state.setText("已完成" + examTypesResult.getMoniAnswerCount() + "道");
                        viewHolder.tv_test_type.setTextColor(-14365451);
                    } else {
                        viewHolder.iv_history_icon.setImageResource(R.drawable.icon_mock_examination);
                        viewHolder.tv_test_question_state.setText("已完成0道");
                        viewHolder.tv_test_type.setTextColor(-2302756);

                    }
                    viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (state == 1) {
                                dialogShowForMoni(examTypesResult);
                            } else {
                                showNotSupportExam(getString(R.string.hint_nonsupport_moni));
                            }

                        }
                    });

                }

            }
            // Labels are added in fixed order (skill, course, simulation) whatever the reply
            // order. For example, a reply with moni then fuxi yields the course label followed by
            // the simulation label.
            if (hasJN) {
                testTypeStrList.add("按技能点分析");
            }
            if (hasFX) {
                testTypeStrList.add("按课程分析");
            }
            if (hasMN) {
                testTypeStrList.add("模拟测试分析");
            }

        }
    }

    private void setDataList(Long lastProductId) {
        // Stores the product id and starts the request that uses it.
        lastSelectedProductId = lastProductId;
        listOfTestTypes();
    }

    /**
     * Non-cancelable notice whose single button listener does nothing itself.
     */
    private void showNotSupportExam(String msg) {
        new AlertIosDialog(getActivity()).builder()
                .setCancelable(false)
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    private void dialogShow(String msg) {
        final Activity activity = getActivity();
        // Skipped when the fragment has no host activity.
        if (activity != null) {
            new AlertIosDialog(activity).builder()
                    .setCancelable(false)
                    .setMsg(msg)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Assumes the host is ActivityIndex; the cast fails for any other host
                            // activity.
                            ActivityIndex parentActivity = (ActivityIndex) getActivity();
                            parentActivity.setTagFuXi();
                        }
                    }).show();
        }
    }

    /**
     * Asks for confirmation before a timed simulation exam. The first start for a saved user name
     * stores the flag as true and opens the guide screen with from set to the answer screen; later
     * starts go straight to ActivitySimulationTestAnswer.
     */
    private void dialogShowForMoni(final ExamTypesResult examTypesResult) {
        final Activity activity = getActivity();
        if (activity != null) {

            AlertIosDialog iosDialog = new AlertIosDialog(getActivity()).builder()
                    .setTitle("提示")
                    .setMsg("准备好了么? 一旦开始考试将为您记时!")
                    .setNegativeButton("让我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("开始考试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String passport = SharedPrefsUtils.getValue(Constant.USER_NAME_SAVE, "");
                            // The flag key is built from the saved user name, so each user name is
                            // routed through the guide once.
                            String key = passport + "_hasExam";
                            boolean hasExam = SharedPrefsUtils.getValue(key, false);
                            Intent intent = null;
                            IntentData intentData = new IntentData();
                            intentData.outlineCode = examTypesResult.getOutline().getCode();
                            intentData.paperTitle = examTypesResult.getOutline().getName()+"-模拟真题试卷";
                            if (hasExam) {
                                intent = new Intent(getActivity(), ActivitySimulationTestAnswer.class);
                            } else {
                                intent = new Intent(getActivity(), ActivityExamNewGuide.class);
                                intentData.from = "ActivitySimulationTestAnswer";
                                // The flag is set before the guide starts, so leaving the guide
                                // early still marks the exam as seen.
                                SharedPrefsUtils.putValue(key, true);
                            }

                            intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
                            startActivity(intent);
                        }
                    });

            iosDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection after the view is destroyed; a missing field or denied access is rethrown
            // as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否连接网络
     */
    public boolean isNetWorkConnect() {
        // Initializes the shared manager with the application context on every call before reading
        // the state; a disconnected state also shows a toast.
        NetworkStateManager networkStateManager = NetworkStateManager.instance();
        networkStateManager.init(MyApplication.getContextObject());
        if (networkStateManager.isNetworkConnected()) {
            return true;
        } else {
            ToastUtils.showToast(getString(R.string.netconnectfail));
            return false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Same reflective reset as in onDestroyView, but failures are only printed here, so
            // detaching continues.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
