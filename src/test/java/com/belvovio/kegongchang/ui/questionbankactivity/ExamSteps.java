package com.belvovio.kegongchang.ui.questionbankactivity;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.StubServer;

/** Steps of the question-bank tests: the tab, the guide, the pages of a paper. */
public final class ExamSteps {

    private ExamSteps() {
    }

    /** From the app's start with product 101 usable: logs student1 in and opens the loaded question-bank tab. */
    public static ActivityIndex openTab(StubServer server) throws Exception {
        server.activateProduct("student1", 101);
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.ibtn_bottom_centent).performClick();
        AppRunner.waitForRequest(server, "exam/app/index");
        AppRunner.runUntil(() -> text(tile(index, R.id.icd_item_test_course), R.id.tv_test_question_state)
                .matches("已完成[1-9].*"));
        return index;
    }

    public static View tile(ActivityIndex index, int id) {
        return index.findViewById(id);
    }

    /** Taps the row at the list position. */
    public static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /** Touches the exam guide, which leads on to the answer screen. */
    public static void passGuide() throws Exception {
        ActivityExamNewGuide guide = AppRunner.waitFor(ActivityExamNewGuide.class);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        guide.findViewById(R.id.ivExamNewGuild).dispatchTouchEvent(down);
        down.recycle();
    }

    /** Waits for the answer screen of the type until it shows its paper of that many questions. */
    public static <T extends android.app.Activity> T paper(Class<T> type, int questions) throws Exception {
        T paper = AppRunner.waitFor(type);
        String count = "/" + questions;
        assertTrue(AppRunner.runUntil(() -> count.equals(text(paper, R.id.course_all_code))));
        return paper;
    }

    /** Hands the result of a finished screen back to the screen that started it, as Android does. */
    public static void handBack(android.app.Activity from, android.app.Activity to) {
        ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Robolectric leaves app windows hidden (ViewRootImpl.mAppVisible false), and a Chronometer in a hidden window
     * does not tick: tells the screen's timer that its window is shown, as it is on a device.
     */
    public static void showTimer(android.app.Activity screen) {
        screen.findViewById(R.id.chronometer).dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /** Lets the given time pass on the main thread (timers tick) at once. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** A pull down on a pull-to-refresh view, as a finger does it. */
    public static void pull(View view) {
        long t = System.currentTimeMillis();
        float[] ys = {10, 200, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The page of the question shown on an answer screen. */
    public static View page(android.app.Activity screen) {
        return page(screen, R.id.vote_submit_viewpager);
    }

    /** The page that a pager of questions shows. */
    public static View page(android.app.Activity screen, int pagerId) {
        ViewPager pager = (ViewPager) screen.findViewById(pagerId);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Taps the options (0 = A) on the page shown. */
    public static void choose(android.app.Activity screen, int... options) {
        int[] ids = {R.id.activity_prepare_test_layout_a, R.id.activity_prepare_test_layout_b,
                R.id.activity_prepare_test_layout_c, R.id.activity_prepare_test_layout_d};
        for (int o : options) {
            page(screen).findViewById(ids[o]).performClick();
        }
    }

    /** Goes to the next question, as the "next" button does, and waits until the answer of the last one is sent. */
    public static void next(StubServer server, android.app.Activity screen, String answers) throws Exception {
        int before = AppRunner.requests(server, answers);
        screen.findViewById(R.id.next_pager).performClick();
        assertTrue(AppRunner.runUntil(() -> AppRunner.requests(server, answers) > before));
    }
}
