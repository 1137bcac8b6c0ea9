package com.belvovio.kegongchang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the tests of the Me tab, messages and schedule share. */
public final class MeSteps {

    private MeSteps() {
    }

    /** Starts the next activity that the app asked for (it must be of the type), as Android would. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        AppRunner.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        if (started[0] == null || !started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0] + " instead of " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Drags a pull-to-refresh view by dy pixels (downwards if positive) and lets go. */
    public static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        int[] ys = {400, dy > 0 ? 440 : 360, 400 + dy, 400 + dy};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }
}
