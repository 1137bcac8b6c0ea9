/*
 * Checks the study schedule against test-server data that puts a plan and a course today, an exam
 * two days later and a notice three days earlier. The calendar's MonthView is read without pixel
 * checks: dots draws it onto a canvas that records small circles inside one day's cell. tap turns
 * the months with the arrows and sends a touch to the centre of the cell. cell derives that centre
 * from the shown month's first weekday and day count. rows and row read the day lists under the
 * calendar, and rows gives -1 when a section is hidden.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.CalendarView.component.MonthView;
import com.belvovio.kegongchang.customview.CalendarView.utils.DateUtils;
import com.belvovio.kegongchang.customview.nestfulllistview.NestFullListView;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageNoticeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeSet;

/** The study schedule (ActivitySchedule): the month with its dots, moving between months, a day's items. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends WithServer {

    /**
     * Dot colours per item kind, written the way dots formats them.
     */
    private static final String PLAN = "#04be3c", EXAM = "#ff0006", COURSE = "#ffc000", NOTICE = "#0099ff";

    private ActivitySchedule schedule;

    @Test
    public void eachDayShowsItsDotsAndItsPlansCoursesExamsAndNotices() throws Exception {
        openSchedule();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年", text(schedule, R.id.year));
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(schedule, R.id.month));
        // The day lists fill only after the server answers.
        assertTrue(AppRunner.runUntil(() -> rows(R.id.lv_plan) == 1 && rows(R.id.lv_course) == 1));
        // dots sorts the colours, so plan green comes before course yellow.
        assertEquals("[" + PLAN + ", " + COURSE + "]", dots(today));
        assertEquals("变量与常量 学习中 ---- 40%", row(R.id.lv_plan, 0));
        assertEquals("Java 基础 14:00-16:00 面授 第一单元 循环结构与数组", row(R.id.lv_course, 0));
        // With no exam today, the exam section is hidden.
        assertEquals(View.GONE, schedule.findViewById(R.id.ll_exam).getVisibility());

        // Two days ahead may fall in the next month; tap turns the calendar when needed.
        Calendar examDay = day(2);
        tap(examDay);
        assertTrue(AppRunner.runUntil(() -> rows(R.id.lv_exam) == 1));
        assertEquals("第一单元测试 09:00-11:00 机试", row(R.id.lv_exam, 0));
        assertEquals("[" + EXAM + "]", dots(examDay));
        assertEquals(View.GONE, schedule.findViewById(R.id.ll_plan).getVisibility());

        Calendar noticeDay = day(-3);
        tap(noticeDay);
        assertTrue(AppRunner.runUntil(() -> rows(R.id.lv_notice) == 1));
        assertEquals("[" + NOTICE + "]", dots(noticeDay));
        assertEquals("第一单元考试安排 班主任", row(R.id.lv_notice, 0));
        ((NestFullListView) schedule.findViewById(R.id.lv_notice)).getChildAt(0).performClick();
        final ActivityMyMessageNoticeDetail notice = MeSteps.open(ActivityMyMessageNoticeDetail.class).get();
        assertTrue(AppRunner.runUntil(() -> "第一单元考试安排".equals(text(notice, R.id.tv_message_title))));
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.wv_message_text)).getLastLoadDataWithBaseURL().data
                .contains("第一单元考试在两天后进行"));
        assertTrue(server.log.toString().contains("notice_info.action {noticeId=501}"));
    }

    @Test
    public void aPlanOpensItsCourseware() throws Exception {
        openSchedule();
        assertTrue(AppRunner.runUntil(() -> rows(R.id.lv_plan) == 1));
        ((NestFullListView) schedule.findViewById(R.id.lv_plan)).getChildAt(0).performClick();
        ActivityCourseDetail detail = AppRunner.waitFor(ActivityCourseDetail.class);
        // The plan row passes its courseware id and skill-point id on to the course detail screen.
        assertEquals(3001L, detail.getIntent().getLongExtra("coursewareId", 0));
        assertEquals(1101L, detail.getIntent().getLongExtra("skillPointId", 0));
    }

    @Test
    public void movingToTheNextMonthLoadsOnlyTheMonthThatComesIntoReach() throws Exception {
        openSchedule();
        // calendarInfos is private, so it is read by reflection.
        final Field known = MonthView.class.getDeclaredField("calendarInfos");
        known.setAccessible(true);
        // 89 is the fewest days three consecutive months can have (28 + 31 + 30), so the wait ends
        // once the map has at least that many entries.
        assertTrue(AppRunner.runUntil(() -> ((Map<?, ?>) known.get(month())).size() >= 89));
        // Builds the first day of next month, which should be shown after one right-arrow click.
        Calendar next = day(0);
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        schedule.findViewById(R.id.right).performClick();
        assertEquals((next.get(Calendar.MONTH) + 1) + "月", text(schedule, R.id.month));
        // The month after next is the one that comes into reach; its load request starts on its
        // first day, with month and day not zero-padded.
        next.add(Calendar.MONTH, 1);
        assertTrue(AppRunner.waitForRequest(server, "startDate=" + next.get(Calendar.YEAR) + "-"
                + (next.get(Calendar.MONTH) + 1) + "-1"));
        AppRunner.runUntil(() -> false, 300);
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the
        // schedule_list requests: four in all, including the one just awaited.
        assertEquals(4, server.log.toString().split("schedule_list", -1).length - 1);
    }

    /** Logs student1 in with product 101 usable and opens the schedule from the Me tab. */
    private void openSchedule() throws Exception {
        server.activateProduct("student1", 101);
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.rl_me_schedule).performClick();
        schedule = MeSteps.open(ActivitySchedule.class).get();
    }

    private MonthView month() {
        // The month grid is the third child of the calendar view.
        return (MonthView) ((ViewGroup) schedule.findViewById(R.id.calendar_view)).getChildAt(2);
    }

    /** The colours of the dots drawn in the cell of the day (which must be in the month shown). */
    private String dots(Calendar day) {
        final MonthView month = month();
        final float[] cell = cell(day);
        final TreeSet<String> colours = new TreeSet<String>();
        // The canvas needs a bitmap of the month's size to draw onto; the overridden drawCircle
        // records the circles instead of relying on pixels.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                if (radius < 5 * month.getResources().getDisplayMetrics().density && Math.abs(x - cell[0]) < cell[2] / 2
                        && Math.abs(y - cell[1]) < cell[3] / 2) {
                    colours.add(String.format("#%06x", paint.getColor() & 0xffffff));
                }
            }
        });
        return colours.toString();
    }

    /** Turns the calendar to the day's month with its arrows, then taps the day. */
    private void tap(Calendar day) throws Exception {
        MonthView month = month();
        // Month difference between the day and the shown month: year difference 1, day month 0,
        // shown month 11 gives 12 + 0 - 11 = 1, so one right click.
        int steps = (day.get(Calendar.YEAR) - month.getSelYear()) * 12 + day.get(Calendar.MONTH) - month.getSelMonth();
        for (int i = 0; i < Math.abs(steps); i++) {
            schedule.findViewById(steps > 0 ? R.id.right : R.id.left).performClick();
        }
        // Lets the month change settle before the cell is measured.
        AppRunner.runUntil(() -> false, 300);
        // Draws the month once before tapping; the colours are not used.
        dots(day);
        float[] cell = cell(day);
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same time and point form a tap on the cell's centre.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell[0], cell[1], 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cell[0], cell[1], 0));
    }

    /** The centre, width and height of the day's cell in the month shown. */
    private float[] cell(Calendar day) {
        MonthView month = month();
        // first is the column of day 1. rows rounds up: first 5 with 31 days gives (5 + 31 + 6) /
        // 7 = 6 rows.
        int first = DateUtils.getFirstDayWeek(month.getSelYear(), month.getSelMonth());
        int rows = (first + DateUtils.getMonthDays(month.getSelYear(), month.getSelMonth()) + 6) / 7;
        // Day 15 with first 5 gives index 19: column 5, row 2.
        int index = first + day.get(Calendar.DATE) - 1;
        float w = month.getWidth() / 7f, h = month.getHeight() / (float) rows;
        return new float[] {(index % 7 + 0.5f) * w, (index / 7 + 0.5f) * h, w, h};
    }

    /**
     * Child count of the list, or -1 when its parent section is not visible, so a hidden section
     * differs from an empty one.
     */
    private int rows(int list) {
        View section = (View) schedule.findViewById(list).getParent();
        return section.getVisibility() == View.VISIBLE ? ((ViewGroup) schedule.findViewById(list)).getChildCount() : -1;
    }

    /** The texts of a row of a day's list, joined by spaces. */
    private String row(int list, int position) {
        View row = ((ViewGroup) schedule.findViewById(list)).getChildAt(position);
        // Each dumped line keeps only its quoted text, and lines without quotes become empty;
        // trimming and collapsing whitespace then join the texts with single spaces.
        return AppRunner.dump(row).replaceAll("(?m)^[^\"]*(\"(.*)\")?$", "$2").trim().replaceAll("\\s+", " ");
    }

    /**
     * Today shifted by a number of days, with the time of day kept.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }
}
