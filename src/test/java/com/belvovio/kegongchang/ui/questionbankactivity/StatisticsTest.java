/*
 * Checks the analysis and ranking screens against the stub server. Each test opens a tile from the
 * exam tab and waits for the list to fill. It switches views through the selector buttons with
 * ReviewSteps.choose, then compares row texts and the request counts the server logged. The helper
 * shows lets a test wait for rows of a new kind, because after a switch the old rows stay until
 * the new answer arrives. openRanking returns once the class board shows its three students.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import static com.belvovio.kegongchang.StartScreens.text;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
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

/** My analysis by skill, course and simulation; the class and school rankings. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends WithServer {

    @Test
    public void myAnalysisCountsTheAnswersBySkillOfACourseOfTheSimulationsAndByCourse() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        tile(index, R.id.icd_item_my_analysis).performClick();
        ActivityMyAnalysis analysis = AppRunner.waitFor(ActivityMyAnalysis.class);
        ListView list = ((PullToRefreshListView) analysis.findViewById(R.id.lv_statistics_list)).getRefreshableView();
        // One header plus the four skills of the default course, with each skill still untested.
        assertTrue(AppRunner.runUntil(() -> list.getCount() == 1 + 4));
        assertEquals("基本数据类型", text(list.getChildAt(1), R.id.tv_course_title));
        assertEquals("开始测试", text(list.getChildAt(1), R.id.tv_score_level_button));
        // Choosing a course in the centre selector reloads the skills for that course alone.
        // Exactly one request with its id and the week period is sent, and one skill row remains.
        ReviewSteps.choose(analysis, R.id.rl_center_select_button, "面向对象");
        assertTrue(AppRunner.runUntil(() -> list.getCount() == 1 + 1));
        assertTrue(requests("loadUserSkillAnalysis {courseId=10102, monthOrWeek=week") == 1);
        assertEquals("封装与构造方法", text(list.getChildAt(1), R.id.tv_course_title));

        ReviewSteps.choose(analysis, R.id.rl_left_select_button, "模拟测试分析");
        // The row count alone cannot show the switch, because the old skill rows stay until the
        // answer arrives. The wait is on a row that holds the score view.
        assertTrue(AppRunner.runUntil(() -> shows(list, R.id.tv_score)));
        assertEquals("12.5 分", text(list.getChildAt(1), R.id.tv_score));
        // One simulation was taken, so the average of the last one equals its score, 12.5.
        assertEquals("你共参加了1次模拟考试，最近1次平均分 12.5 分，还需努力哦！", text(analysis, R.id.tv_analysis_result_info));

        // The first course-review paper answered one of two right.
        ReviewSteps.choose(analysis, R.id.rl_left_select_button, "按课程分析");
        // As above, the wait is for a row kind that has the set-count view.
        assertTrue(AppRunner.runUntil(() -> shows(list, R.id.tv_set_count)));
        assertEquals("Java语法基础", text(list.getChildAt(1), R.id.tv_course_title));
        assertEquals("正确率过低", text(list.getChildAt(1), R.id.tv_score_level_msg));
        assertEquals("正确率 50%", text(list.getChildAt(1), R.id.tv_right_scale));
        assertEquals("套数 1", text(list.getChildAt(1), R.id.tv_set_count));
        // Clicking the course row opens that course's review paper.
        ExamSteps.click(list, 1);
        ExamSteps.paper(ActivityClassAnswer.class, 5);
    }

    @Test
    public void pulledUpPastItsLastPageAnAnalysisSaysSoAndKeepsItsRows() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        // The screen loads page 1 on resume and again once its course list is in; each answer sets the list's
        // adapter anew (a new header wrapper), which puts the list back at its top. So the course list is held until
        // the first answer shows, and the scroll comes after the second.
        server.hold("exam/app/unitList");
        tile(index, R.id.icd_item_my_analysis).performClick();
        ActivityMyAnalysis analysis = AppRunner.waitFor(ActivityMyAnalysis.class);
        PullToRefreshListView pull = (PullToRefreshListView) analysis.findViewById(R.id.lv_statistics_list);
        assertTrue(AppRunner.runUntil(() -> pull.getRefreshableView().getCount() == 1 + 4));
        // Kept so the second answer can be told apart by identity: each answer installs a new
        // adapter, and the count stays 1 + 4.
        ListAdapter first = pull.getRefreshableView().getAdapter();
        server.release("exam/app/unitList");
        assertTrue(AppRunner.runUntil(() -> pull.getRefreshableView().getAdapter() != first));
        // Scrolls to the last row only after the second answer has put the list back at its top.
        // Otherwise the pull-up would start from a list reset to the top.
        pull.getRefreshableView().setSelection(4);
        AppRunner.runUntil(() -> false, 200);
        ReviewSteps.pullUp(pull);
        assertTrue(AppRunner.runUntil(() -> "到底啦，没有啦。".equals(ShadowToast.getTextOfLatestToast())));
        // The pull-up asks for page 2 with no course chosen. It comes back empty, so the end toast
        // shows and the header plus four rows stay.
        assertTrue(requests("loadUserSkillAnalysis {courseId=, monthOrWeek=week, page=2") == 1);
        assertEquals(1 + 4, pull.getRefreshableView().getCount());
    }

    @Test
    public void theClassRankingOrdersTheStudentsByTheirAnswersAndTheSchoolOneAsksForMore() throws Exception {
        ActivityMyRanking ranking = openRanking();
        ListView list = (ListView) ranking.findViewById(R.id.lv_ranking_list);
        // The teacher's answers do not count; the classmates' do.
        assertEquals("李小红", text(list.getChildAt(0), R.id.tv_student_name));
        assertEquals("答题 16 道 / 共 16 道", text(list.getChildAt(0), R.id.tv_answer_info));
        assertEquals("张小明", text(list.getChildAt(1), R.id.tv_student_name));
        assertEquals("赵小刚", text(list.getChildAt(2), R.id.tv_student_name));
        // The student is second on the class board, after 李小红.
        assertEquals("恭喜你获得本周本班排行亚军！", text(ranking, R.id.tv_my_ranking_result_info));
        assertEquals("14", text(ranking, R.id.tv_QuestionNo));
        assertEquals("11", text(ranking, R.id.tv_AnswerNo));
        assertEquals("55.6%", text(ranking, R.id.tv_Percentage));
        assertEquals("12", text(ranking, R.id.tv_AvgTotalAnswerNo));
        assertEquals("10", text(ranking, R.id.tv_AvgAnswerNo));
        assertEquals("72.0%", text(ranking, R.id.tv_AvgPercentage));

        // Switching to the school board also moves the period selector to last week, which has no
        // one on the board.
        ReviewSteps.choose(ranking, R.id.rl_left_select_button, "本校排行");
        assertTrue(AppRunner.runUntil(() -> "上周无人上榜~".equals(text(ranking, R.id.tv_emptybox_msg))));
        assertEquals("上周榜", text(ranking, R.id.tv_center_select_button));
        // The student ranks first in the school, yet the board stays empty because the condition
        // shown in the dialog below was not met.
        assertEquals("你上周本校排名第1名，但未达到上榜条件，本周继续加油哦！", text(ranking, R.id.tv_my_ranking_result_info));
        ranking.findViewById(R.id.tv_condition_msg_button).performClick();
        assertTrue(StartScreens.dialog().contains("上榜条件：答题数不少于100道，且正确率不低于40%"));
    }

    @Test
    public void aStudentWithoutAnswersInThePeriodIsNotOnTheClassBoard() throws Exception {
        ActivityMyRanking ranking = openRanking();
        ListView list = (ListView) ranking.findViewById(R.id.lv_ranking_list);
        // On last week's class board nobody answered, so the list is empty and the summary title
        // moves to last week.
        ReviewSteps.choose(ranking, R.id.rl_center_select_button, "上周榜");
        assertTrue(AppRunner.runUntil(() -> "上周无人上榜~".equals(text(ranking, R.id.tv_emptybox_msg))));
        assertEquals("你上周还没有进入本班排行榜，本周继续加油哦！", text(ranking, R.id.tv_my_ranking_result_info));
        assertEquals("上周答题情况", text(ranking, R.id.tv_Title));
        assertEquals(0, list.getChildCount());
    }

    /** From the tab: the class ranking, once it shows its three students. */
    private ActivityMyRanking openRanking() throws Exception {
        // The tab is opened again for each test, and the ranking screen is looked up once started.
        tile(ExamSteps.openTab(server), R.id.icd_item_my_ranking).performClick();
        ActivityMyRanking ranking = AppRunner.waitFor(ActivityMyRanking.class);
        ListView list = (ListView) ranking.findViewById(R.id.lv_ranking_list);
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 3));
        return ranking;
    }

    /** Whether the list's first row is one of the kind that holds the view (while the old rows still show). */
    private static boolean shows(ListView list, int id) {
        // Child 1 is the first data row after the header. Null is checked first, since the list
        // can still be empty.
        return list.getChildAt(1) != null && list.getChildAt(1).findViewById(id) != null;
    }
}
