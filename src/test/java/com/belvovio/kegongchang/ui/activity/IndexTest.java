/*
 * Logs learners in against the server and drives the main screen: the first-login product wheel, a
 * refused product switch, the new-task reminder, the three tabs with their activation and
 * maintenance gates, and the double back press that exits. Server state such as activated or
 * closed products and version values is always set before login in each test. The tab helper
 * clicks a bottom button and then idles so the fragment switch settles before the current fragment
 * is compared. The exit test replaces the security manager only around the second back press and
 * restores the earlier one in a finally block.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.dialogWith;
import static com.belvovio.kegongchang.StartScreens.tap;
import static com.belvovio.kegongchang.StartScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import java.security.Permission;

/** The main screen after login: the product picker and switch, the reminder, the tabs and their gates, leaving. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest extends WithServer {

    /**
     * The reminder dialog's text, looked up by several tests to find or rule out the dialog.
     */
    private static final String REMINDER = "哎哟~~你有一个新任务要执行呢！";

    /**
     * Clicks a bottom tab and idles 300 ms; the condition never holds, so runUntil simply runs the
     * app for that time.
     */
    private void tab(ActivityIndex index, int id) throws Exception {
        index.findViewById(id).performClick();
        AppRunner.runUntil(() -> false, 300);
    }

    @Test
    public void theFirstLoginPicksAProductOnTheWheelAndSwitchesToIt() throws Exception {
        // The second product on the wheel is the one the server knows as 102, as the requests
        // below show.
        ActivityIndex index = CourseSteps.logInChoosingTheSecondProduct("student2");

        // After the pick, the push registration id, the startup call, the title tip for 102 and a
        // single product change for user 1002 must all reach the server.
        assertTrue(AppRunner.waitForRequest(server, "clientId_update.action {mobileDevice.clientId="
                + JPushInterface.getRegistrationID(index) + ", mobileDevice.pushCompany=jpush, mobileDevice.type=android}"));
        assertTrue(AppRunner.waitForRequest(server, "user_defaultstartup.action {clientType=009, isOpenProductDialog=false}"));
        assertTrue(AppRunner.waitForRequest(server, "title_tip.action {clientType=009, productId=102}"));
        assertEquals(1, requests("product_change.action {clientType=009, productId=102, userId=1002}"));
        // Index 2 is the fragment of the Me tab, which the main screen shows after the switch.
        assertSame(index.fragments[2], index.currentFragment);
        assertTrue(index.fragments[2].isVisible());
    }

    @Test
    public void aRefusedSwitchGoesBackToTheLoginScreen() throws Exception {
        // With product 101 closed the switch is refused, so the main screen finishes, the login
        // screen comes back and a toast says the switch failed.
        server.closeProduct(101);
        AppRunner.logInFromStart("student1", "123456");
        ActivityIndex index = AppRunner.waitFor(ActivityIndex.class);
        assertNotNull(AppRunner.waitFor(ActivityLogin.class));
        assertTrue(index.isFinishing());
        assertTrue(StartScreens.toastIs("切换产品失败"));
    }

    @Test
    public void aNewTaskAfterTheSwitchIsRemindedAndOpensTheSchedule() throws Exception {
        // Only an activated product gives the reminder; tapping its view button starts the
        // schedule screen, checked through the next started intent.
        server.activateProduct("student1", 101);
        AppRunner.logIn(server, "student1");
        tap(waitForDialog(REMINDER), "查看");
        assertEquals(ActivitySchedule.class.getName(), StartScreens.nextIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderWithoutAUsableProduct() throws Exception {
        AppRunner.logIn(server, "student1");
        assertNull(dialogWith(REMINDER));
    }

    @Test
    public void aTaskInALaterMonthIsStillReminded() throws Exception {
        // The reminder also shows for a task in a later month.
        server.activateProduct("student3", 103);
        AppRunner.logIn(server, "student3");
        assertNotNull(waitForDialog(REMINDER));
    }

    @Test
    public void theThreeTabsAndTheMenuThatOpensOnTheCourseTabOnly() throws Exception {
        server.activateProduct("student1", 101);
        ActivityIndex index = AppRunner.logIn(server, "student1");
        assertSame(index.fragments[2], index.currentFragment);
        // On the Me tab the swipe opens no menu, so after drawing and idling no living-rate
        // request has been sent.
        StartScreens.swipeRight(index.getSlidingMenu());
        StartScreens.drawFrames(index);
        AppRunner.runUntil(() -> false, 300);
        assertEquals(0, requests("userLivingRate_register"));

        // Course is index 0, questions index 1, Me index 2; only the course tab lets the swipe
        // open the menu, which sends the living-rate request.
        tab(index, R.id.ibtn_bottom_course);
        assertSame(index.fragments[0], index.currentFragment);
        StartScreens.swipeRight(index.getSlidingMenu());
        StartScreens.drawFrames(index);
        assertTrue(AppRunner.waitForRequest(server, "userLivingRate_register"));

        tab(index, R.id.ibtn_bottom_centent);
        assertSame(index.fragments[1], index.currentFragment);
        tab(index, R.id.ibtn_bottom_me);
        assertSame(index.fragments[2], index.currentFragment);
        // With an activated product neither gate dialog appears.
        assertNull(dialogWith("无法使用此功能"));
        assertNull(dialogWith("不支持移动端"));
    }

    @Test
    public void aProductThatIsNotActivatedSendsTheQuestionTabBackToMe() throws Exception {
        // Without activation, the question tab shows the not-activated dialog and confirming it
        // returns to Me.
        ActivityIndex index = AppRunner.logIn(server, "student1");
        tab(index, R.id.ibtn_bottom_centent);
        tap(waitForDialog("亲，您的产品未激活，无法使用此功能~如有疑问，请联系support@mail.example"), "确定");
        assertSame(index.fragments[2], index.currentFragment);
    }

    @Test
    public void theQuestionStopNoticeComesBeforeTheProductStatus() throws Exception {
        // The question stop flag makes the maintenance dialog come first, even though the product
        // is not activated, and tapping the tab fetches the version file again.
        server.setVersionValue("qingniao_stopforquestion", "1");
        ActivityIndex index = AppRunner.logIn(server, "student1");
        // Counted before the tap, so the later check proves the tab itself fetched the version
        // file.
        int versionChecks = requests("version.xml");
        tab(index, R.id.ibtn_bottom_centent);
        assertNull(dialogWith("无法使用此功能"));
        tap(waitForDialog("题库正在维护，请稍后再来"), "确定");
        assertSame(index.fragments[2], index.currentFragment);
        assertTrue(AppRunner.runUntil(() -> requests("version.xml") > versionChecks));
    }

    @Test
    public void aProductWithoutMobileVideoSaysSoOnTheCourseTab() throws Exception {
        // This learner's product has no mobile video, so the course tab shows a dialog saying so.
        ActivityIndex index = AppRunner.logIn(server, "student3");
        tab(index, R.id.ibtn_bottom_course);
        assertNotNull(waitForDialog("亲，网络工程师不支持移动端，可登录http://learn.example学习咯~"));
    }

    /** The exit the app asks for, stopped before it ends the test's JVM. */
    private static class ExitRequested extends SecurityException {
        /**
         * The status passed to System.exit, read back by the test.
         */
        final int status;

        ExitRequested(int status) {
            this.status = status;
        }
    }

    /**
     * The first back press only shows a toast and keeps the screen; the second calls System.exit,
     * caught here.
     */
    @Test
    public void backTwiceOnTheMainScreenLeavesTheApp() throws Exception {
        ActivityIndex index = AppRunner.logIn(server, "student1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        index.dispatchKeyEvent(back);
        assertTrue(StartScreens.toastIs("再按一次退出程序 "));
        assertFalse(index.isFinishing());

        // surefire's argLine allows the security manager (-Djava.security.manager=allow), so the exit can be caught.
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes so that only exit is affected; checkExit throws, which
        // unwinds the app's exit call back out of dispatchKeyEvent.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRequested(status);
            }
        });
        // Stays null if no exit was requested, which fails the check below.
        Integer exit = null;
        try {
            index.dispatchKeyEvent(back);
        } catch (ExitRequested e) {
            exit = e.status;
        } finally {
            // Restored in finally so the catching manager never outlives this test.
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), exit);
        assertTrue(index.isFinishing());
    }
}
