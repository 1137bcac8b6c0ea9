/*
 * Shows the user's answer-analysis list with three selector buttons above it: the left one picks
 * the analysis mode, and the center and right ones pick filters. Each button drops down a single
 * shared WheelView panel, which slides in and out through translation animators.
 * lastSelectListState records which panel is open, and a SelectState for each left mode keeps that
 * mode's center and right choices so they come back when the mode is picked again. As the view of
 * UserAnalysisPresenter, the activity hands over the current button texts and paging values
 * through its getters, and receives list data, result text and navigation requests through the
 * interface callbacks.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.Presenter.UserAnalysisPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.WheelView;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.ui.questionbankactivity.adapter.BaseListViewAdapter;
import com.belvovio.kegongchang.ui.questionbankactivity.adapter.UserAnalysisCourseListAdapter;
import com.belvovio.kegongchang.ui.questionbankactivity.adapter.UserAnalysisSimulationListAdapter;
import com.belvovio.kegongchang.ui.questionbankactivity.adapter.UserAnalysisSkillListAdapter;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyStatisticsView;

import java.util.List;

/**
 * 我的分析的Activity
 * 功能说明：
 * 用户可以查看考点列表分析(按技能点，按课程分析)，进行模拟答题。
 */
public class ActivityMyAnalysis2 extends BaseActivity2 implements IMyStatisticsView {
    /**
     * Slides the selector panel from 0 to +d, where d is the button row height plus the title
     * height computed in initAnimators.
     */
    private ObjectAnimator downSelectListAnimator;
    /**
     * Slides the panel from 0 to -d, then hides it by setting alpha 0 at the end; used whenever
     * the panel simply closes.
     */
    private ObjectAnimator upSelectListAnimator;
    /**
     * Same motion as the up animator, but when it ends it starts the down animator; used to switch
     * straight from one open panel to another.
     */
    private ObjectAnimator upAndDownSelectListAnimator;
    private RelativeLayout rl_root_list_selector;
    private RelativeLayout rl_left_select_button, rl_center_select_button, rl_right_select_button;
    private View mask_darken_background;
    private ImageView iv_icon_down_up_left, iv_icon_down_up_center, iv_icon_down_up_right;
    private TextView tv_left_select_button, tv_center_select_button, tv_right_select_button;
    private View ll_analysis_result_root, ll_analysis_msg_root;
    /**
     * One wheel serves all three buttons; its items are replaced each time a button opens its
     * panel.
     */
    private WheelView wv_list_selector;
    private PullToRefreshListView mPullListView;
    private TextView tv_analysis_result_info;
    private TextView tv_analysis_result_continue_test;
    private ListView lv_list;

    /**
     * Panel states: NO means closed, and the other three name the button whose list is showing.
     */
    private static final int SELECT_LIST_STATE_NO = 0;
    private static final int SELECT_LIST_STATE_LEFT = 1;
    private static final int SELECT_LIST_STATE_CENTER = 2;
    private static final int SELECT_LIST_STATE_RIGHT = 3;
    /**
     * Read by the down animator's end listener, by wheel clicks to decide which button the choice
     * belongs to, and by onBackPressed; it starts at 0, i.e. closed.
     */
    private int lastSelectListState;


    /**
     * Each adapter is created at most once, from the first non-null list passed in, and is then
     * reattached whenever its mode is shown again.
     */
    private UserAnalysisSkillListAdapter userAnalysisSkillListAdapter;
    private UserAnalysisCourseListAdapter userAnalysisCourseListAdapter;
    private UserAnalysisSimulationListAdapter userAnalysisSimulationListAdapter;
    /**
     * Wheel row of the current left choice; it starts at 0 and is used to clear the old highlight
     * and restore it when the left panel reopens.
     */
    private int leftIndexCache;


    /**
     * One-based page number read by the presenter through getPageNo; pull-down resets it to 1, and
     * pull-up or addPageNo adds 1.
     */
    private int pageNo = 1;
    /**
     * Fixed at 10 and handed to the presenter as the string "10" by getPageSize.
     */
    private int pageSize = 10;
    /**
     * The defaults here match the labels set in initData, so switching modes shows consistent text
     * before any choice is made; the simulation mode's right default is "全部" instead.
     */
    private SelectState skillSelectState = new SelectState("全部课程", "最近一周");
    private SelectState courseSelectState = new SelectState("全部课程", "最近一周");
    private SelectState simulationSelectState = new SelectState("全部课程", "全部");
    /**
     * Filled in initData from the launching IntentData's testTypeStrList and shown when the left
     * button opens.
     */
    private List<String> leftSelectList;
    /**
     * Built during field initialization with this activity as its view, so it exists before
     * onCreate calls any init step.
     */
    private UserAnalysisPresenter userAnalysisPresenter = new UserAnalysisPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps must run in this order: initView finds the views and builds the
        // animators, initEvent attaches listeners to them, and initData writes labels and reads
        // the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_my_statistics2);


