package com.belvovio.kegongchang.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.WheelView;
import com.belvovio.kegongchang.m3u8.manger.OnLinePlayM3u8Manger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's steps of the course jobs: the product picker, the course tab, the left menu, a course, a lesson, the
 * player.
 */
public final class CourseSteps {

    /** Every data source that the app gave a MediaPlayer, in order. */
    public static final List<String> played = new CopyOnWriteArrayList<String>();

    private CourseSteps() {
    }

    /** Wi-Fi (true) or mobile data (false) as the active network. */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets every media source prepare as a video of the given length, and records the sources. */
    public static void videosLast(final int millis) {
        played.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add((String) ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(millis, 10);
        });
    }

    /**
     * Logs in from the app's start a learner who has not chosen a product yet, turns the wheel of the product picker
     * that shows to the second product and saves it.
     */
    public static ActivityIndex logInChoosingTheSecondProduct(String passport) throws Exception {
        AppRunner.logInFromStart(passport, "123456");
        final ActivityIndex index = AppRunner.waitFor(ActivityIndex.class);
        AppRunner.runUntil(() -> index.menuWindow != null && index.menuWindow.isShowing());
        View picker = index.menuWindow.getContentView();
        WheelView wheel = picker.findViewById(R.id.wv_gender);
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRunner.runUntil(() -> false, 200);
        picker.findViewById(R.id.tv_save).performClick();
        return index;
    }

    /** Logs student1 in on Wi-Fi with product 101 usable and opens the course tab. */
    public static ActivityIndex courseTab(StubServer server) throws Exception {
        server.activateProduct("student1", 101);
        network(true);
        videosLast(600000);
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.ibtn_bottom_course).performClick();
        AppRunner.runUntil(() -> rows(index.findViewById(R.id.lv_courselist)).size() > 0
                || index.findViewById(R.id.ln_refresh).getVisibility() == View.VISIBLE);
        return index;
    }

    /** The same, then chooses the skill point in the left menu and waits for its course list. */
    public static ActivityIndex courseTab(StubServer server, String skillPoint) throws Exception {
        ActivityIndex index = courseTab(server);
        chooseSkillPoint(server, index, skillPoint);
        return index;
    }

    /** Taps a skill point in the left menu and waits for its course list. */
    public static void chooseSkillPoint(StubServer server, ActivityIndex index, String name) throws Exception {
        final int before = server.log.size();
        tap(index.findViewById(R.id.lv_catagory), name);
        AppRunner.runUntil(() -> log(server).subList(before, log(server).size()).toString()
                .contains("unit_skillpointdetail"));
        AppRunner.runUntil(() -> false, 300);
    }

    /** From the course tab, opens a courseware of the current skill point and returns its detail screen. */
    public static ActivityCourseDetail openCourse(ActivityIndex index, String name) throws Exception {
        tap(index.findViewById(R.id.lv_courselist), name);
        ActivityCourseDetail detail = AppRunner.waitFor(ActivityCourseDetail.class);
        AppRunner.runUntil(() -> detail.findViewById(R.id.lv_courseware_module) != null);
        AppRunner.runUntil(() -> false, 600); // taps closer together count as a double click
        return detail;
    }

    public static void tapLesson(ActivityCourseDetail detail, String title) {
        tap(detail.findViewById(R.id.lv_courseware_module), title);
    }

    /** Waits for the player, gives it its surface as a device does and waits until the video plays. */
    public static ActivityJbitPlayer player() throws Exception {
        ActivityJbitPlayer player = AppRunner.waitFor(ActivityJbitPlayer.class);
        showSurface(player);
        AppRunner.runUntil(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        return player;
    }

    /** Gives a player screen the surface of its video view, as a device does once the view is shown. */
    public static void showSurface(Activity player) {
        SurfaceView surface = player.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
    }

    /** Drags the seek bar of a player screen to the position, as a finger does. */
    public static void seek(Activity player, int millis) {
        SeekBar seek = player.findViewById(R.id.skbProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(millis);
        drag.onStopTrackingTouch(seek);
    }

    /** What a device's media player gets from the URL (a playlist, its key, a segment). */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The requests that the server has had so far. */
    public static List<String> log(StubServer server) {
        synchronized (server.log) {
            return new ArrayList<String>(server.log);
        }
    }

    /** Stops the app's local m3u8 server (a fixed port), so that the next test can start it again. */
    public static void stopProxy() {
        OnLinePlayM3u8Manger.stopOnLineM3u8Server();
    }

    /** Clicks the row of an AdapterView (nested ones included) that shows the given text. */
    public static void tap(View root, String text) {
        for (View row : rows(root)) {
            if (texts(row).contains(text)) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in\n" + AppRunner.dump(root));
    }

    /** The rows that show text in every AdapterView under root, nested ones first. */
    public static List<View> rows(View root) {
        List<View> out = new ArrayList<View>();
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(rows(g.getChildAt(i)));
                if (root instanceof AdapterView && !texts(g.getChildAt(i)).isEmpty()) {
                    out.add(g.getChildAt(i));
                }
            }
        }
        return out;
    }

    /** The texts of the TextViews under a view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The data source (URL) that a player was given last, or null. */
    public static String lastPlayed() {
        return played.isEmpty() ? null : played.get(played.size() - 1);
    }
}
