/*
 * Runs the unified exam flow on the stub server. openList opens the exam list from the tab and
 * waits for two exams. startFirst opens the first exam, passes the guide and waits until the timer
 * shows the time left from the server. turn moves to the next question through ExamSteps.next,
 * with the answer endpoint. The tests answer, then submit by hand, let the clock run out, or get
 * the submission refused. They check the result, the submitWay the server logged, and that
 * submission is sent only once. The history test also checks paging and a failed pull.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import static com.belvovio.kegongchang.StartScreens.dialog;
import static com.belvovio.kegongchang.StartScreens.tapInDialog;
import static com.belvovio.kegongchang.StartScreens.text;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.choose;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.page;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Unified exams: the list by the server's time, answering against the remaining time, submitting, history. */
@RunWith(RobolectricTestRunner.class)
public class UnifyTestTest extends WithServer {

    @Test
    public void aBegunExamIsAnsweredAndSubmittedAndThenOnlyShowsItsResult() throws Exception {
        ActivityUnifyTest exams = openList();
        ListView list = (ListView) exams.findViewById(R.id.lv_testing_list);
        assertEquals("第二单元统一测试", text(list.getChildAt(1), R.id.tv_unify_test_title));
        // Row 1 has not begun. Tapping it only asks the server's time again, bringing nowTime to
        // two requests. After a short wait, no exam was fetched.
        ExamSteps.click(list, 1);
        assertTrue(AppRunner.runUntil(() -> requests("exam/app/nowTime") == 2));
        AppRunner.runUntil(() -> false, 300);
        assertEquals(0, requests("exam/app/unified/exam "));

        ActivityUnifyTestAnswer paper = startFirst(exams);
        assertEquals("/3", text(paper, R.id.course_all_code));
        // One answer on the first question, two choices on the second. The third question, the
        // subjective one, gets typed text, and a question is still left unanswered for the warning
        // below.
        choose(paper, 1);
        turn(paper);
        choose(paper, 0, 2);
        turn(paper);
        turn(paper);
        assertEquals("主观题", text(paper, R.id.choice_content));
        ((EditText) page(paper).findViewById(R.id.et_input_box_subjectivity)).setText("break结束循环");
        paper.findViewById(R.id.ln_btn_exams).performClick();
        // The warning counts the unanswered question before the paper is submitted.
        assertTrue(dialog().contains("您还有1道题未答，是否提交?"));
        tapInDialog("提交试卷");
        ActivityUnifyTestResult result = AppRunner.waitFor(ActivityUnifyTestResult.class);
        // submitWay=1 marks a hand submission; the timeout test below expects 2.
        assertTrue(logged("exam/app/unified/submitExam {submitWay=1}"));
        assertEquals("总分:16分", text(result, R.id.tv_total_score));
        assertEquals("4", text(result, R.id.tv_user_score_c));
        assertEquals("选择题得分", text(result, R.id.tv_hint_score));

        // Tapping the submitted exam again opens its result directly. It sends no second
        // submission, so the count stays at one.
        ExamSteps.click(list, 0);
        assertTrue(AppRunner.waitFor(ActivityUnifyTestResult.class) != null);
        assertEquals(1, requests("exam/app/unified/submitExam"));
    }

    @Test
    public void whenTheTimeRunsOutThePaperIsSubmittedOnce() throws Exception {
        ActivityUnifyTestAnswer paper = startFirst(openList());
        choose(paper, 1);
        // Fifty-one minutes exceed the forty-nine and some seconds that startFirst saw on the
        // timer, so the paper submits itself. With only the first question answered, the score is
        // 2.
        ExamSteps.idle(Duration.ofMinutes(51));
        ActivityUnifyTestResult result = AppRunner.waitFor(ActivityUnifyTestResult.class);
        assertEquals("2", text(result, R.id.tv_user_score_c));
        // Letting more time pass after the submission checks that the timer does not fire a second
        // submit.
        ExamSteps.idle(Duration.ofSeconds(5));
        AppRunner.runUntil(() -> false, 500);
        assertEquals(1, requests("exam/app/unified/submitExam"));
        assertTrue(logged("exam/app/unified/submitExam {submitWay=2}"));
    }

