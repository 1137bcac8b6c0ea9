package com.belvovio.kegongchang.ui.questionbankactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;

import server.StubServer;

/**
 * Steps of the review and statistics tests: the wrong-question book, the favourites, icons, touches, pulls, the
 * dropdown header.
 */
final class ReviewSteps {

    private ReviewSteps() {
    }

    /** From the app's start: the question-bank tab's wrong-question book, once it shows its two rows. */
    static ActivityQuestionWrongList wrongBook(StubServer server) throws Exception {
        ExamSteps.tile(ExamSteps.openTab(server), R.id.icd_item_history_wrong).performClick();
        ActivityQuestionWrongList book = AppRunner.waitFor(ActivityQuestionWrongList.class);
        ExpandableListView list = (ExpandableListView) book.findViewById(R.id.expendlist_wrong);
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 2));
        return book;
    }

    /** From the app's start: the question-bank tab's favourites, once they show their three rows. */
    static ActivityQuestionFavoriteList favourites(StubServer server) throws Exception {
        ExamSteps.tile(ExamSteps.openTab(server), R.id.icd_item_history_collect).performClick();
        ActivityQuestionFavoriteList favourites = AppRunner.waitFor(ActivityQuestionFavoriteList.class);
        ExpandableListView list = (ExpandableListView) favourites.findViewById(R.id.expendlist_favorite);
        assertTrue(AppRunner.runUntil(() -> list.getChildCount() == 3));
        return favourites;
    }

    /** The drawable resource that an icon shows. */
    static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger put down on the view. */
    static void touch(View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    /** A pull up at the end of a pull-to-refresh list, as a finger does it. */
    static void pullUp(View view) {
        float[] ys = {900, 700, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Opens a list of the dropdown header (R.id.rl_left_select_button...) and picks the item. */
    static void choose(Activity screen, int button, String item) {
        screen.findViewById(button).performClick();
        StartScreens.withText(screen.findViewById(R.id.wv_list_selector), item).performClick();
    }
}
