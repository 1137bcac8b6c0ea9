/*
 * Shows the user's answer analysis in one of three modes picked with the dropdown's left button
 * (by skill point, by course, by simulation test), with the centre and right buttons acting as
 * course and time-range filters. The activity is the passive view of UserAnalysisPresenter. The
 * presenter reads the selections, page number, page size and outlineId through the getters, then
 * pushes results back through refreshUserAnalysisListView, setListViewAdapterDataSrc,
 * notifyUserAnalysisListView and the show/hide methods. The list reloads on every resume, every
 * dropdown pick and every pull-down, and pull-up loads the next page. pageNo is shared state: it
 * is changed here and also by the presenter through addPageNo and resetPageNo.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovio.kegongchang.Presenter.UserAnalysisPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.DropdownListSelectView;
import com.belvovio.kegongchang.customview.MyAnalysisSelectState;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.ui.adapter.BaseListViewAdapter;
import com.belvovio.kegongchang.ui.adapter.UserAnalysisCourseListAdapter;
import com.belvovio.kegongchang.ui.adapter.UserAnalysisSimulationListAdapter;
import com.belvovio.kegongchang.ui.adapter.UserAnalysisSkillListAdapter;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyStatisticsView;

import java.util.List;

/**
 * 我的分析界面
 *
 */
public class ActivityMyAnalysis extends BaseActivity2 implements IMyStatisticsView {

    private DropdownListSelectView custom_drop_select;  //条件选择view
    private TextView tv_analysis_result_info;           //分析结果文本显示
    private TextView tv_analysis_result_continue_test;  //分析结果按钮
    private List<String> leftSelectList;                //条件选择左侧按钮列表
    private PullToRefreshListView mPullListView;              //下拉刷新listView

    /**
     * Built during field initialisation, before onCreate runs, so the presenter holds this
     * activity as its view from the start.
     */
    private UserAnalysisPresenter userAnalysisPresenter = new UserAnalysisPresenter(this);//业务类

    /**
     * Pages are 1-based. Pull-down and resetPageNo set this back to 1, and pull-up and addPageNo
     * raise it by one.
     */
    private int pageNo = 1;     //列表当前页面
    private int pageSize = 10;  //列表每页显示条数

    private UserAnalysisSkillListAdapter userAnalysisSkillListAdapter;          //用户分析适配器(按技能点)
    private UserAnalysisCourseListAdapter userAnalysisCourseListAdapter;        //用户分析适配器(按课程)
    private UserAnalysisSimulationListAdapter userAnalysisSimulationListAdapter;//用户分析适配器(按模拟测试分析)

