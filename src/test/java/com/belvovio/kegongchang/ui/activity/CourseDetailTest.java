/*
 * Checks the course detail screen against the test server. It covers the catalogue rows with their
 * status icons and last-studied mark, the course flags kept in CloudClassRoom, the line settings
 * copied into shared preferences, and the description tab's aims, tip and rated difficulties. Two
 * further tests check the play button: it resumes the last-studied lesson at its saved second, and
 * for a course never studied it starts the first lesson. The lessons helper turns the catalogue
 * into "name icon" strings so a whole catalogue compares in one assertion.
 */
package com.belvovio.kegongchang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course detail: its catalogue with the learner's progress, the learning guide, the line settings, resuming. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseDetailTest extends WithServer {

    @After
    public void stopProxy() {
        // Runs after every test, whether it passed or failed.
        CourseSteps.stopProxy();
    }

    private ActivityCourseDetail open(String course) throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server, "变量与数据类型");
        return CourseSteps.openCourse(index, course);
    }

    /** Each lesson of the catalogue as "name icon" plus " *" when it is marked as the last one studied. */
    private static List<String> lessons(ActivityCourseDetail detail) {
        List<String> out = new ArrayList<String>();
        for (View row : CourseSteps.rows(detail.findViewById(R.id.lv_courseware_module))) {
            // Only lesson rows carry this id, so module header rows are skipped.
            if (row.getId() == R.id.ll_lesson_layout) {
                // The icon is identified by the resource it was created from, then turned into its
                // entry name, such as icon_learnfinish.
                int icon = shadowOf(((ImageView) row.findViewById(R.id.img_lesson_status)).getDrawable()).getCreatedFromResId();
                // A lesson counts as marked when its background is a solid color equal to
                // color_c8.
                boolean marked = ((ColorDrawable) row.getBackground()).getColor() == detail.getResources().getColor(R.color.color_c8);
                out.add(((TextView) row.findViewById(R.id.tv_lesson_name)).getText() + " "
                        + detail.getResources().getResourceEntryName(icon) + (marked ? " *" : ""));
            }
        }
        return out;
    }

    @Test
    public void detailShowsCatalogueWithProgressGuideAndLineSettings() throws Exception {
        // These version values switch line choice on and supply two addresses. The checks further
        // down read what the detail stored from them.
        server.setVersionValue("qingniao_lineIsOpen", "1");
        server.setVersionValue("qingniao_lineAddress", "http://cdn1.example/,http://cdn2.example/");
        ActivityCourseDetail detail = open("变量与常量");

        assertEquals("变量与常量", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_course_detail_download).getVisibility());
        // The first lesson is finished, the second is in progress and marked as last studied, and
        // the third has never been played.
        assertEquals(Arrays.asList("什么是变量 icon_learnfinish", "变量的声明与赋值 icon_learning *", "final 常量 icon_noplay"),
                lessons(detail));
        CourseSteps.network(false); // a tapped lesson is marked at once, before the Wi-Fi question
        CourseSteps.tapLesson(detail, "final 常量");
        AppRunner.runUntil(() -> lessons(detail).get(2).endsWith("*"));
        assertEquals(Arrays.asList("什么是变量 icon_learnfinish", "变量的声明与赋值 icon_learning", "final 常量 icon_noplay *"),
                lessons(detail));
        // The Wi-Fi question is dismissed, so no playback starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        CourseWareBean bean = CloudClassRoom.getCourseWareBean();
        assertTrue(bean.getIsGuide());
        assertFalse(bean.getIsPagination());
        assertTrue(bean.getIsSkip());

        AppRunner.runUntil(() -> "1".equals(SharedPrefsUtils.getValue(Constant.LINEISOPEN, "")));
        // Each address gets a line name in order, so two addresses yield 线路一 and 线路二. The
        // low-speed value 100 is stored beside them.
        assertEquals("线路一,线路二", SharedPrefsUtils.getValue(Constant.LINENAME, ""));
        assertEquals("http://cdn1.example/,http://cdn2.example/", SharedPrefsUtils.getValue(Constant.LINEADDRESS, ""));
        assertEquals("100", SharedPrefsUtils.getValue(Constant.LINELOWSPEED, ""));

        // The description tab fills in its content asynchronously, hence the wait for the aims
        // view.
        detail.findViewById(R.id.rb_discription).performClick();
        AppRunner.runUntil(() -> detail.findViewById(R.id.tv_learning_aims) != null);
        assertEquals("理解变量和常量的作用，会声明、赋值和使用变量。",
                ((TextView) detail.findViewById(R.id.tv_learning_aims)).getText().toString());
        assertEquals("先看视频，再动手写代码，每节课后完成练习。",
                ((TextView) detail.findViewById(R.id.tv_learning_tip)).getText().toString());
        List<String> difficulties = new ArrayList<String>();
        for (View row : CourseSteps.rows(detail.findViewById(R.id.lv_diff))) {
            // Each difficulty row gives its first text and its rating, for example 变量的作用域 3.0.
            difficulties.add(CourseSteps.texts(row).get(0) + " " + ((RatingBar) row.findViewById(R.id.room_ratingbar)).getRating());
        }
        assertEquals(Arrays.asList("变量的作用域 3.0", "final 常量 2.5"), difficulties);
    }

    @Test
    public void playButtonResumesTheLastLessonAtItsSecond() throws Exception {
        ActivityCourseDetail detail = open("变量与常量");
        detail.findViewById(R.id.iv_play).performClick();
        ActivityJbitPlayer player = CourseSteps.player();

        // The play button resumes the lesson marked as last studied, 变量的声明与赋值, whose media is
        // 1_2_1.mp4.
        assertEquals(server.base() + "/media/3001/t3/1_2_1.mp4", CourseSteps.lastPlayed());
        assertEquals("95", player.getIntent().getStringExtra("dbCurrentVideoTime"));
        // The saved position of 95 seconds is passed as a string extra, and the player seeks to at
        // least 95000 ms.
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 95000);
    }

    @Test
    public void aCourseNeverStudiedMarksNoLessonAndStartsAtTheFirst() throws Exception {
        ActivityCourseDetail detail = open("数据类型转换");

        assertEquals(Arrays.asList("整数与浮点数 icon_noplay", "强制类型转换（视频待上传） icon_noplay",
                "精度丢失（视频文件损坏） icon_noplay"), lessons(detail));
        assertEquals(3, CloudClassRoom.getCourseWareBean().getScoList().size());

        detail.findViewById(R.id.iv_play).performClick();
        // The first lesson of this course is an M3U8 one, so playing it requests its playlist
        // through core_downM3u8.
        AppRunner.waitForRequest(server, "core_downM3u8");
        assertTrue(server.log.toString().contains("core_downM3u8.action {coursewareCode=JV3002, filePath=t3/1_1_1/index.m3u8}"));
    }
}
