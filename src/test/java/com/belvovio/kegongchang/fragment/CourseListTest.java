/*
 * Covers the course tab: the sliding menu of units and skill points, the course list for the
 * chosen skill point, pull-to-refresh, and the checks made before a course opens. Most tests enter
 * through CourseSteps.courseTab, which returns the index activity on the given skill point or on
 * the one studied last. The tests assert on the server log to prove which requests were sent and
 * in what order. The h1000dp qualifier gives a tall screen, presumably so the list rows under test
 * are all laid out.
 */
package com.belvovio.kegongchang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDetail;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.CourseSteps;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The course tab: the left menu of units and skill points, the course list, opening a course, the living rate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseListTest extends WithServer {

    /**
     * Reduces each row of a list to its first text, so that a menu or course list can be compared
     * with a list of expected titles in order.
     */
    private static List<String> rows(View list) {
        List<String> out = new java.util.ArrayList<String>();
        for (View row : CourseSteps.rows(list)) {
            out.add(CourseSteps.texts(row).get(0));
        }
        return out;
    }

    @Test
    public void menuListsTheUnitsAndOpensTheSkillPointStudiedLast() throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server);

        // Unit headers and skill points come back as one flat list in display order; two units
        // with three and one skill points give five rows.
        assertEquals(Arrays.asList("第一单元 Java语言基础", "变量与数据类型", "流程控制", "第二单元 面向对象", "类与对象"),
                rows(index.findViewById(R.id.lv_catagory)));
        TextView title = index.findViewById(R.id.tv_title);
        assertEquals("类与对象", title.getText().toString());
        // Only one detail request has been sent, for the skill point opened at start; the others
        // are fetched only when chosen.
        assertEquals(1, requests("unit_skillpointdetail"));
        assertEquals(Arrays.asList("类与对象入门"), rows(index.findViewById(R.id.lv_courselist)));

        index.findViewById(R.id.btn_back).performClick();
        // The menu's open state is read from its menuShowing field through reflection.
        assertTrue((boolean) ReflectionHelpers.getField(index.getSlidingMenu(), "menuShowing"));
        // Choosing a skill point closes the menu, loads its course list and sets it as the title.
        CourseSteps.chooseSkillPoint(server, index, "变量与数据类型");

        assertFalse((boolean) ReflectionHelpers.getField(index.getSlidingMenu(), "menuShowing"));
        assertEquals("变量与数据类型", title.getText().toString());
        assertEquals(Arrays.asList("变量与常量", "数据类型转换", "变量在内存中的存储（交互动画）"),
                rows(index.findViewById(R.id.lv_courselist)));
    }

    @Test
    public void menuThatCannotBeReadOffersRefresh() throws Exception {
        // Product 101's catalogue is made unreadable before the tab opens, so the menu load fails
        // and the refresh panel replaces the list.
        server.setCatalogueOnline(101, false);
        ActivityIndex index = CourseSteps.courseTab(server);
        assertEquals(View.VISIBLE, index.findViewById(R.id.ln_refresh).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.lv_catagory).getVisibility());

        server.setCatalogueOnline(101, true);
        index.findViewById(R.id.btn_btn_refresh).performClick();
        // Waits for all five rows, the full menu, to come back after the retry.
        AppRunner.runUntil(() -> rows(index.findViewById(R.id.lv_catagory)).size() == 5);

        assertEquals(View.GONE, index.findViewById(R.id.ln_refresh).getVisibility());
        assertEquals("类与对象", ((TextView) index.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void courseListShowsEachCoursewareAndRefreshesOnPull() throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server, "变量与数据类型");

        View first = CourseSteps.rows(index.findViewById(R.id.lv_courselist)).get(0);
        // A row's texts come in layout order: the title appears twice, then labels alternate with
        // their values.
        assertEquals(Arrays.asList("变量与常量", "变量与常量", "难度 ", "学习时长:1.5小时  |  ", "豆 ", "5", "  技能值 ", "2",
                "网页浏览得分 ", "33"), CourseSteps.texts(first));
        assertEquals(2f, ((RatingBar) first.findViewById(R.id.room_ratingbar)).getRating(), 0f);
        // The first row, with a browse score of 33, shows icon_rate_light; the second, with 0,
        // shows icon_rate_out.
        assertEquals(R.drawable.icon_rate_light, icon(first));
        View second = CourseSteps.rows(index.findViewById(R.id.lv_courselist)).get(1);
        assertEquals("0", ((TextView) second.findViewById(R.id.tv_browseScore)).getText().toString());
        assertEquals(R.drawable.icon_rate_out, icon(second));

        // The log size is taken before the pull so that only requests sent after the pull are
        // checked.
        int before = server.log.size();
        View pull = index.findViewById(R.id.lv_courselist);
        // Each pair is an action and a y position, with x fixed at 50: down at 10, moves to 400
        // and 800, and up at 800, a pull of 790 pixels.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 800},
                {MotionEvent.ACTION_UP, 800}}) {
            pull.onTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 50, e[1], 0));
        }
        AppRunner.runUntil(() -> server.log.size() > before);
        // The first request after the pull reloads the skill point that is open, 1101, rather than
        // another one.
        assertTrue(CourseSteps.log(server).get(before).contains("unit_skillpointdetail.action {clientType=009, skillPointId=1101}"));

        CourseSteps.chooseSkillPoint(server, index, "流程控制");
        // A skill point with no courses shows the no-result view instead of rows.
        assertEquals(View.VISIBLE, index.findViewById(R.id.ll_noresult).getVisibility());
    }

    /**
     * Returns the resource id that the row icon's drawable was created from, which is how the two
     * rate icons are told apart.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.im_icon_ic)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openingACourseChecksItThenStartsItsDetail() throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server, "变量与数据类型");

        // Tapping a courseware first downloads its core XML; for this one the answer makes the app
        // refuse with a toast, and no activity is started.
        CourseSteps.tap(index.findViewById(R.id.lv_courselist), "变量在内存中的存储（交互动画）");
        AppRunner.waitForRequest(server, "core_downXml.action {clientType=009, coursewareCode=JV3003");
        AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("亲，该课件不支持移动端播放呦，去http://s.school.example试试吧~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A condition that never holds makes runUntil run the app for its full limit of 600 before
        // the next tap.
        AppRunner.runUntil(() -> false, 600);
        ActivityCourseDetail detail = CourseSteps.openCourse(index, "变量与常量");

        // In the log, the study_valid request for courseware 3001 comes directly before its core
        // XML download.
        assertTrue(CourseSteps.log(server).toString().contains("study_valid.action {clientType=009, coursewareId=3001, skillpointId=1101, "
                + "tiggerPoint=1}, /pb/pbsub/web/courseware/core_downXml.action {clientType=009, coursewareCode=JV3001, "
                + "filePath=JV3001/core.xml}"));
        Intent intent = detail.getIntent();
        assertEquals(3001L, intent.getLongExtra("coursewareId", 0));
        assertEquals(1101L, intent.getLongExtra("skillPointId", 0));
        // The position is 0 because the course opened is the first row of the list.
        assertEquals(0, intent.getIntExtra("coursewarePosition", -1));
        assertEquals("JV3001", intent.getStringExtra("coursewareCode"));
        assertTrue(intent.getBooleanExtra("isSupportDownLoad", false));
        // The detail receives the downloaded XML itself in the intent, so it need not fetch it
        // again.
        assertTrue(intent.getStringExtra("xmlResult").contains("<course id=\"3001\" name=\"变量与常量\""));
    }

    @Test
    public void aProductNotActivatedOnlyGetsAToast() throws Exception {
        CourseSteps.network(true);
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.ibtn_bottom_course).performClick();
        AppRunner.runUntil(() -> CourseSteps.rows(index.findViewById(R.id.lv_courselist)).size() > 0);

        CourseSteps.tap(index.findViewById(R.id.lv_courselist), "类与对象入门");
        AppRunner.runUntil(() -> false, 500);

        assertEquals("亲，您的产品未激活，无法进行课件播放呦~如有疑问，请联系help@school.example", ShadowToast.getTextOfLatestToast());
        // No study_valid request is sent, so the activation check stops the tap before validation.
        assertEquals(0, requests("study_valid"));
    }

    @Test
    public void livingRateIsSentAtMostOnceADay() throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server);
        for (int tap = 1; tap <= 3; tap++) {
            if (tap == 3) { // a day later
                // On the third tap, the saved time of the last register is moved 25 hours back,
                // more than a day.
                SharedPrefsUtils.putValue(Constant.LAST_REGISTERLIVING_TIME + "student1",
                        System.currentTimeMillis() - Duration.ofHours(25).toMillis());
            }
            CourseSteps.tap(index.findViewById(R.id.lv_courselist), "类与对象入门");
            AppRunner.waitFor(ActivityCourseDetail.class);
            AppRunner.runUntil(() -> false, 600);
            // Counts run 1, 1, 2: the first tap registers, the second on the same day does not,
            // and the third after the moved time registers again.
            assertEquals(tap < 3 ? 1 : 2, requests("userLivingRate_register"));
        }
    }
}
