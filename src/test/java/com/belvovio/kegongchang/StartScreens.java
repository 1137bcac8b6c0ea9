package com.belvovio.kegongchang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the learner sees and does on any screen (texts, dialogs, toasts, swipes), for all the tests. */
public final class StartScreens {

    private StartScreens() {
    }

    /** The showing dialog whose screen holds the text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRunner.dump(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    public static Dialog waitForDialog(final String text) throws Exception {
        AppRunner.runUntil(() -> dialogWith(text) != null);
        return dialogWith(text);
    }

    /** Taps the view of the dialog that shows exactly this label. */
    public static void tap(Dialog dialog, String label) {
        View v = withText(dialog.getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("no \"" + label + "\" in\n" + AppRunner.dump(dialog.getWindow().getDecorView()));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog shown last (empty when none is showing). */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppRunner.dump(d.getWindow().getDecorView());
    }

    /** Taps the view of the dialog shown last that shows exactly this label. */
    public static void tapInDialog(String label) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view under v that shows exactly this text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    public static String pref(String key) {
        return SharedPrefsUtils.getValue(RuntimeEnvironment.getApplication(), key, "");
    }

    public static String isLoginExit() {
        return pref(Constant.ISLOGINEXIT);
    }

    /** The next intent the app started, activity or other (null when none). */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger drawn from the left edge to the right across the view. */
    public static void swipeRight(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float step = v.getWidth() / 12f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 5 + i * step, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 5 + 10 * step, y, 0));
    }

    /** Lets half a second of frames pass: each is drawn, so scroll animations run as on a device. */
    public static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            root.draw(new Canvas(bitmap));
        }
    }
}
