/*
 * Checks the app's start with one test: launching reaches the login screen with its button, and
 * the first request the server logs is the version file.
 */
package com.belvovio.kegongchang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: MyApplication, ActivitySplash, the version check, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithServer {

    @Test
    public void splashLeadsToTheLoginScreen() throws Exception {
        AppRunner.launch();
        ActivityLogin login = AppRunner.waitFor(ActivityLogin.class);
        assertNotNull(login);
        assertNotNull(login.findViewById(R.id.btn_login));
        // The version check comes first and sends no parameters.
        assertEquals("/app/version.xml {}", server.log.get(0));
    }
}
