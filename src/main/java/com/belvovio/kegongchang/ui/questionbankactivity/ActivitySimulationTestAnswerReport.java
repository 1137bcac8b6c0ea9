/*
 * Simulation exam answer report, reusing ActivityAnswerReport and overriding its layout. It binds
 * two extra count fields after the base views and, after the base fills the report, rewrites the
 * score labels and adds the total and correct counts.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.ExamReportResult;
import com.belvovio.kegongchang.utils.ViewUtils;
import com.belvovio.kegongchang.utils.common.StringUtils;

/**
 * 模拟考试,答题报告
 * 从ActivityAnswerReport继承
 * 在ActivityAnswerReport中已经实现了大部分的逻辑.这里只需要显示
 * 一些特有的内容即可.
 *
 */
public class ActivitySimulationTestAnswerReport extends ActivityAnswerReport {
    /**
     * 考试一共有多少题.
     */
    private TextView tv_question_count_total;

    /**
     * 一共有多少道题回答正确.
     */
    private TextView tv_question_count_right;

    /**
     * 设置显示不同的页面.
     */
    @Override
    protected void setContentView() {
        // Supplies the simulation layout, which must contain the two count TextViews looked up in
        // initView.
        setContentView(R.layout.activity_simulationtest_answerreport);
    }


    @Override
    protected void initView() {
        // The base lookup runs first so tv_all and tv_right are bound before this class writes to
        // them.
        super.initView();
        tv_question_count_total = (TextView)findViewById(R.id.tv_question_count_total);
        tv_question_count_right = (TextView)findViewById(R.id.tv_question_count_right);

    }
    /**
     * override 并且显示得分、总题数和答对题数.
     * @param examReportResult
     */
    @Override
    protected void changeViewFromData(ExamReportResult examReportResult) {
        // The base fills the views first, and the lines below then overwrite tv_all and tv_right.
        super.changeViewFromData(examReportResult);
        tv_all.setText("本次测试得分: ");
        // The double score is shown through double2IntFormat rather than as a raw double.
        tv_right.setText(StringUtils.double2IntFormat(examReportResult.getExamReport().getTotalScore().doubleValue()));
        tv_question_count_total.setText("共 " + examReportResult.getExamReport().getTotalCount() + " 道题, ");
        // Passes the full line, the count text alone and the color #2ea2ff; a correct count of 8
        // gives "答对 8 道" and "8".
        tv_question_count_right.setText(ViewUtils.getColorSpanned("答对 " + examReportResult.getExamReport().getCorrectCount() + " 道",
                "" + examReportResult.getExamReport().getCorrectCount(), "#2ea2ff"));
    }
}
