/*
 * Walks the question-bank papers end to end under Robolectric against the stub server. Each test
 * opens a paper from the question-bank tab or a review list, answers through ExamSteps, and checks
 * both the screens and the requests the server logged. Answers go up when the paper turns to
 * another question, so turn waits for each upload before the test goes on. Results pass between
 * screens only through handBack, which delivers a finished screen's result to its starter by hand.
 * The private helpers open the course review, the skill tests, a skill block and the simulation,
 * and render adapter items as text for comparison.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import static com.belvovio.kegongchang.StartScreens.dialog;
import static com.belvovio.kegongchang.StartScreens.tapInDialog;
import static com.belvovio.kegongchang.StartScreens.text;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.choose;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.page;
import static com.belvovio.kegongchang.ui.questionbankactivity.ExamSteps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Course-review, skill, simulation and training papers: assembling, answering, submitting, the report. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperAnswerTest extends WithServer {

    @Test
    public void aCourseReviewPaperComesFromTheChosenCourse() throws Exception {
        ActivityClassAnswer paper = openCourseReview();
        // The paper is requested for the review type and the chosen course's outline code, as the
        // logged request shows; it then holds 5 questions and starts with a single-choice one.
        assertTrue(logged("exam/app/exam/random {examType=fuxiAuto, outlineCode=JAVA0101}"));
        assertEquals("/5", text(paper, R.id.course_all_code));
        assertEquals("单选题", text(paper, R.id.choice_content));
        assertEquals("Java中int类型占用几个字节？", text(page(paper), R.id.activity_prepare_test_question));
    }

    @Test
    public void answersGoUpPageByPageAndTheSubmitAsksAboutUnansweredOnes() throws Exception {
        ActivityClassAnswer paper = openCourseReview();
        // The countdown runs: the seconds spent on a question go up with its answer.
        ExamSteps.showTimer(paper);
        // Three seconds pass on the main looper before the first answer, which is why its upload
        // carries time=3.
        ExamSteps.idle(Duration.ofSeconds(3));
        // Options go up by their 0-based index: choosing B (1) gives uAnswers=1.
        choose(paper, 1);
        turn(paper);
        assertTrue(logged("answer {questionId=1001, psqId=1000101, time=3, paperId=10001, uAnswers=1}"));
        assertEquals("多选题", text(paper, R.id.choice_content));
        // Tapping C then A still uploads uAnswers=0,2, so several options go up in ascending
        // order, not in tap order.
        choose(paper, 2, 0);
        turn(paper);
        // This question's time is not fixed by the test, so the request is checked as two pieces
        // around it.
        assertTrue(logged("answer {questionId=1002, psqId=1000102, time="));
        assertTrue(logged("paperId=10001, uAnswers=0,2}"));
        // Turning past question 3 without an answer still waits for a new answer request, since
        // turn only returns once the count of those requests grows.
        turn(paper);
        choose(paper, 3);
        turn(paper);
        assertEquals("主观题", text(paper, R.id.choice_content));
        ((EditText) page(paper).findViewById(R.id.et_input_box_subjectivity)).setText("break结束循环");

        // The answer card: question 3 is the one left; tapping it goes back to it.
        paper.findViewById(R.id.ln_btn_answer_sheet).performClick();
        ActivityAnswerSheet sheet = AppRunner.waitFor(ActivityAnswerSheet.class);
        GridView grid = (GridView) sheet.findViewById(R.id.gridview_dialog);
        // One state per question: the unanswered third shows 2 and the others 1, including the
        // fifth, whose text is typed but not yet sent.
        assertEquals("[1, 1, 2, 1, 1]", states(grid.getAdapter()));
        // Position 2 is the third question, counted from 0.
        grid.performItemClick(null, 2, 2);
        // Leaving the fifth page for the third is what uploads the typed subjective answer.
        ExamSteps.handBack(sheet, paper);
        assertTrue(AppRunner.runUntil(() -> logged("paperId=10001, uAnswers=break结束循环}")));
        assertEquals("3", text(paper, R.id.answer_pager_head));

        paper.findViewById(R.id.ln_btn_exams).performClick();
        // Only question 3 is unanswered, so the submit asks about exactly one.
        assertTrue(dialog().contains("您还有1道题未答，是否提交?"));
        tapInDialog("提交试卷");
        ActivityAnswerReport report = AppRunner.waitFor(ActivityAnswerReport.class);
        assertTrue(logged("exam/app/saveExamPaper"));
        // Graded on the server: 1001 and 1002 (options in any order) right, 1004 wrong, 1003 not answered.
        assertTrue(AppRunner.runUntil(() -> "2".equals(text(report, R.id.tv_right))));
        assertEquals("共4道题,你答对了", text(report, R.id.tv_all));
    }

    @Test
    public void anAnswerChangedWhileItsFirstUploadIsUnderwayIsUploadedToo() throws Exception {
        ActivityClassAnswer paper = openCourseReview();
        choose(paper, 1);
        // Holding the answer endpoint keeps the first upload of question 1 open while its answer
        // is changed from B to C.
        server.hold("exam/app/question/answer");
        turn(paper);
        paper.findViewById(R.id.upPager).performClick();
        choose(paper, 2);
        server.release("exam/app/question/answer");
        // The condition never holds, so this call only lets the released first upload run out its
        // bound before the next turn.
        AppRunner.runUntil(() -> false, 500);
        turn(paper);
        // Both the first upload and one carrying the changed answer 2 must reach the server.
        assertTrue(AppRunner.runUntil(() -> logged("questionId=1001, psqId=1000101, time=")
                && logged("paperId=10001, uAnswers=2}")));
    }

    @Test
    public void skillsShowTheirCountsAndAFinishedOneAsksBeforeItIsRedone() throws Exception {
        ExpandableListView blocks = openBlock(openSkills());
        // The seeded review paper answered 1001 (skill 111, one of two) and 1003 (skill 112, its only one).
        assertEquals("50%", text(blocks.getChildAt(1), R.id.tv_skill_item_progress));
        assertEquals("100%", text(blocks.getChildAt(2), R.id.tv_skill_item_progress));
        // Row 2 is skill 112, already at 100%, so a tap first asks whether to redo it.
        ExamSteps.click(blocks, 2);
        assertTrue(dialog().contains("试题已做完，是否要重新再做一遍？"));
        tapInDialog("是");
        ExamSteps.passGuide();
        ActivityClassSkillTestAnswer paper = ExamSteps.paper(ActivityClassSkillTestAnswer.class, 1);
        // A skill paper asks for the skill's id with isBlock=false, and its one question comes
        // from skill 112.
        assertTrue(logged("exam/app/exam/random {examType=jinengAuto, isBlock=false, outlineCode=JAVA0101, skillId=112}"));
        assertEquals("double强制转换为int时，小数部分会怎样？", text(page(paper), R.id.activity_prepare_test_question));
    }

    @Test
    public void aBlockAndASkillWithNoQuestionsYetShowNoneDoneAndTheirEmptyPaperClosesTheLoading() throws Exception {
        // The second course gets a block whose one skill has no questions yet.
        JsonObject course = server.data.getAsJsonArray("examOutlines").get(0).getAsJsonObject().getAsJsonArray("units")
                .get(0).getAsJsonObject().getAsJsonArray("courses").get(1).getAsJsonObject();
        // The added block sits in the second course, and its only skill has no questions.
        course.getAsJsonArray("parts").add(JsonParser.parseString(
                "{id: '14', code: 'JAVA0102B2', name: '继承', skills: [{id: '141', name: '方法重写'}]}"));
        ExpandableListView courses = (ExpandableListView) openSkills().findViewById(R.id.elv_course_list);
        assertTrue(AppRunner.runUntil(() -> courses.getChildCount() == 4));
        // Child 1 holds the first course's block list and child 3 the second course's.
        ExpandableListView blocks = (ExpandableListView) courses.getChildAt(3);
        assertEquals("继承", text(blocks.getChildAt(1), R.id.tv_skill_group_title));
        assertEquals("0%", text(blocks.getChildAt(1), R.id.tv_skill_group_progress));
        ExamSteps.click(blocks, 1);
        // Expanding the new block adds its one skill row, so the list grows from 2 to 3 children.
        assertTrue(AppRunner.runUntil(() -> blocks.getChildCount() == 3));
        assertEquals("0%", text(blocks.getChildAt(2), R.id.tv_skill_item_progress));
        ExamSteps.click(blocks, 2);
        tapInDialog("是");
        ExamSteps.passGuide();
        AppRunner.waitFor(ActivityClassSkillTestAnswer.class);
        // The empty paper ends in this message dialog, and no loading dialog may remain behind it.
        assertTrue(AppRunner.runUntil(() -> dialog().contains("您还没有收藏试题")));
        assertEquals(null, StartScreens.dialogWith("正在加载"));
    }

    @Test
    public void theReportShowsTheStateOfEachQuestionAndTheSkillListCatchesUp() throws Exception {
        ActivityClassSkillTest skills = openSkills();
        ExpandableListView blocks = openBlock(skills);
        // Row 1 is skill 111, only half done, so no redo dialog appears, which the empty dialog
        // text confirms.
        ExamSteps.click(blocks, 1);
        assertEquals("", dialog());
        ExamSteps.passGuide();
        ActivityClassSkillTestAnswer paper = ExamSteps.paper(ActivityClassSkillTestAnswer.class, 2);
        // The first question is answered A and the second A and C; with nothing left unanswered,
        // the submit goes straight to the report without asking.
        choose(paper, 0);
        turn(paper);
        choose(paper, 0, 2);
        paper.findViewById(R.id.ln_btn_exams).performClick();
        ActivityAnswerReport report = AppRunner.waitFor(ActivityAnswerReport.class);
        assertTrue(AppRunner.runUntil(() -> "1".equals(text(report, R.id.tv_right))));
        assertEquals("共2道题,你答对了", text(report, R.id.tv_all));
        assertEquals("[2, 1]", states(((GridView) report.findViewById(R.id.gridview_baogao)).getAdapter()));

        // Each back step is delivered by hand: the report's result makes the paper finish, and the
        // paper's result makes the skill list reload.
        report.findViewById(R.id.btn_back_rect).performClick();
        ExamSteps.handBack(report, paper);
        assertTrue(paper.isFinishing());
        ExamSteps.handBack(paper, skills);
        // Skill 111 moves from 50% to 100% though only one answer was right, so its progress
        // counts answered questions, not right ones.
        assertTrue(AppRunner.runUntil(() -> "100%".equals(text(blocks.getChildAt(1), R.id.tv_skill_item_progress))));
    }

    @Test
    public void theSimulationIsTimedAndShowsTheGuideOnlyOnce() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        ActivitySimulationTestAnswer paper = startSimulation(index);
        // The simulation asks for the shorter outline code JAVA01 rather than a course code such
        // as JAVA0101.
        assertTrue(logged("exam/app/exam/random {examType=moni, outlineCode=JAVA01}"));
        ExamSteps.idle(Duration.ofSeconds(2));
        // After 2 seconds, a countdown that began at one hour reads 00:59:xx.
        assertTrue(text(paper, R.id.chronometer).startsWith("00:59:"));

        // A second start goes straight to the paper.
        tile(index, R.id.icd_item_test_simulation).performClick();
        tapInDialog("开始考试");
        // No guide this time: the next started screen is the paper itself.
        assertTrue(AppRunner.next() instanceof ActivitySimulationTestAnswer);
    }

    @Test
    public void whenTheTimeIsUpTheSimulationAsksOnceToSubmitTheUnansweredPaper() throws Exception {
        ActivitySimulationTestAnswer paper = startSimulation(ExamSteps.openTab(server));
        choose(paper, 1);
        // Sixty-one minutes run the one-hour timer out; 8 questions minus the 1 answered leaves 7
        // unanswered.
        ExamSteps.idle(Duration.ofMinutes(61));
        assertTrue(dialog().contains("您还有7道题未答，是否提交?"));
        tapInDialog("提交试卷");
        ActivityAnswerReport report = AppRunner.waitFor(ActivityAnswerReport.class);
        assertTrue(AppRunner.runUntil(() -> "1".equals(text(report, R.id.tv_right))));
        // The time-out prompt and the confirmed submit together send exactly one save request.
        assertEquals(1, requests("exam/app/saveExamPaper"));
    }

    @Test
    public void trainingOnWrongQuestionsTakesTheCourseWrongOnes() throws Exception {
        ActivityQuestionWrongList wrong = ReviewSteps.wrongBook(server);
        ExpandableListView list = (ExpandableListView) wrong.findViewById(R.id.expendlist_wrong);
        // 1003 in the review paper and 1004 in the unified exam were answered wrong.
        assertEquals("(2)", text(list.getChildAt(1), R.id.tv_right_line));
        list.getChildAt(1).findViewById(R.id.training_error).performClick();
        // The training paper holds the course's two wrongly answered questions.
        ActivityTrainingErrorTestAnswer paper = ExamSteps.paper(ActivityTrainingErrorTestAnswer.class, 2);
        assertTrue(logged("randomIncorrectPaper {outlineCode=JAVA0101}"));
        assertEquals("double强制转换为int时，小数部分会怎样？", text(page(paper), R.id.activity_prepare_test_question));
    }

    @Test
    public void trainingOnFavouritesTakesTheCourseFavouriteOnes() throws Exception {
        ActivityQuestionFavoriteList favourites = ReviewSteps.favourites(server);
        ExpandableListView list = (ExpandableListView) favourites.findViewById(R.id.expendlist_favorite);
        // Row 2 of the favourites counts one question, later requested for outline JAVA0102.
        assertEquals("(1)", text(list.getChildAt(2), R.id.tv_right_line));
        list.getChildAt(2).findViewById(R.id.training_error).performClick();
        ActivityTrainingFavouriteTestAnswer paper = ExamSteps.paper(ActivityTrainingFavouriteTestAnswer.class, 1);
        assertTrue(logged("collectionQuestion {outlineCode=JAVA0102}"));
        assertEquals("实现封装时，属性通常使用哪个访问修饰符？", text(page(paper), R.id.activity_prepare_test_question));
    }

    /** From the tab: the course-review tile, the first course, the guide, the loaded paper. */
    private ActivityClassAnswer openCourseReview() throws Exception {
        ActivityIndex index = ExamSteps.openTab(server);
        tile(index, R.id.icd_item_test_course).performClick();
        ActivityClassMyTest courses = AppRunner.waitFor(ActivityClassMyTest.class);
        ExpandableListView list = (ExpandableListView) courses.findViewById(R.id.expendlist);
        // Three children once loaded, of which row 1 is the first course.
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 3));
        assertEquals("Java语法基础", text(list.getChildAt(1), R.id.tv_child_item));
        ExamSteps.click(list, 1);
        ExamSteps.passGuide();
        return ExamSteps.paper(ActivityClassAnswer.class, 5);
    }

    /** From the tab: the skill tests. */
    private ActivityClassSkillTest openSkills() throws Exception {
        tile(ExamSteps.openTab(server), R.id.icd_item_test_skill).performClick();
        return AppRunner.waitFor(ActivityClassSkillTest.class);
    }

    /** The blocks of the first course, with the skills of "数据类型" shown. */
    private ExpandableListView openBlock(ActivityClassSkillTest skills) throws Exception {
        ExpandableListView courses = (ExpandableListView) skills.findViewById(R.id.elv_course_list);
        // Four children once loaded; child 1 is the first course's own list of blocks.
        assertTrue(AppRunner.runUntil(() -> courses.getChildCount() == 4));
        ExpandableListView blocks = (ExpandableListView) courses.getChildAt(1);
        assertEquals("数据类型", text(blocks.getChildAt(0), R.id.tv_skill_group_title));
        // 66.7% is 2 of the block's 3 questions done: 1001, one of skill 111's two, and the only
        // question of skill 112.
        assertEquals("66.7%", text(blocks.getChildAt(0), R.id.tv_skill_group_progress));
        ExamSteps.click(blocks, 0);
        // Expanding the group adds its skill rows, for 4 children in all.
        assertTrue(AppRunner.runUntil(() -> blocks.getChildCount() == 4));
        return blocks;
    }

    /** From the tab: starts the simulation, passes its guide and waits for its timed paper. */
    private static ActivitySimulationTestAnswer startSimulation(ActivityIndex index) throws Exception {
        tile(index, R.id.icd_item_test_simulation).performClick();
        tapInDialog("开始考试");
        ExamSteps.passGuide();
        ActivitySimulationTestAnswer paper = AppRunner.waitFor(ActivitySimulationTestAnswer.class);
        ExamSteps.showTimer(paper);
        // The simulation paper holds 8 questions.
        assertTrue(AppRunner.runUntil(() -> "/8".equals(text(paper, R.id.course_all_code))));
        return paper;
    }

    private void turn(Activity paper) throws Exception {
        // Goes to the next question and returns only after one more answer upload has reached the
        // server.
        ExamSteps.next(server, paper, "exam/app/question/answer");
    }

    private static String states(ListAdapter adapter) {
        // Joins the items' string forms, so items 1, 1, 2 give [1, 1, 2] and an empty adapter
        // gives [].
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            s.append(i > 0 ? ", " : "").append(adapter.getItem(i));
        }
        return s.append(']').toString();
    }
}
