/*
 * Logs in, confirms the logout dialog from the Me tab and checks the outcome: the login screen
 * opens, the index activity finishes, and the logout request reaches the server. It also checks
 * that the saved exit flag reads "false" and that the download manager was replaced.
 */
package com.belvovio.kegongchang.fragment;

import static com.belvovio.kegongchang.StartScreens.tap;
import static com.belvovio.kegongchang.StartScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.manager.DownloadManager;
import com.belvovio.kegongchang.service.DownloadService;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging out from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends WithServer {

    @Test
    public void logOutLeadsToTheLoginScreenAndStopsTheDownloads() throws Exception {
        ActivityIndex index = AppRunner.logIn(server, "student1");
        // The manager is taken before logout so it can be compared with the one the service hands
        // out afterwards.
        DownloadManager downloads = DownloadService.getDownloadManager(index.getApplicationContext());
        index.findViewById(R.id.btn_exit_back).performClick();
        tap(waitForDialog("退出当前账号"), "确认");
        assertNotNull(AppRunner.waitFor(ActivityLogin.class));
        assertTrue(index.isFinishing());
        assertTrue(AppRunner.waitForRequest(server, "user_logout.action"));
        assertEquals("false", StartScreens.isLoginExit());
        // A different instance after logout shows that the old manager was dropped along with its
        // downloads.
        assertNotSame(downloads, DownloadService.getDownloadManager(index.getApplicationContext()));
    }
}
