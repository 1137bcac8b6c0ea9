/*
 * Shows the user's answer ranking, using a two-button dropdown to choose a scope and a period. The
 * presenter supplies both option lists. Picking an item asks the presenter to refresh, and the
 * presenter then calls back to set the date range, the result text, the ranking list and the
 * user's answer statistics. The back button first closes an open dropdown before it leaves the
 * screen. Several callbacks about the user's portrait and top-three badge are left empty here.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.Presenter.UserRankingPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.DropdownListSelectView;
import com.belvovio.kegongchang.customview.ListViewForScrollView;
import com.belvovio.kegongchang.customview.MyRankingSelectState;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.StudentRanking;
import com.belvovio.kegongchang.ui.adapter.RankingListAdapter;
import com.belvovio.kegongchang.view.IMyRankingView;

import java.util.List;

/**
 * Function :  我的排行
 */

public class ActivityMyRanking extends BaseActivity2 implements IMyRankingView {
    private DropdownListSelectView custom_drop_select;
    private TextView tv_ranking_time, tv_condition_msg_button, tv_my_ranking_result_info;
    private ListViewForScrollView lv_ranking_list;

    private TextView tv_Title, tv_QuestionNo, tv_Percentage, tv_AnswerNo, tv_AvgAnswerNo, tv_AvgPercentage, tv_AvgTotalAnswerNo;
    private ImageView ivClock;
    private UserRankingPresenter userRankingPresenter = new UserRankingPresenter(this);
    private RankingListAdapter rankingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ranking);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ivClock = (ImageView) findViewById(R.id.iv_clock);
        tv_ranking_time = (TextView) findViewById(R.id.tv_ranking_time);
        tv_condition_msg_button = (TextView) findViewById(R.id.tv_condition_msg_button);
        tv_my_ranking_result_info = (TextView) findViewById(R.id.tv_my_ranking_result_info);
        lv_ranking_list = (ListViewForScrollView) findViewById(R.id.lv_ranking_list);

        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_QuestionNo = (TextView) findViewById(R.id.tv_QuestionNo);
        tv_Percentage = (TextView) findViewById(R.id.tv_Percentage);
        tv_AnswerNo = (TextView) findViewById(R.id.tv_AnswerNo);
        tv_AvgAnswerNo = (TextView) findViewById(R.id.tv_AvgAnswerNo);
        tv_AvgPercentage = (TextView) findViewById(R.id.tv_AvgPercentage);
        tv_AvgTotalAnswerNo = (TextView) findViewById(R.id.tv_AvgTotalAnswerNo);

        custom_drop_select = (DropdownListSelectView) findViewById(R.id.custom_drop_select);
        // With two buttons shown, the widget uses only the left and center lists. The center list
        // is filled from the presenter's right-hand list, and the right list returns null.
        custom_drop_select.setSelectButtonCount(2);
        custom_drop_select.setTitle("我的排行");
        custom_drop_select.setShowTitleTips(true);
        custom_drop_select.setAdapter(new DropdownListSelectView.ListStrAdapter() {
            @Override
            public List<String> getLeftSelectList() {
                return userRankingPresenter.getLeftSelectList();
            }

            @Override
            public List<String> getCenterSelectList() {
                return userRankingPresenter.getRightSelectList();
            }

            @Override
            public List<String> getRightSelectList() {
                return null;
            }
        });
        // The first selections are set to this week and this class. Because initData runs after
        // initView, these defaults are already in place before the first refresh.
        DropdownListSelectView.SelectState selectState = new MyRankingSelectState();
        selectState.setLeftCacheStr("本班排行");
        selectState.setCenterCacheStr("本周榜");
        custom_drop_select.setSelectState(selectState);
        custom_drop_select.setBelowMaskView(lv_ranking_list);
        lv_ranking_list.setDivider(null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        custom_drop_select.setOnClickListItemListener(new DropdownListSelectView.OnClickListItemListener() {
            @Override
            public void onClickItem(int selectListState, String selectedStr, int selectedIndex) {
                // The refresh is requested before the selected text is handed to the presenter, so
                // both steps run on every tap, even when the same item is chosen again.
                userRankingPresenter.refreshRankingList();
                userRankingPresenter.onClickSelectItem(selectedStr, ActivityMyRanking.this);
            }
        });
        tv_condition_msg_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter supplies the explanation text, and it is shown in a pop-style
                // dialog each time the button is tapped.
                String conditionMsg = userRankingPresenter.getConditionMsg();
                new AlertIosDialog(ActivityMyRanking.this).builderPopStyle(conditionMsg).showPopStyle();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The ranking refresh is requested before onInitData hands over this activity. The user
        // rate registration comes last.
        userRankingPresenter.refreshRankingList();
        userRankingPresenter.onInitData(this);
        userRankingPresenter.registerUserLivingRate();
    }

    @Override
    public void onBackPressed() {
        // A state of 0 means no list is expanded. Any other state means a list is open, so back
        // collapses it and the screen stays.
        if (custom_drop_select.getLastSelectListState() == 0) {
            super.onBackPressed();
        } else {
            custom_drop_select.contractSelectList();
        }
    }

    @Override
    public String getLeftSelected() {
        return custom_drop_select.getLeftSelected();
    }

    @Override
    public String getCenterSelected() {
        return custom_drop_select.getCenterSelected();
    }

    @Override
    public void setIntervalDate(String date) {
        tv_ranking_time.setText(date);
    }

    @Override
    public void setRankingResultInfo(CharSequence s) {
        tv_my_ranking_result_info.setText(s);
    }

    @Override
    public void refreshRankingListView(List<StudentRanking> studentRankingList) {
        // The adapter is created on the first call only. Later calls swap the data in and notify
        // the list, which keeps the same adapter instance.
        if (rankingListAdapter == null) {
            rankingListAdapter = new RankingListAdapter(this, studentRankingList);
            lv_ranking_list.setAdapter(rankingListAdapter);
        } else {
            rankingListAdapter.setDataList(studentRankingList);
            rankingListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showConditionMsgButton() {
        tv_condition_msg_button.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConditionMsgButton() {
        tv_condition_msg_button.setVisibility(View.GONE);
    }

    @Override
    public void setUserRankingInfoPortrait(String headImg) {
    }

    @Override
    public void setUserRankingInfoName(String userName) {
        // The user name is not used. The call only sets the clock icon.
        ivClock.setBackgroundResource(R.drawable.icon_clock);
    }

    @Override
    public void setUserRankingInfoQuestionCountAndCorrect(String count, String correct, int actualQuestionNoPrev, int actualQuestionNoNow, String AvgTotalAnswerNo, String AvgPercentage, String AvgAnswerNo) {
        tv_Percentage.setText(correct);
        // The test asks whether the fixed label ends with the selected text, so an empty selection
        // matches the first branch. Current periods (this week or month) show actualQuestionNoNow,
        // and past periods show actualQuestionNoPrev. For example, with "上月榜" selected, the title
        // becomes "上月答题情况" and the previous count is shown. If no label matches, the title and
        // question count keep their old values, while the other fields below are still updated.
        if ("本周榜".endsWith(getCenterSelected())) {
            tv_QuestionNo.setText(actualQuestionNoNow +"");
            tv_Title.setText("本周答题情况");
        } else if ("本月榜".endsWith(getCenterSelected())) {
            tv_QuestionNo.setText(actualQuestionNoNow + "");
            tv_Title.setText("本月答题情况");
        } else if ("上周榜".endsWith(getCenterSelected())) {
            tv_QuestionNo.setText(actualQuestionNoPrev + "");
            tv_Title.setText("上周答题情况");
        } else if ("上月榜".endsWith(getCenterSelected())) {
            tv_QuestionNo.setText(actualQuestionNoPrev + "");
            tv_Title.setText("上月答题情况");
        }

        tv_AnswerNo.setText(count);
        tv_AvgAnswerNo.setText(AvgAnswerNo);
        tv_AvgPercentage.setText(AvgPercentage);
        tv_AvgTotalAnswerNo.setText(AvgTotalAnswerNo);
    }

    /**
     * The top-three and info-view callbacks do nothing on this screen, so the presenter's calls to
     * them have no visible effect.
     */
    @Override
    public void showUserRankingTop3() {
    }

    @Override
    public void setUserRankingTop3(int drawableId) {
    }

    @Override
    public void hideUserRankingTop3() {
    }

    @Override
    public void hideUserRankingInfoView() {
    }

    @Override
    public void showUserRankingInfoView() {
    }

}
