package com.belvovio.kegongchang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.ActivityLogin;
import com.belvovio.kegongchang.ui.activity.ActivitySplash;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.UrlContant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric as Android would: MyApplication (made by Robolectric from the manifest), then
 * ActivitySplash, then each activity that the app starts.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the stand-in servers on a free local port and points the app at them. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        pointServersAt(server.base());
        return server;
    }

    /** Points every server the app calls at base, after MyApplication.onCreate has picked the production hosts. */
    public static void pointServersAt(String base) {
        Constant.URL = base + "/pb";
        Constant.BDQN_QUESTION_BANK = base + "/testing/";
        Constant.VERSION_UP_URL = base + "/app/version.xml";
        Constant.DOWN_QNYKT_APK = base + "/mobile_app/app";
        Constant.VIDEO_HEAD_URL = base + "/media/";
        UrlContant.USERACTIONSTATISTICS = base + "/logs/user";
    }

    /** Runs the main looper until the app has sent a request whose path contains the given text. */
    public static boolean waitForRequest(final StubServer server, final String path) throws Exception {
        return runUntil(() -> requests(server, path) > 0);
    }

    /** How many requests the server has had so far whose path and parameters hold the text. */
    public static int requests(StubServer server, String text) {
        int n = 0;
        synchronized (server.log) {
            for (String line : server.log) {
                n += line.contains(text) ? 1 : 0;
            }
        }
        return n;
    }

    /** Advances the main looper in steps of 100 ms while background requests run, until done holds (20 s at most). */
    public static boolean runUntil(Callable<Boolean> done) throws Exception {
        return runUntil(done, 20000);
    }

    /** The same, for at most the given real time in milliseconds. */
    public static boolean runUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts an activity of the given type, starts it and returns it (null if it never does). */
    public static <T extends Activity> T waitFor(final Class<T> type) throws Exception {
        final Activity[] found = new Activity[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Activity a = next();
                if (a != null && type.isInstance(a)) {
                    found[0] = a;
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /** From the app's start, types the passport and password on the login screen and presses the login button. */
    public static ActivityLogin logInFromStart(String passport, String password) throws Exception {
        launch();
        ActivityLogin login = waitFor(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_passport)).setText(passport);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in from the app's start and returns the main screen once its first product switch is done. */
    public static ActivityIndex logIn(StubServer server, String passport) throws Exception {
        logInFromStart(passport, "123456");
        ActivityIndex index = waitFor(ActivityIndex.class);
        waitForRequest(server, "schedule_findWarningList");
        runUntil(() -> false, 500);
        return index;
    }

    /** Launches the app: the splash screen, as the launcher does. */
    public static ActivitySplash launch() {
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    /** The visible views of a screen as indented text. */
    public static String dump(View v) {
        StringBuilder out = new StringBuilder();
        dump(v, 0, out);
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, out);
            }
        }
    }
}
