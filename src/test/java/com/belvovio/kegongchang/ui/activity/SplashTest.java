/*
 * Checks what the splash does with version.xml and the saved login. The server's version values
 * set the stop switches, and the splash stores them in preferences. A stopped product then shows a
 * maintenance dialog on the login screen and blocks the login request. A saved name and password
 * log in again at the next launch; a refused password is cleared and not retried. An empty version
 * file still leads to the login screen.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.pref;
import static com.belvovio.kegongchang.StartScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash's routing: the stop switches of version.xml, and the auto-login with the saved name and password. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends WithServer {

    /**
     * Request name counted by WithServer's requests to see whether a login was sent.
     */
    private static final String LOGIN = "user_login.action";

    @Test
    public void stopSwitchesAreStoredAndAStoppedProductShowsTheMaintenanceDialogOnTheLoginScreen() throws Exception {
        // Turns on both stop switches in the served version values.
        server.setVersionValue("qingniao_stopforquestion", "1");
        server.setVersionValue("qingniao_stopforproduct", "1");
        AppRunner.launch();
        ActivityLogin login = AppRunner.waitFor(ActivityLogin.class);
        Dialog notice = waitForDialog("系统正在维护，请稍后再来");
        assertNotNull(notice);
        // Each switch is stored with its notice text.
        assertEquals("1", pref(Constant.IS_QUESTION_STOP));
        assertEquals("题库正在维护，请稍后再来", pref(Constant.IS_QUESTION_NOTICE));
        assertEquals("1", pref(Constant.IS_PRODUCT_STOP));
        assertEquals("系统正在维护，请稍后再来", pref(Constant.IS_PRODUCT_NOTICE));

        ((EditText) login.findViewById(R.id.et_passport)).setText("student1");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        AppRunner.runUntil(() -> false, 500);
        // The stored switch shows its notice again, and so does the login's own check.
        assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        // No login request is sent while the product is stopped.
        assertEquals(0, requests(LOGIN));
    }

    @Test
    public void theNextStartLogsInWithTheSavedNameAndPassword() throws Exception {
        // The first login saves the credentials that the relaunch uses.
        AppRunner.logIn(server, "student1");
        AppRunner.launch();
        assertNotNull(AppRunner.waitFor(ActivityIndex.class));
        // Two identical requests: the manual login and the auto-login after relaunch.
        assertEquals(2, requests(LOGIN + " {clientType=009, encrypt=603a06bd291218666d94b00ab1c98da5, "
                + "passport=student1, password=e14fcd72fc01736928c70c08a0328de5}"));
    }

    @Test
    public void aRefusedLoginIsNotTriedAgainAtTheNextStart() throws Exception {
        AppRunner.logInFromStart("student1", "654321");
        AppRunner.runUntil(() -> StartScreens.toastIs("密码错误"));
        AppRunner.launch();
        assertNotNull(AppRunner.waitFor(ActivityLogin.class));
        // Only the refused attempt is sent; the relaunch stays on the login screen.
        assertEquals(1, requests(LOGIN));
        // The saved password is cleared to an empty string.
        assertEquals("", pref(Constant.USER_PASSWORD_SAVE));
    }

    @Test
    public void anEmptyVersionFileStillLeadsToTheLoginScreen() throws Exception {
        // The version file is served with an empty body.
        server.open("/app/version.xml", call -> "");
        AppRunner.launch();
        assertNotNull(AppRunner.waitFor(ActivityLogin.class));
    }
}
