package com.belvovio.kegongchang;

import android.app.Activity;

import com.belvovio.kegongchang.ui.activity.ActivityLogin;

import org.junit.Test;
import server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host (MyApplication, then ActivitySplash), and prints the screen that
 * shows after the version check (served by the stand-in servers in stubs/server) as text. Surefire's default includes skip it: run it with
 * `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer server = AppRunner.startServer();
        AppRunner.launch();
        Activity screen = AppRunner.waitFor(ActivityLogin.class);
        AppRunner.runUntil(() -> false);
        System.out.println("Started " + screen.getClass().getName() + " in " + screen.getApplication().getClass().getName());
        System.out.print(AppRunner.dump(screen.getWindow().getDecorView()));
        server.stop();
    }
}
