package com.belvovio.kegongchang;

import android.app.Activity;

import com.belvovio.kegongchang.ui.activity.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host (MyApplication, then ActivitySplash), and prints the screen that
 * shows after the version check as text. Surefire's default includes skip it: run it with
 * `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppRunner.pointServersAt("http://127.0.0.1:9");
        AppRunner.launch();
        Activity screen = AppRunner.waitFor(ActivityLogin.class);
        AppRunner.runUntil(() -> false);
        System.out.println("Started " + screen.getClass().getName() + " in " + screen.getApplication().getClass().getName());
        System.out.print(AppRunner.dump(screen.getWindow().getDecorView()));
    }
}
