/*
 * Tests the question-bank tab of the index activity. The tab shows per-type tiles with completion
 * counts and a countdown to the next exam. It also reacts to a pull-to-refresh, to going offline
 * and to the exam-time icon. ExamSteps.openTab logs in and opens the tab, and tile finds an
 * included tile view by id. Server data is changed through ExamApi between loads. Loads are
 * counted through indexRequests, so a count of 2 means one load after the opening one.
 */
package com.belvovio.kegongchang.fragment;

import static com.belvovio.kegongchang.StartScreens.text;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.ui.activity.ActivityExamCountDown;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ExamApi;

/** The question-bank tab: exam types and tiles, the next exam, refreshing; the list of coming exams. */
@RunWith(RobolectricTestRunner.class)
public class FragmentQuestionBankTest extends WithServer {

    @Test
    public void theTabShowsTheExamTypesTheirCountsAndTheNextExam() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        assertEquals("已完成2道", text(tile(index, R.id.icd_item_test_course), R.id.tv_test_question_state));
        assertEquals("已完成0道", text(tile(index, R.id.icd_item_test_skill), R.id.tv_test_question_state));
        assertEquals("距离第一单元机试", text(index.getWindow().getDecorView(), R.id.tv_Title));
        assertEquals("还有12天", text(index.getWindow().getDecorView(), R.id.tv_ExamCount));
        assertEquals(View.VISIBLE, index.findViewById(R.id.iv_ExamTime).getVisibility());
        // With the simulation type on, its tile asks for confirmation in a dialog, and "让我再想想"
        // dismisses it without starting an exam.
        tile(index, R.id.icd_item_test_simulation).performClick();
        assertTrue(StartScreens.dialog().contains("准备好了么"));
        StartScreens.tapInDialog("让我再想想");

        // The product stops offering simulation exams: a pull refreshes the tile, which then says so.
        ExamApi.setExamTypeStatus(server, 101, "moni", 0);
        ExamSteps.pull(index.findViewById(R.id.pull_refresh_scrollview));
        TextView moni = (TextView) tile(index, R.id.icd_item_test_simulation).findViewById(R.id.tv_test_type);
        // Waits for both conditions: the second index load and the tile text colour 0xFFDCDCDC,
        // which the tab sets once the reload reports the type off.
        assertTrue(AppRunner.runUntil(() -> indexRequests() == 2 && moni.getCurrentTextColor() == 0xFFDCDCDC));
        tile(index, R.id.icd_item_test_simulation).performClick();
        // After the reload, the same tap shows a refusal dialog instead of the confirmation.
        assertTrue(StartScreens.dialog().contains("暂不支持模拟真题型测试"));
    }

    @Test
    public void offlineTheTabOffersTheRetryIconWhichLoadsItAgain() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared to null, which makes the app see no
        // connection, so that it can be put back for the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Pulling while offline shows the retry panel and hides the scroll view instead of
        // loading.
        ExamSteps.pull(index.findViewById(R.id.pull_refresh_scrollview));
        assertEquals(View.VISIBLE, index.findViewById(R.id.rl_network_refresh).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.pull_refresh_scrollview).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        index.findViewById(R.id.iv_network_refresh).performClick();
        // Two loads counts the opening load and the retry.
        assertTrue(AppRunner.runUntil(() -> indexRequests() == 2));
        assertEquals(View.VISIBLE, index.findViewById(R.id.pull_refresh_scrollview).getVisibility());
    }

    @Test
    public void theExamTimeIconListsTheComingExams() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        index.findViewById(R.id.iv_ExamTime).performClick();
        ActivityExamCountDown countDown = AppRunner.waitFor(ActivityExamCountDown.class);
        final RecyclerView list = (RecyclerView) countDown.findViewById(R.id.recycleview);
        // Waits until the RecyclerView has laid out both exams.
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 2));
        assertEquals("[机试]第一单元机试", text(list.getChildAt(0), R.id.tv_Name));
        // The exam in the first row is the same one the tab counts down to.
        assertEquals("12天", text(list.getChildAt(0), R.id.tv_DayCount));
        assertEquals("[笔试]第一单元笔试", text(list.getChildAt(1), R.id.tv_Name));
        // Only the time part of the start is checked, so the assertion holds on any day the test
        // runs.
        assertTrue(text(list.getChildAt(1), R.id.tv_Begintime).endsWith(" 14:00"));
    }

    private int indexRequests() {
        // The trailing space makes the match stop at the end of the path, so longer paths that
        // begin the same way are not counted.
        return requests("/testing/exam/app/index ");
    }
}