    @Test
    public void theHistoryListsEndedExamsAndOpensTheirReport() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        tile(index, R.id.icd_item_history_unify).performClick();
        ActivityUnifyTestHistory history = AppRunner.waitFor(ActivityUnifyTestHistory.class);
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.lv_testing_list);
        ListView list = pull.getRefreshableView();
        // Header plus one ended exam.
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 2));
        assertEquals("入学摸底测试", text(list.getChildAt(1), R.id.tv_unify_test_title));
        // the page past the last comes back empty: the rows stay
        ReviewSteps.pullUp(pull);
        assertTrue(AppRunner.runUntil(() -> "到底啦，没有啦。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_listView).getVisibility());
        // a failed pull ends too, so the next one is sent
        server.open("/testing/exam/app/unified/history/classExam", call -> {
            throw new StubServer.Status(404, "not found");
        });
        ExamSteps.pull(pull);
        // The failed pull is the second request for page 1. The next pull sending a third shows
        // that the refresh ended, and the header plus one row remain.
        assertTrue(AppRunner.runUntil(() -> requests("history/classExam {page=1") == 2));
        AppRunner.runUntil(() -> false, 300);
        ExamSteps.pull(pull);
        assertTrue(AppRunner.runUntil(() -> requests("history/classExam {page=1") == 3));
        assertEquals(2, list.getChildCount());
        ExamSteps.click(list, 1);
        ActivityUnifyTestAnswerReport report = AppRunner.waitFor(ActivityUnifyTestAnswerReport.class);
        // 1001 and 1006 right, 1004 wrong; the answered subjective question waits for its teacher.
        assertTrue(AppRunner.runUntil(() -> "4".equals(text(report, R.id.tv_right))));
        assertEquals("答对 2/3", text(report, R.id.tv_choice_count));
        assertEquals("试卷总分 16", text(report, R.id.tv_score_total));
        assertEquals("本次测试选择题得分:", text(report, R.id.tv_hint_score_total));
    }

    @Test
    public void aRefusedSubmissionClosesTheWaitAndSaysSo() throws Exception {
        ActivityUnifyTestAnswer paper = startFirst(openList());
        // The server now refuses submissions with result "0".
        server.open("/testing/exam/app/unified/submitExam", call -> StubServer.result("0", "提交失败"));
        paper.findViewById(R.id.ln_btn_exams).performClick();
        tapInDialog("提交试卷");
        assertTrue(AppRunner.runUntil(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the waiting dialog is gone and the paper stays open, so the student
        // can submit again.
        assertNull(StartScreens.dialogWith("正在交卷中"));
        assertFalse(paper.isFinishing());
    }

    private ActivityUnifyTest openList() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        tile(index, R.id.icd_item_test_unify).performClick();
        ActivityUnifyTest exams = AppRunner.waitFor(ActivityUnifyTest.class);
        ListView list = (ListView) exams.findViewById(R.id.lv_testing_list);
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 2));
        assertEquals("第一单元统一测试", text(list.getChildAt(0), R.id.tv_unify_test_title));
        return exams;
    }

    /** Starts the exam that has begun: the guide, then the paper with the time left from the server. */
    private ActivityUnifyTestAnswer startFirst(ActivityUnifyTest exams) throws Exception {
        // Row 0 is the exam that has begun. Tapping it leads to a guide, which must be passed
        // before the paper opens.
        ExamSteps.click((ListView) exams.findViewById(R.id.lv_testing_list), 0);
        ExamSteps.passGuide();
        ActivityUnifyTestAnswer paper = AppRunner.waitFor(ActivityUnifyTestAnswer.class);
        assertTrue(logged("exam/app/unified/exam {unifiedId=301}"));
        ExamSteps.showTimer(paper);
        // The remaining time comes from the server's clock and the exam's end, so the timer starts
        // in the forty-ninth minute.
        assertTrue(AppRunner.runUntil(() -> text(paper, R.id.chronometer).startsWith("00:49:")));
        return paper;
    }

    private void turn(ActivityUnifyTestAnswer paper) throws Exception {
        // Answers go to the unified answer endpoint as each question is turned.
        ExamSteps.next(server, paper, "exam/app/unified/answer");
    }
}
