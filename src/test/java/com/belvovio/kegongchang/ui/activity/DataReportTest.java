package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.LineChartView;
import com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** The study data report: the answers of the last four weeks. */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theReportCountsTheAnswersOfTheLastFourWeeks() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        index.findViewById(R.id.tv_Report).performClick();
        ActivityDataReport report = AppRunner.waitFor(ActivityDataReport.class);
        assertTrue(AppRunner.runUntil(() -> "2".equals(text(report, R.id.tv_Lesson))));
        assertTrue(ExamSteps.count(server, "getLas4WeekAnswerCount {productId=101}") == 1);
        // Eleven answers in the last days, 5 of 9 choice answers right, 13 minutes spent on them.
        LineChartView chart = (LineChartView) report.findViewById(R.id.lcv_chart);
        assertEquals("您近一个月做题11道", ReflectionHelpers.getField(chart, "title"));
        assertEquals("55.6%", text(report, R.id.tv_Accuracy));
        assertEquals("13分钟", text(report, R.id.tv_StudyTime));
    }
}