        initView();
        initEvent();
        initData();

        // Two events are tracked on entry, the screen itself and the skill mode, because the skill
        // mode is the default left choice.
        TencentMtaUtils.trackEventWithProduct(this, "clickMyAnalysis");
        TencentMtaUtils.trackEventWithProduct(this, "clickSkillMyAnalysis");

    }

    /**
     * Remembers one left mode's center and right label text and wheel rows; the index fields start
     * at 0 while the text starts at the given defaults.
     */
    class SelectState {
        public SelectState(String center, String right) {
            centerTextCache = center;
            rightTextCache = right;
        }

        private int centerIndexCache;
        private int rightIndexCache;
        private String centerTextCache;
        private String rightTextCache;
    }

    /**
     * Besides finding views, it sets up the wheel's look, removes list dividers and enables both
     * pull directions, and finally builds the animators, which need the selector root and the mask
     * found here.
     */
    @Override
    protected void initView() {
        super.initView();
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_statistics_list);
        rl_root_list_selector = (RelativeLayout) findViewById(R.id.rl_root_list_selector);
        rl_left_select_button = (RelativeLayout) findViewById(R.id.rl_left_select_button);
        rl_center_select_button = (RelativeLayout) findViewById(R.id.rl_center_select_button);
        rl_right_select_button = (RelativeLayout) findViewById(R.id.rl_right_select_button);
        mask_darken_background = findViewById(R.id.mask_darken_background);
        iv_icon_down_up_left = (ImageView) findViewById(R.id.iv_icon_down_up_left);
        iv_icon_down_up_center = (ImageView) findViewById(R.id.iv_icon_down_up_center);
        iv_icon_down_up_right = (ImageView) findViewById(R.id.iv_icon_down_up_right);
        tv_left_select_button = (TextView) findViewById(R.id.tv_left_select_button);
        tv_center_select_button = (TextView) findViewById(R.id.tv_center_select_button);
        tv_right_select_button = (TextView) findViewById(R.id.tv_right_select_button);
        ll_analysis_result_root = findViewById(R.id.ll_analysis_result_root);
        ll_analysis_msg_root = findViewById(R.id.ll_analysis_msg_root);
        wv_list_selector = (WheelView) findViewById(R.id.wv_list_selector);
        wv_list_selector.setItemPadding(12.0f);
        wv_list_selector.setOffset(0);
        wv_list_selector.setHasPartingLine(false);
        tv_analysis_result_info = (TextView) findViewById(R.id.tv_analysis_result_info);
        tv_analysis_result_continue_test = (TextView) findViewById(R.id.tv_analysis_result_continue_test);
        // Adapters and click listeners go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        lv_list = mPullListView.getRefreshableView();
        lv_list.setDivider(null);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), handled in
        // initPullToRefreshScrollView.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);

        initAnimators();
    }

    private void initAnimators() {
        // getDimension returns pixels, so d is in pixels; for example, a 40-pixel button row and a
        // 50-pixel title give a 90-pixel slide.
        float downTranslationY = getResources().getDimension(R.dimen.root_select_buttons_height) + getResources()
                .getDimension(R.dimen.title_activity_height);
        downSelectListAnimator = ObjectAnimator.ofFloat(rl_root_list_selector, "translationY", 0, downTranslationY);
        downSelectListAnimator.setDuration(160);


        // The mask darkens to 0.6 alpha over 100 ms; it is only started after the down slide ends,
        // and only if a panel is still marked open.
        final ObjectAnimator alphaToDarkAnimator = ObjectAnimator.ofFloat(mask_darken_background, "alpha", 0, 0.6f);
        alphaToDarkAnimator.setDuration(100);
        downSelectListAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is forced to 1 because both up animators leave the panel at alpha 0 when
                // they end.
                rl_root_list_selector.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_root_list_selector.setAlpha(1);
                // If the panel was closed while sliding down, lastSelectListState is already NO,
                // and the mask stays clear.
                if (lastSelectListState != SELECT_LIST_STATE_NO) {
                    alphaToDarkAnimator.start();
                }
            }
        });
        alphaToDarkAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is disabled once the mask is fully dark, so rows can't be tapped behind
                // an open panel; the up animator's end turns it back on.
                lv_list.setEnabled(false);
            }
        });

        upSelectListAnimator = ObjectAnimator.ofFloat(rl_root_list_selector, "translationY", 0, -downTranslationY);
        upSelectListAnimator.setDuration(160);
        upSelectListAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // On close, the arrows reset, any pending darkening is cancelled and the mask
                // clears at once instead of fading.
                changeArrowIcon(SELECT_LIST_STATE_NO);
                alphaToDarkAnimator.cancel();
                mask_darken_background.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha 0 hides the panel at the spot where the up slide leaves it.
                rl_root_list_selector.setAlpha(0);
                lv_list.setEnabled(true);
            }
        });

        upAndDownSelectListAnimator = ObjectAnimator.ofFloat(rl_root_list_selector, "translationY", 0, -downTranslationY);
        upAndDownSelectListAnimator.setDuration(160);
        upAndDownSelectListAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Arrows are not reset here, because changeSelectButtonsState has already pointed
                // them at the newly chosen button.
                mask_darken_background.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_root_list_selector.setAlpha(0);
                // Chaining the down slide reopens the panel with the new items; its end listener
                // darkens the mask, since lastSelectListState already holds the new button.
                downSelectListAnimator.start();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // A touch on the dark mask closes the panel; returning false leaves the event unconsumed.
        mask_darken_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                upSelectListAnimator.start();
                lastSelectListState = SELECT_LIST_STATE_NO;
                return false;
            }
        });
        tv_analysis_result_continue_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the simulation answer screen with the same IntentData that initData read
                // from the launching intent.
                Intent intent = new Intent(ActivityMyAnalysis2.this, ActivitySimulationTestAnswer.class);
                intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
                startActivity(intent);
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 to turn the ListView position into the presenter's zero-based data
                // index, which assumes one row sits before the data; tapping the first data row
                // gives position 1, index 0.
                userAnalysisPresenter.toActivityFromData(position - 1);
            }
        });
        initPullToRefreshScrollView();
        // Handles a pick in whichever panel is open: it highlights the row, closes the panel,
        // updates the button label and the matching cache, and then reloads the list with the new
        // filters.
        wv_list_selector.setOnItemClickListener(new WheelView.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex, String item) {
                wv_list_selector.setSelectedBackground(selectedIndex);
                upSelectListAnimator.start();
                switch (lastSelectListState) {
                    case SELECT_LIST_STATE_LEFT:
                        // The old left row's highlight is cleared before leftIndexCache takes the
                        // new row.
                        wv_list_selector.setNoSelectBackground(leftIndexCache);
                        tv_left_select_button.setText(item);
                        leftIndexCache = selectedIndex;
                        // Picking a mode restores that mode's saved center and right labels, so
                        // each mode keeps its own filters; the three ifs compare the item against
                        // the literal mode names.
                        if ("按技能点分析".equals(item)) {
                            tv_center_select_button.setText(skillSelectState.centerTextCache);
                            tv_right_select_button.setText(skillSelectState.rightTextCache);
                            TencentMtaUtils.trackEventWithProduct(ActivityMyAnalysis2.this, "clickSkillMyAnalysis");
                        }
                        if ("按课程分析".equals(item)) {
                            tv_center_select_button.setText(courseSelectState.centerTextCache);
                            tv_right_select_button.setText(courseSelectState.rightTextCache);
                            TencentMtaUtils.trackEventWithProduct(ActivityMyAnalysis2.this, "clickCourseMyAnalysis");
                        }
                        if ("模拟测试分析".equals(item)) {
                            tv_center_select_button.setText(simulationSelectState.centerTextCache);
                            tv_right_select_button.setText(simulationSelectState.rightTextCache);
                            TencentMtaUtils.trackEventWithProduct(ActivityMyAnalysis2.this, "clickSimulationMyAnalysis");
                        }
                        break;
                    case SELECT_LIST_STATE_CENTER:
                        // The center label changes, but the cache updated is chosen from the left
                        // button's current text, so the choice is stored under the mode that is
                        // active now.
                        tv_center_select_button.setText(item);
                        if ("按技能点分析".equals(getLeftSelected())) {
                            // The highlight for the previously cached center row is cleared before
                            // the cache takes the new row.
                            wv_list_selector.setNoSelectBackground(skillSelectState.centerIndexCache);
                            skillSelectState.centerTextCache = item;
                            skillSelectState.centerIndexCache = selectedIndex;
                        }
                        if ("按课程分析".equals(getLeftSelected())) {
                            wv_list_selector.setNoSelectBackground(courseSelectState.centerIndexCache);
                            courseSelectState.centerTextCache = item;
                            courseSelectState.centerIndexCache = selectedIndex;
                        }
                        if ("模拟测试分析".equals(getLeftSelected())) {
                            wv_list_selector.setNoSelectBackground(simulationSelectState.centerIndexCache);
                            simulationSelectState.centerTextCache = item;
                            simulationSelectState.centerIndexCache = selectedIndex;
                        }
                        break;
                    case SELECT_LIST_STATE_RIGHT:
                        // Same pattern as the center case, but for the right label and the right
                        // caches.
                        tv_right_select_button.setText(item);
                        if ("按技能点分析".equals(getLeftSelected())) {
                            wv_list_selector.setNoSelectBackground(skillSelectState.rightIndexCache);
                            skillSelectState.rightTextCache = item;
                            skillSelectState.rightIndexCache = selectedIndex;
                        }
                        if ("按课程分析".equals(getLeftSelected())) {
                            wv_list_selector.setNoSelectBackground(courseSelectState.rightIndexCache);
                            courseSelectState.rightTextCache = item;
                            courseSelectState.rightIndexCache = selectedIndex;
                        }
                        if ("模拟测试分析".equals(getLeftSelected())) {
                            wv_list_selector.setNoSelectBackground(simulationSelectState.rightIndexCache);
                            simulationSelectState.rightTextCache = item;
                            simulationSelectState.rightIndexCache = selectedIndex;
                        }
                        break;
                }
                // Highlighted again in case the cleared old index was this same row.
                wv_list_selector.setSelectedBackground(selectedIndex);
                // Marking the panel closed stops the down animator's end listener from darkening
                // the mask again.
                lastSelectListState = SELECT_LIST_STATE_NO;
                // The presenter reads the new labels through the getters when it reloads.
                userAnalysisPresenter.refreshAnalysisList();
            }
        });

        rl_left_select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a button either opens its panel or switches to it from another one;
                // tapping the open button again closes the panel.
                changeSelectButtonsState(SELECT_LIST_STATE_LEFT);
            }
        });

        rl_center_select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectButtonsState(SELECT_LIST_STATE_CENTER);
            }
        });

        rl_right_select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectButtonsState(SELECT_LIST_STATE_RIGHT);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from an
        // answer screen reloads the list.
        userAnalysisPresenter.refreshAnalysisList();
    }

    /**
     * 改变选择按钮状态
     */
    private void changeSelectButtonsState(int selectButton) {

        // Opening a different button fills the wheel and restores its highlight; the same button
        // closes the panel.
        if (lastSelectListState != selectButton) {
            List<String> selectList = getSelectListForButton(selectButton);
            if (selectList != null && selectList.size() > 0) {
                // Shows at most four rows; for example, 7 items show 4 and 3 items show 3. A null
                // or empty list leaves the display count as it was.
                if (selectList.size() > 4) {
                    wv_list_selector.setDisplayItemCount(4);
                } else {
                    wv_list_selector.setDisplayItemCount(selectList.size());
                }
            }
            // The items are set even when the list is null or empty.
            wv_list_selector.setItems(selectList);
            setSelectedIndex(selectButton);
            changeArrowIcon(selectButton);

            // If another panel is open, it slides up first and then back down with the new items;
            // if none is open, it just slides down.
            if (lastSelectListState != SELECT_LIST_STATE_NO) {
                upAndDownSelectListAnimator.start();
            } else {
                downSelectListAnimator.start();
            }
            // Set only after the animator starts; the down end listener reads it later to decide
            // whether to darken.
            lastSelectListState = selectButton;
        } else {
            // Closing clears the state and arrows first, then slides the panel up.
            lastSelectListState = SELECT_LIST_STATE_NO;
            changeArrowIcon(SELECT_LIST_STATE_NO);
            upSelectListAnimator.start();
        }

    }


    /**
     * Restores the cached highlight for the button being opened; only the center list is also
     * scrolled to its cached row. If the left label matches none of the three mode names, the
     * center and right lists get no highlight.
     */
    private void setSelectedIndex(int selectButton) {
        switch (selectButton) {
            case SELECT_LIST_STATE_LEFT:
                wv_list_selector.setSelectedBackground(leftIndexCache);
                break;
            case SELECT_LIST_STATE_CENTER:
                if ("按技能点分析".equals(getLeftSelected())) {
                    wv_list_selector.setSeletion(skillSelectState.centerIndexCache);
                    wv_list_selector.setSelectedBackground(skillSelectState.centerIndexCache);
                }
                if ("按课程分析".equals(getLeftSelected())) {
                    wv_list_selector.setSeletion(courseSelectState.centerIndexCache);
                    wv_list_selector.setSelectedBackground(courseSelectState.centerIndexCache);
                }
                if ("模拟测试分析".equals(getLeftSelected())) {
                    wv_list_selector.setSeletion(simulationSelectState.centerIndexCache);
                    wv_list_selector.setSelectedBackground(simulationSelectState.centerIndexCache);
                }
                break;
            case SELECT_LIST_STATE_RIGHT:
                if ("按技能点分析".equals(getLeftSelected())) {
                    wv_list_selector.setSelectedBackground(skillSelectState.rightIndexCache);
                }
                if ("按课程分析".equals(getLeftSelected())) {
                    wv_list_selector.setSelectedBackground(courseSelectState.rightIndexCache);
                }
                if ("模拟测试分析".equals(getLeftSelected())) {
                    wv_list_selector.setSelectedBackground(simulationSelectState.rightIndexCache);
                }
                break;
        }
    }

    private List<String> getSelectListForButton(int selectButton) {
        // Left items come from the intent; center and right items come from the presenter. Any
        // other state returns null.
        List<String> selectList = null;
        switch (selectButton) {
            case SELECT_LIST_STATE_LEFT:
                selectList = leftSelectList;
                break;
            case SELECT_LIST_STATE_CENTER:
                selectList = userAnalysisPresenter.getCenterSelectList();
                break;
            case SELECT_LIST_STATE_RIGHT:
                selectList = userAnalysisPresenter.getRightSelectList();
                break;
        }
        return selectList;
    }

    /**
     * The open button gets an up arrow and the others get down arrows; NO turns all three down.
     */
    private void changeArrowIcon(int selectState) {
        switch (selectState) {
            case SELECT_LIST_STATE_NO:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_down);
                break;
            case SELECT_LIST_STATE_LEFT:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_up);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_down);
                break;
            case SELECT_LIST_STATE_CENTER:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_up);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_down);
                break;
            case SELECT_LIST_STATE_RIGHT:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_up);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // These defaults match skillSelectState, the mode that starts selected.
        tv_left_select_button.setText("按技能点分析");
        tv_center_select_button.setText("全部课程");
        tv_right_select_button.setText("最近一周");


        Intent intent = getIntent();
        // The launching intent must carry an IntentData under INTENT_DATA_NAME, because the next
        // line dereferences it.
        intentData = (IntentData) intent.getSerializableExtra(IntentData.INTENT_DATA_NAME);
        leftSelectList = intentData.testTypeStrList;
        // Asks the presenter to load its course data; the first list fetch comes from the refresh
        // in onResume.
        userAnalysisPresenter.loadCourseList();
    }


    private void initPullToRefreshScrollView() {
        // Set a listener to be invoked when the list should be refreshed.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 1 and reloads.
                pageNo = 1;
                userAnalysisPresenter.refreshAnalysisList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up raises pageNo before loading, so the presenter asks for the next page;
                // after the first page, pageNo becomes 2.
                pageNo++;
                userAnalysisPresenter.loadAnalysisList();
            }
        });
    }

    @Override
    public String getRightSelected() {
        // The presenter uses the visible labels themselves as the filter values.
        return tv_right_select_button.getText().toString();
    }

    @Override
    public String getLeftSelected() {
        return tv_left_select_button.getText().toString();
    }

    @Override
    public String getPageSize() {
        return ""+pageSize;
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public void refreshUserAnalysisListView(int userAnalysisFlag, List<UserAnalysis> userAnalysisList, int totalCount) {

        // Flag 1 selects the skill adapter, 2 the course adapter and 3 the simulation adapter. If
        // the list is null and no adapter exists yet, the ListView gets a null adapter, and any
        // other flag leaves the list untouched.
        switch (userAnalysisFlag) {
            case 1:
                if (userAnalysisSkillListAdapter == null && userAnalysisList != null) {
                    userAnalysisSkillListAdapter = new UserAnalysisSkillListAdapter(this, userAnalysisList);
                }
                lv_list.setAdapter(userAnalysisSkillListAdapter);
                break;
            case 2:
                if (userAnalysisCourseListAdapter == null && userAnalysisList != null) {
                    userAnalysisCourseListAdapter = new UserAnalysisCourseListAdapter(this, userAnalysisList);
                }
                lv_list.setAdapter(userAnalysisCourseListAdapter);
                break;
            case 3:
                if (userAnalysisSimulationListAdapter == null && userAnalysisList != null) {
                    // totalCount reaches the simulation adapter only when it is created; later
                    // calls don't pass it on.
                    userAnalysisSimulationListAdapter = new UserAnalysisSimulationListAdapter(this, userAnalysisList,totalCount);
                }
                lv_list.setAdapter(userAnalysisSimulationListAdapter);
                break;
        }
    }

    @Override
    public String getCenterSelected() {
        return tv_center_select_button.getText().toString();
    }

    @Override
    public String getOutlineId() {
        return intentData.outlineId;
    }

    @Override
    public void loadCenterSelectList(List<String> list) {
        // Swaps the wheel items directly, without changing the display count, the highlight or the
        // panel state.
        wv_list_selector.setItems(list);
    }

    @Override
    public void setCenterButtonSelected(String name) {
        // A null name keeps the current label.
        if (name != null) {
            tv_center_select_button.setText(name);
        }
    }

    @Override
    public void setRightButtonSelected(String name) {
        if (name != null) {
            tv_right_select_button.setText(name);
        }

    }

    @Override
    public void hideAnalysisResultView() {
        // Hides the result block and its message together; hideAnalysisResultMsg hides only the
        // message.
        ll_analysis_result_root.setVisibility(View.GONE);
        ll_analysis_msg_root.setVisibility(View.GONE);
    }

    @Override
    public void showAnalysisResultView() {
        ll_analysis_result_root.setVisibility(View.VISIBLE);
        ll_analysis_msg_root.setVisibility(View.VISIBLE);
    }


    @Override
    public void setAnalysisResultText(Spanned spanned) {
        tv_analysis_result_info.setText(spanned);
    }

    @Override
    public String getNoPassAnalysisResultString() {

        // Gives the presenter the resource strings it uses for the simulation result text.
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
        // ListView wraps its adapter in a HeaderViewListAdapter when header or footer rows are
        // present; the cast relies on that, and on the wrapped adapter being a BaseAdapter.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) lv_list.getAdapter()).getWrappedAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addPageNo() {
        // Lets the presenter manage paging itself, for example to move back a page.
        pageNo++;
    }

    @Override
    public void resetPageNo() {
        pageNo = 1;
    }

    @Override
    public void toActivityBundleIntentData(int skillOrCourse, IntentData intentData) {
        Intent intent = null;
        // Flag 1 opens the skill answer screen and 2 opens the class answer screen; the IntentData
        // is attached under the shared key.
        switch (skillOrCourse) {
            case 1:
                intent = new Intent(this, ActivityClassSkillTestAnswer.class);
                break;
            case 2:
                intent = new Intent(this, ActivityClassAnswer.class);
                break;
        }
        intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        startActivity(intent);
    }

    @Override
    public void onListViewRefreshComplete() {
        // Ends the pull-to-refresh indicator once the presenter has finished loading.
        mPullListView.onRefreshComplete();
    }

    @Override
    public void setListViewAdapterDataSrc(List<UserAnalysis> dataList) {
        // Replaces the data of the adapter now shown, which must extend BaseListViewAdapter,
        // behind the header wrapper.
        BaseListViewAdapter adapter = (BaseListViewAdapter) ((HeaderViewListAdapter) lv_list.getAdapter())
                .getWrappedAdapter();
        adapter.setDataList(dataList);

    }

    @Override
    public void setAnalysisResultButtonText(String text) {
        tv_analysis_result_continue_test.setText(text);
    }

    @Override
    public void hideAnalysisResultMsg() {
        ll_analysis_msg_root.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open panel first, and only leaves the screen when no panel is open.
        if (lastSelectListState == SELECT_LIST_STATE_NO) {
            super.onBackPressed();
        } else {
            upSelectListAnimator.start();
            lastSelectListState = SELECT_LIST_STATE_NO;
        }
    }
}
