package com.belvovio.kegongchang.ui.questionbankactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belvovio.kegongchang.R;

/** Steps of the review and statistics tests: pages of a pager, touches, pulls, the dropdown header. */
final class ReviewSteps {

    private ReviewSteps() {
    }

    /** The page that a pager of questions shows. */
    static View page(Activity screen, int pagerId) {
        ViewPager pager = (ViewPager) screen.findViewById(pagerId);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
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
        ExamSteps.find(screen.findViewById(R.id.wv_list_selector), item).performClick();
    }
}
