/*
 * Drives the review screens end to end against the stub server that WithServer provides. Each test
 * reaches a screen through ReviewSteps, ExamSteps or the exam tab and clicks views by id. It then
 * waits with AppRunner.waitFor or runUntil until the asynchronous answer shows, and checks texts,
 * toasts, dialogs and the requests the server logged. openFavourite and openHistory return only
 * once the pager has an adapter or the history shows its rows, so callers can read pages and rows
 * at once. Several tests go back to the list screen and check that it reflects the change made on
 * a question page.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import static com.belvovio.kegongchang.StartScreens.dialog;
import static com.belvovio.kegongchang.StartScreens.tapInDialog;
import static com.belvovio.kegongchang.StartScreens.text;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.page;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.tile;
import static com.belvovio.kegongchang.ui.questionbankactivity.ReviewSteps.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The wrong-question book, the favourites, the self-test history and a finished paper's analysis. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends WithServer {

    @Test
    public void theWrongBookPagesThroughACoursesWrongQuestionsWhichCanBeCollectedAndDeleted() throws Exception {
        // Row 1 of the book is the course that gets opened; the question screen is looked up with
        // waitFor because the click starts it through the activity runner.
        ActivityQuestionWrongList book = ReviewSteps.wrongBook(server);
        ExpandableListView list = (ExpandableListView) book.findViewById(R.id.expendlist_wrong);
        list.getChildAt(1).findViewById(R.id.go_question).performClick();
        ActivityQuestionWrong wrong = AppRunner.waitFor(ActivityQuestionWrong.class);
        ViewPager pager = (ViewPager) wrong.findViewById(R.id.vote_submit_viewpager_wrong);
        // The pager gets an adapter only once the course's questions have arrived, so every page
        // text below is read after this wait.
        assertTrue(AppRunner.runUntil(() -> pager.getAdapter() != null));
        // The total of wrong questions in the course, two here; it must fall to one after the
        // delete below.
        assertEquals("/2", text(wrong, R.id.course_all_code_wrong));
        // The last answer (A) of the question, how often it was answered and wrong, and its analysis.
        assertEquals("double强制转换为int时，小数部分会怎样？", text(page(wrong, pager.getId()), R.id.activity_prepare_test_question));
        assertEquals("A", text(page(wrong, pager.getId()), R.id.tv_back_error));
        assertEquals("2", text(page(wrong, pager.getId()), R.id.tv_ErrorCount));
        assertEquals("王老师", text(page(wrong, pager.getId()), R.id.tv_chineseName1));

        // The head counter is 1-based: moving to item 1 shows 2.
        pager.setCurrentItem(1);
        assertEquals("2", text(wrong, R.id.answer_pager_head_wrong));
        // Collecting the second question is checked three ways: the toast, the icon swapped to the
        // collected drawable, and nothing reloaded.
        wrong.findViewById(R.id.change_collect).performClick();
        assertTrue(AppRunner.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.icon_collected, icon(wrong, R.id.change_collect));
        // Deleting asks first. After confirming with 是, the total drops from /2 to /1 and the
        // position from 2 to 1, because one question is left. The server logged the delete of
        // question 1004.
        ReviewSteps.touch(wrong.findViewById(R.id.delete_wrong));
        assertTrue(dialog().contains("是否删除该试题"));
        tapInDialog("是");
        assertTrue(AppRunner.runUntil(() -> "/1".equals(text(wrong, R.id.course_all_code_wrong))));
        assertEquals("1", text(wrong, R.id.answer_pager_head_wrong));
        assertTrue(logged("exam/app/deleteCorrect {questionId=1004}"));

        // Back on the book, the course has one wrong question left.
        wrong.findViewById(R.id.btn_back_wrong).performClick();
        // handBack hands the question screen's result to the book, which then reloads its counts.
        ExamSteps.handBack(wrong, book);
        // Polled, not read once, because the book's row 1 only shows (1) after its reload answer
        // lands.
        assertTrue(AppRunner.runUntil(() -> "(1)".equals(text(list.getChildAt(1), R.id.tv_right_line))));
    }

    @Test
    public void aFavouriteUncollectedOnItsPageLeavesTheFavourites() throws Exception {
        ActivityQuestionFavoriteList favourites = ReviewSteps.favourites(server);
        ExpandableListView list = (ExpandableListView) favourites.findViewById(R.id.expendlist_favorite);
        // The course at row 1 holds a single favourite, hence /1 below.
        ActivityQuestionFavorite favourite = openFavourite(list, 1);
        assertEquals("/1", text(favourite, R.id.course_all_code_wrong));
        assertEquals("Java语法基础", text(favourite, R.id.favorite_title));
        assertEquals("多选题", text(favourite, R.id.choice_content_wrong));
        assertEquals("下列哪些是Java的基本数据类型？",
                text(page(favourite, R.id.vote_submit_viewpager_wrong), R.id.activity_prepare_test_question));
        assertEquals(R.drawable.icon_collected, icon(favourite, R.id.change_collect));

        // Uncollecting here removes the course's only favourite.
        favourite.findViewById(R.id.change_collect).performClick();
        assertTrue(AppRunner.runUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        favourite.findViewById(R.id.btn_back_wrong).performClick();
        ExamSteps.handBack(favourite, favourites);
        // With its only favourite gone, the course's row leaves the list. The list drops to two
        // children, and the next course, 面向对象, moves up to row 1.
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 2));
        assertEquals("面向对象", text(list.getChildAt(1), R.id.tv_child_item));
    }

    @Test
    public void theTestHistoryListsTheSelfTestsNewestFirstAndOpensASimulationsReport() throws Exception {
        ActivityMySelfTestHistory history = openHistory();
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.lv_testing_list);
        ListView list = pull.getRefreshableView();
        // Child 0 is the list header, so the two self-tests are children 1 and 2. The simulation
        // (child 1) is listed before the course review (child 2).
        assertEquals("考试用时：00:06:55", text(list.getChildAt(1), R.id.tv_history_totaltime));
        assertEquals("Java语法基础-课程复习试卷", text(list.getChildAt(2), R.id.tv_history_title));
        // Pulling up asks for the next page. The server has none, so the end toast shows and the
        // list keeps its header plus two rows.
        ReviewSteps.pullUp(pull);
        assertTrue(AppRunner.runUntil(() -> "到底啦，没有啦。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, list.getChildCount());

        // Row 1 is the simulation. Its report request carries both its result id and its paper id,
        // as logged below.
        ExamSteps.click(list, 1);
        ActivitySimulationTestAnswerReport report = AppRunner.waitFor(ActivitySimulationTestAnswerReport.class);
        assertTrue(AppRunner.runUntil(() -> "4".equals(text(report, R.id.tv_right))));
        assertTrue(logged("exam/app/paper/report {examResultId=59003, paperId=9003}"));
        assertEquals("共 8 道题, ", text(report, R.id.tv_question_count_total));
        assertEquals("答对 2 道", text(report, R.id.tv_question_count_right));
    }

    @Test
    public void aSimulationsAnalysisShowsEachAnswerAndCanShowOnlyTheWrongOnes() throws Exception {
        ActivityMySelfTestHistory history = openHistory();
        ExamSteps.click(((PullToRefreshListView) history.findViewById(R.id.lv_testing_list)).getRefreshableView(), 1);
        ActivitySimulationTestAnswerReport report = AppRunner.waitFor(ActivitySimulationTestAnswerReport.class);
        GridView grid = (GridView) report.findViewById(R.id.gridview_baogao);
        // The answer sheet shows one cell per choice question, six in all, matching the /6 read on
        // the analysis screen.
        assertTrue(AppRunner.runUntil(() -> grid.getChildCount() == 6));
        // Clicking cell 2 opens the analysis at that question, so the 1-based counter reads 3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ActivityQuestionParsing parsing = AppRunner.waitFor(ActivityQuestionParsing.class);
        assertTrue(AppRunner.runUntil(() -> "3".equals(text(parsing, R.id.answer_pager_head_erro))));
        assertEquals("/6", text(parsing, R.id.course_all_code_erro));
        assertEquals("Java工程师-模拟真题试卷", text(parsing, R.id.tv_paper_title));
        assertEquals("A 回答错误", text(page(parsing, R.id.vote_submit_viewpager_erro), R.id.tv_back_error));
        assertEquals("王老师", text(page(parsing, R.id.vote_submit_viewpager_erro), R.id.tv_chineseName1));

        // The subjective answer that waits for its teacher.
        ((ViewPager) parsing.findViewById(R.id.vote_submit_viewpager_erro)).setCurrentItem(6);
        assertEquals("主观题", text(parsing, R.id.choice_content_erro));
        assertEquals("1", text(parsing, R.id.answer_pager_head_erro));
        assertEquals(" /2", text(parsing, R.id.course_all_code_erro));
        assertEquals("未判分", text(page(parsing, R.id.vote_submit_viewpager_erro), R.id.tv_question_userscore));

        // Showing only the wrong questions rebuilds the pages, so the current page becomes the
        // multiple-choice question that was answered wrong.
        parsing.findViewById(R.id.iv_look_wrong).performClick();
        assertEquals("只看错题", ShadowToast.getTextOfLatestToast());
        assertEquals("下列哪些是Java的基本数据类型？",
                text(page(parsing, R.id.vote_submit_viewpager_erro), R.id.activity_prepare_test_question));
        // Uncollecting from the analysis screen sends isCollect=false for that question, 1002.
        parsing.findViewById(R.id.iv_change_collect).performClick();
        assertTrue(AppRunner.runUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(logged("exam/app/collect/question {isCollect=false, questionId=1002}"));
    }

    @Test
    public void openedOfflineAWrongQuestionPageLoadsWhenTheRetryIconIsTapped() throws Exception {
        ActivityQuestionWrongList book = ReviewSteps.wrongBook(server);
        ExpandableListView list = (ExpandableListView) book.findViewById(R.id.expendlist_wrong);
        // The active network is saved before it is cleared, so it can be restored before the
        // retry. Setting it to null makes the screen open offline and show the retry panel instead
        // of pages.
        ConnectivityManager cm = (ConnectivityManager) book.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        list.getChildAt(1).findViewById(R.id.go_question).performClick();
        ActivityQuestionWrong wrong = AppRunner.waitFor(ActivityQuestionWrong.class);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.rl_network_refresh).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the retry icon once the network is back loads the two wrong questions of the
        // course. The first of them is a single-choice question.
        wrong.findViewById(R.id.iv_network_refresh).performClick();
        ViewPager pager = (ViewPager) wrong.findViewById(R.id.vote_submit_viewpager_wrong);
        assertTrue(AppRunner.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("单选题", text(wrong, R.id.choice_content_wrong));
    }

    @Test
    public void aFavouriteCollectedAgainBeforeLeavingDoesNotReloadTheList() throws Exception {
        ActivityQuestionFavoriteList favourites = ReviewSteps.favourites(server);
        ExpandableListView list = (ExpandableListView) favourites.findViewById(R.id.expendlist_favorite);
        // Row 2 is a course with question 1006 among its favourites.
        ActivityQuestionFavorite favourite = openFavourite(list, 2);
        favourite.findViewById(R.id.change_collect).performClick();
        assertTrue(AppRunner.runUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Collecting again undoes the uncollect. Leaving the screen then should not ask the list
        // to reload.
        favourite.findViewById(R.id.change_collect).performClick();
        assertTrue(AppRunner.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        favourite.findViewById(R.id.btn_back_wrong).performClick();
        // The default passed is true, so a result without the extra fails this check as well as
        // one set to true.
        assertEquals(false, shadowOf(favourite).getResultIntent().getBooleanExtra("isRefreshPrePage", true));
        // The last collect request is the re-collect of 1006 with isCollect=true.
        assertTrue(logged("collect/question {isCollect=true, questionId=1006}"));
    }

    @Test
    public void aPullDownReloadsTheFirstPageOfTheHistoryInPlaceOfTheRows() throws Exception {
        ActivityMySelfTestHistory history = openHistory();
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.lv_testing_list);
        // The first page was already requested once on opening, so a pull down shows as the second
        // request for page 1.
        ExamSteps.pull(pull);
        assertTrue(AppRunner.runUntil(() -> requests("paper/history {page=1, size=10}") == 2));
        // With a condition that never holds, this only lets pending work run out its span, so the
        // reload's rows are in before counting.
        AppRunner.runUntil(() -> false, 300);
        // Header plus two rows: the reloaded page replaced the rows instead of being appended to
        // them.
        assertEquals(1 + 2, pull.getRefreshableView().getCount());

        // a refused answer keeps the rows and ends the pull, so the next pull is sent
        server.open("/testing/exam/app/paper/history", call -> StubServer.result(0, "系统繁忙"));
        // The refused answer is the third request. The fourth, sent by the next pull, shows that
        // the refresh state was reset even though the rows were kept.
        ExamSteps.pull(pull);
        assertTrue(AppRunner.runUntil(() -> requests("paper/history {page=1, size=10}") == 3));
        AppRunner.runUntil(() -> false, 300);
        ExamSteps.pull(pull);
        assertTrue(AppRunner.runUntil(() -> requests("paper/history {page=1, size=10}") == 4));
        assertEquals(1 + 2, pull.getRefreshableView().getCount());
    }

    /** Opens the favourite questions of the course at the row and waits for their pages. */
    private static ActivityQuestionFavorite openFavourite(ExpandableListView list, int row) throws Exception {
        // The click on the course row's button starts the favourite screen for that course.
        list.getChildAt(row).findViewById(R.id.go_question).performClick();
        ActivityQuestionFavorite favourite = AppRunner.waitFor(ActivityQuestionFavorite.class);
        ViewPager pager = (ViewPager) favourite.findViewById(R.id.vote_submit_viewpager_wrong);
        assertTrue(AppRunner.runUntil(() -> pager.getAdapter() != null));
        return favourite;
    }

    /**
     * Opens the self-test history from the exam tab. It waits for the header plus two rows and
     * checks that the simulation is the first row.
     */
    private ActivityMySelfTestHistory openHistory() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        tile(index, R.id.icd_item_history_test).performClick();
        ActivityMySelfTestHistory history = AppRunner.waitFor(ActivityMySelfTestHistory.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_testing_list)).getRefreshableView();
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 3));
        assertEquals("Java工程师-模拟真题试卷", text(list.getChildAt(1), R.id.tv_history_title));
        return history;
    }
}
