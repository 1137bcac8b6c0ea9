/*
 * Shows the score summary for a unified test from the IntentData passed in the launching Intent.
 * The screen shows the total score, the score earned, the paper title, a note naming the test end
 * time, and a label and hint chosen by whether the paper has subjective questions. onCreate runs
 * initView before initData, because initData writes into the views that initView looks up.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.utils.common.StringUtils;

public class ActivityUnifyTestResult extends BaseActivity2 {
    private TextView tv_total_score;
    private TextView tv_user_score_c;
    private TextView tv_unify_test_title;
    private TextView tv_hint_checkresult;
    private TextView tv_hint_score;
    private RelativeLayout rl_hint_sQuesition;
    private IntentData intentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unifytest_result);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extra must hold an IntentData under INTENT_DATA_NAME, since every line below reads
        // its fields.
        intentData = (IntentData) intent.getSerializableExtra(IntentData.INTENT_DATA_NAME);
        // 总共的分数
        tv_total_score.setText("总分:" + StringUtils.doubleStr2IntFromat(intentData.totalScore) + "分");
        // 总共的得分
        tv_user_score_c.setText(StringUtils.doubleStr2IntFromat(intentData.choiceScore));
        // 统一考试标题
        tv_unify_test_title.setText(intentData.paperTitle);
        tv_hint_checkresult.setText("在本次考试结束 (" + intentData.unifyTestEndtime + ") 之后，您可进入\"我的统一测试卷\"查看本次考试的报告和试题分析");
        // 如果有非选择题
        if (intentData.hasSubjectiveQuestion) {
            rl_hint_sQuesition.setVisibility(View.VISIBLE);
            tv_hint_score.setText("选择题得分");
        } else {
            rl_hint_sQuesition.setVisibility(View.GONE);
            tv_hint_score.setText("考试得分");
        }
    }

    @Override
    protected void initView() {
        ImageView btn_back_testing = (ImageView) findViewById(R.id.btn_back_testing);
        // The back button only closes this screen.
        btn_back_testing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //总分
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        //答题得分
        tv_user_score_c = (TextView) findViewById(R.id.tv_user_score_c);
        // 选择题判定标题
        rl_hint_sQuesition = (RelativeLayout) findViewById(R.id.rl_hint_sQuesition);
        // 判定结果提示
        tv_hint_checkresult = (TextView) findViewById(R.id.tv_hint_checkresult);
        //统一考试标题
        tv_unify_test_title = (TextView) findViewById(R.id.tv_unify_test_title);
        // 选择题得分标题
        tv_hint_score = (TextView) findViewById(R.id.tv_hint_score);
    }
}
