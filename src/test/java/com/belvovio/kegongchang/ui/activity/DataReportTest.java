/*
 * Opens the study data report from the question tab against the server and checks what the screen
 * derives from the four-week answer data: lesson count, chart title, accuracy and study time.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.LineChartView;
import com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The study data report: the answers of the last four weeks. */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest extends WithServer {

    @Test
    public void theReportCountsTheAnswersOfTheLastFourWeeks() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        index.findViewById(R.id.tv_Report).performClick();
        ActivityDataReport report = AppRunner.waitFor(ActivityDataReport.class);
        // The lesson count reading 2 shows the report data has arrived; the fields below are read
        // only after that.
        assertTrue(AppRunner.runUntil(() -> "2".equals(text(report, R.id.tv_Lesson))));
        // The four-week answer count must be requested exactly once, for product 101.
        assertTrue(requests("getLas4WeekAnswerCount {productId=101}") == 1);
        // Eleven answers in the last days, 5 of 9 choice answers right, 13 minutes spent on them.
        LineChartView chart = (LineChartView) report.findViewById(R.id.lcv_chart);
        assertEquals("您近一个月做题11道", ReflectionHelpers.getField(chart, "title"));
        // Accuracy is right choice answers over all choice answers: 5 of 9 is 0.5556, shown to one
        // decimal as 55.6%.
        assertEquals("55.6%", text(report, R.id.tv_Accuracy));
        assertEquals("13分钟", text(report, R.id.tv_StudyTime));
    }
}