    private View ll_analysis_result_root;               //用户分析结果(按模拟测试分析时)布局
    private View ll_analysis_msg_root;              //缺少数据提示信息布局
    private ListView lv_list;                           //用户分析结果列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_my_statistics);
        // Order matters: initEvent attaches listeners to views found in initView, and initData
        // fills intentData and leftSelectList, which later getters and the dropdown adapter read.
        initView();
        initEvent();
        initData();
        //埋点
        TencentMtaUtils.trackEventWithProduct(this, "clickMyAnalysis");
        // Tracked at start-up because the initial left selection is the skill-point mode, the same
        // event sent when that item is picked in the dropdown.
        TencentMtaUtils.trackEventWithProduct(this, "clickSkillMyAnalysis");
        //注册用户活跃度信息
        userAnalysisPresenter.registerUserLivingRate();
    }

    @Override
    protected void initView() {
        super.initView();
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_statistics_list);
        ll_analysis_result_root = findViewById(R.id.ll_analysis_result_root);
        ll_analysis_msg_root = findViewById(R.id.ll_analysis_msg_root);
        custom_drop_select = (DropdownListSelectView) findViewById(R.id.custom_drop_select);
        // Three buttons: left picks the analysis mode, centre the course, right the time range,
        // matching the initial texts set below.
        custom_drop_select.setSelectButtonCount(3);
        custom_drop_select.setTitle("我的分析");
        custom_drop_select.setShowTitleTips(false);//隐藏提示
        // 指定条件列表数据适配器(可为各个按钮指定对应列表)
        custom_drop_select.setAdapter(new DropdownListSelectView.ListStrAdapter() {

            @Override
            public List<String> getLeftSelectList() {
                // The field is read when this method is called, not when the adapter is created,
                // so the list assigned later in initData is what the dropdown gets.
                return leftSelectList;//列表从intentData中获取
            }

            @Override
            public List<String> getCenterSelectList() {
                //从业务类加载列表
                return userAnalysisPresenter.getCenterSelectList();
            }

            @Override
            public List<String> getRightSelectList() {
                //从业务类加载列表
                return userAnalysisPresenter.getRightSelectList();
            }
        });
        // 指定条件按钮初始状态
        DropdownListSelectView.SelectState selectState = new MyAnalysisSelectState();
        // These texts are the initial selections the presenter reads through the getters. The left
        // text is the same string the click handler compares for tracking.
        selectState.setLeftCacheStr("按技能点分析");
        selectState.setCenterCacheStr("全部课程");
        selectState.setRightCacheStr("最近一周");
        custom_drop_select.setSelectState(selectState);

        tv_analysis_result_info = (TextView) findViewById(R.id.tv_analysis_result_info);
        tv_analysis_result_continue_test = (TextView) findViewById(R.id.tv_analysis_result_continue_test);

        // Adapters, item clicks and the mask are all attached to the inner ListView, not to the
        // pull-to-refresh wrapper.
        lv_list = mPullListView.getRefreshableView();//获取listview
        custom_drop_select.setBelowMaskView(lv_list);//设置下方遮罩布局
        lv_list.setDivider(null);

        // BOTH enables pulling down and pulling up, which drive the two callbacks set in
        // initPullToRefreshScrollView.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 继续测试按钮点击事件
        tv_analysis_result_continue_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入答题页
                Intent intent = new Intent(ActivityMyAnalysis.this, ActivitySimulationTestAnswer.class);
                // The IntentData received from the caller is passed on unchanged to the answer
                // page.
                intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
                startActivity(intent);
            }
        });

        // listview中的条目被点击
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表点击事件，业务类处理
                userAnalysisPresenter.toActivityFromData(position - 1);
            }
        });

        // 设置按钮被点击时监听
        custom_drop_select.setOnClickListItemListener(new DropdownListSelectView.OnClickListItemListener() {
            @Override
            public void onClickItem(int selectListState, String selectedStr, int selectedIndex) {

                //条件选择，刷新listview
                userAnalysisPresenter.refreshAnalysisList();
                //按类型分析，进行埋点
                if ("按技能点分析".equals(selectedStr)) {
                    TencentMtaUtils.trackEventWithProduct(ActivityMyAnalysis.this, "clickSkillMyAnalysis");
                }
                if ("按课程分析".equals(selectedStr)) {
                    TencentMtaUtils.trackEventWithProduct(ActivityMyAnalysis.this, "clickCourseMyAnalysis");
                }
                if ("模拟测试分析".equals(selectedStr)) {
                    TencentMtaUtils.trackEventWithProduct(ActivityMyAnalysis.this, "clickSimulationMyAnalysis");
                }
            }

        });
        // Installed last, after initView has found mPullListView.
        initPullToRefreshScrollView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新加载列表
        userAnalysisPresenter.refreshAnalysisList();

    }

    @Override
    protected void initData() {
        super.initData();
        //获取Intent中的IntentData实体数据
        Intent intent = getIntent();
        // The caller must supply this extra; the next line dereferences the result.
        intentData = (IntentData) intent.getSerializableExtra(IntentData.INTENT_DATA_NAME);

        // 初始化左侧按钮文本，从intentData中获取
        leftSelectList = intentData.testTypeStrList;
        //加载课程列表
        userAnalysisPresenter.loadCourseList();

    }

    /**
     * 初始化"下拉刷新"控件监听器
     */
    private void initPullToRefreshScrollView() {
        //下拉重置页码、上拉增加页码，重新加载数据
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the call so the presenter reads page 1 through getPageNo.
                pageNo = 1;
                userAnalysisPresenter.refreshAnalysisList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before loading so the presenter fetches the following page, e.g. from 1
                // to 2.
                pageNo++;
                userAnalysisPresenter.loadAnalysisList();
            }
        });
    }

    /*********************************
     * mvp实现
     *********************************/
    @Override
    public String getRightSelected() {
        return custom_drop_select.getRightSelected();
    }

    @Override
    public String getLeftSelected() {
        return custom_drop_select.getLeftSelected();
    }

    @Override
    public String getPageSize() {
        // Returned as text, e.g. 10 becomes "10".
        return "" + pageSize;
    }

    @Override
    public int getPageNo() {
        return this.pageNo;
    }

    @Override
    public void refreshUserAnalysisListView(int userAnalysisFlag, List<UserAnalysis> list, int totalCount) {
        // Flag 1 is skill, 2 is course, 3 is simulation; any other value leaves the list
        // untouched. Each adapter is created once, from the first non-null list for its mode.
        // Later calls reattach the cached adapter and ignore list, so fresh data goes through
        // setListViewAdapterDataSrc. If the first list for a mode is null, null is set as the
        // adapter. totalCount is only used when the simulation adapter is created.
        switch (userAnalysisFlag) {
            case 1:// 按技能点分析
                if (userAnalysisSkillListAdapter == null && list != null) {
                    userAnalysisSkillListAdapter = new UserAnalysisSkillListAdapter(this, list);
                }
                lv_list.setAdapter(userAnalysisSkillListAdapter);
                break;
            case 2:// 按课程
                if (userAnalysisCourseListAdapter == null && list != null) {
                    userAnalysisCourseListAdapter = new UserAnalysisCourseListAdapter(this, list);
                }
                lv_list.setAdapter(userAnalysisCourseListAdapter);
                break;
            case 3:// 模拟测试分析
                if (userAnalysisSimulationListAdapter == null && list != null) {
                    userAnalysisSimulationListAdapter = new UserAnalysisSimulationListAdapter(this, list, totalCount);
                }
                lv_list.setAdapter(userAnalysisSimulationListAdapter);
                break;
            default:
                break;
        }

    }

    @Override
    public String getCenterSelected() {
        return custom_drop_select.getCenterSelected();
    }

    @Override
    public String getOutlineId() {
        // Valid only after initData has read intentData from the Intent.
        return intentData.outlineId;
    }

    @Override
    public void loadCenterSelectList(List<String> list) {
        custom_drop_select.setDropListItems(list);
    }

    @Override
    public void setCenterButtonSelected(String s) {
        // A null value is ignored and the current centre selection stays.
        if (s != null) {
            custom_drop_select.setCenterSelected(s);
        }
    }

    @Override
    public void setRightButtonSelected(String s) {
        if (s != null) {
            custom_drop_select.setRightSelected(s);
        }
    }

    @Override
    public void hideAnalysisResultView() {
        // Hides both the simulation result block and the message block. hideAnalysisResultMsg
        // hides only the message block.
        ll_analysis_result_root.setVisibility(View.GONE);
        ll_analysis_msg_root.setVisibility(View.GONE);
    }

    @Override
    public void showAnalysisResultView() {
        ll_analysis_result_root.setVisibility(View.VISIBLE);
        ll_analysis_msg_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAnalysisResultText(Spanned text) {
        tv_analysis_result_info.setText(text);
    }

    @Override
    public String getNoPassAnalysisResultString() {
        return getResources().getString(R.string.info_simulation_analysis_result_pass_no);
    }

    @Override
    public String getPassAnalysisResultString() {
        return getResources().getString(R.string.info_simulation_analysis_result_pass);
    }

    @Override
    public String getNoAnalysisResultString() {
        return getResources().getString(R.string.info_simulation_analysis_result_no);
    }

    @Override
    public void hideAnalysisListView() {
        mPullListView.setVisibility(View.GONE);
    }

    @Override
    public void showAnalysisListView() {
        mPullListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyUserAnalysisListView() {
        // getAdapter returns the HeaderViewListAdapter wrapper the ListView puts around the
        // adapter set in refreshUserAnalysisListView, so it is unwrapped before notifying. The
        // casts require that such a wrapper and an adapter are present.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) lv_list.getAdapter()).getWrappedAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addPageNo() {
        pageNo++;
    }

    @Override
    public void resetPageNo() {
        pageNo = 1;
    }

    @Override
    public void toActivityBundleIntentData(int activityClass, IntentData intentData) {
        Intent intent = null;
        // Only 1 (skill answer page) and 2 (course answer page) assign intent, which the following
        // lines use.
        switch (activityClass) {
            case 1://进入技能点答题界面
                intent = new Intent(this, ActivityClassSkillTestAnswer.class);
                break;
            case 2://进入课程答题界面
                intent = new Intent(this, ActivityClassAnswer.class);
                break;
            default:
                break;
        }
        intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        startActivity(intent);
    }

    @Override
    public void onListViewRefreshComplete() {
        // Ends the refreshing state begun by either pull callback.
        mPullListView.onRefreshComplete();
    }

    @Override
    public void setListViewAdapterDataSrc(List<UserAnalysis> list) {
        // Replaces the data of whichever mode's adapter is currently attached. This assumes it
        // extends BaseListViewAdapter and sits inside the header wrapper.
        BaseListViewAdapter adapter = (BaseListViewAdapter) ((HeaderViewListAdapter) lv_list.getAdapter()).getWrappedAdapter();
        adapter.setDataList(list);
    }

    @Override
    public void setAnalysisResultButtonText(String s) {
        tv_analysis_result_continue_test.setText(s);
    }

    @Override
    public void hideAnalysisResultMsg() {
        ll_analysis_msg_root.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // 若列表收起，调用系统返回,否则将列表收起
        if (custom_drop_select.getLastSelectListState() == 0) {
            super.onBackPressed();
        } else {
            custom_drop_select.contractSelectList();
        }
    }
}
