/*
 * Checks where the app goes when the product-change request fails in three ways: an expired
 * session, a second login of the same account, and a server error. Each test first calls
 * atThePicker and only then choose, because choose reads the popup that atThePicker waited for.
 * The server inherited from WithServer logs every request, and requests(...) counts matches in
 * that log. The first two tests change server state between the two calls. The third takes the
 * endpoint down before logging in.
 */
package com.belvovio.kegongchang.customview;

import static com.belvovio.kegongchang.StartScreens.isLoginExit;
import static com.belvovio.kegongchang.StartScreens.tap;
import static com.belvovio.kegongchang.StartScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.ActivityLogin;
import com.belvovio.kegongchang.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/**
 * HTTP errors of the servers as DialogView handles them: 480 and 483 offer a new login with the saved name and
 * password, 500 goes back to the login screen. The request that meets them is the product choice of a first login.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionErrorsTest extends WithServer {

    /** Logs in as student2, whose first login shows the product picker, and returns the main screen behind it. */
    private static ActivityIndex atThePicker() throws Exception {
        AppRunner.logInFromStart("student2", "123456");
        final ActivityIndex index = AppRunner.waitFor(ActivityIndex.class);
        // latestPopup is null until the picker first opens, so the condition checks for null
        // before it asks isShowing.
        AppRunner.runUntil(() -> latestPopup() != null && latestPopup().isShowing());
        return index;
    }

    /**
     * Robolectric's shadow of the application records the last PopupWindow shown anywhere in the
     * app, so the picker is found without a reference held by the activity.
     */
    private static PopupWindow latestPopup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks the picker's confirm view, which sends the product change; the latest popup must
     * still be the picker.
     */
    private static void choose() {
        latestPopup().getContentView().findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void anExpiredSessionOffersANewLoginWithTheSavedNameAndPassword() throws Exception {
        ActivityIndex index = atThePicker();
        // The sessions expire after the picker is showing, so the login itself succeeds and only
        // the product change meets the expired session.
        server.expireSessions();
        choose();
        tap(waitForDialog("由于您长时间没有操作,会话已经过期,是否重新登录"), "是");
        assertTrue(index.isFinishing());
        assertNotNull(AppRunner.waitFor(ActivityIndex.class));
        // The login request with the saved name and password appears twice: once from the first
        // login and once from the re-login that the dialog started.
        assertEquals(2, requests("user_login.action {clientType=009, encrypt=5519a95c3952c2ab74dbda59f357c18b, "
                + "passport=student2, password=e14fcd72fc01736928c70c08a0328de5}"));
    }

    @Test
    public void aLoginOnAnotherDeviceEndsTheSessionAndNoLeadsToTheLoginScreen() throws Exception {
        ActivityIndex index = atThePicker();
        // Logging the same account in again through the normal login URL, outside the app, is what
        // makes the server reject the app's session.
        new URL(UrlUtils.getNormalLoginUrl("student2", "123456")).openStream().close();
        choose();
        tap(waitForDialog("您的账号已经有人登录,是否重新登录"), "否");
        assertNotNull(AppRunner.waitFor(ActivityLogin.class));
        assertTrue(index.isFinishing());
        assertEquals("false", isLoginExit());
    }

    @Test
    public void aServerErrorLeadsToTheLoginScreen() throws Exception {
        // The endpoint is down before login, so the first product change gets the server error.
        server.takeDown("product_change.action");
        ActivityIndex index = atThePicker();
        choose();
        assertNotNull(AppRunner.waitFor(ActivityLogin.class));
        assertTrue(index.isFinishing());
        assertEquals("false", isLoginExit());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
    }
}
