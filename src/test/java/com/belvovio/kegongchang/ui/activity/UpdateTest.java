/*
 * Drives the app's update check under Robolectric against the stub server from WithServer. Each
 * test sets the version values the server returns, logs student1 in, answers the update dialog and
 * then reads the install intent through installedApk. An optional update shows a progress dialog
 * and ends by logging an updateVersion action. A forced update cannot be dismissed and fetches the
 * lowest supported version rather than the newest.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.tap;
import static com.belvovio.kegongchang.StartScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The update prompt on the main screen, by the versions of version.xml, and the APK handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends WithServer {

    @Before
    public void mountExternalStorage() {
        // Runs before each test, so any check of Environment.getExternalStorageState sees
        // MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Waits for the installer's intent and returns the APK it was handed. */
    private static File installedApk() throws Exception {
        // A one-element array, because the lambda can only capture an effectively final local yet
        // must keep the intent it found.
        final Intent[] install = new Intent[1];
        AppRunner.runUntil(() -> (install[0] = StartScreens.nextIntent()) != null);
        // ACTION_VIEW with the APK MIME type is how an app hands a package file to the Android
        // installer.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        return new File(install[0].getData().getPath());
    }

    @Test
    public void anOptionalUpdateDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        server.setVersionValue("qingniao_version", "1.2.0");
        AppRunner.logIn(server, "student1");
        tap(waitForDialog("新版本修复了已知问题"), "确认");
        // Taken right after the tap, so this is the dialog that confirming opened; it is checked
        // again once the download is done.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        File apk = installedApk();
        assertEquals("ykt_v1.2.0.apk", apk.getName());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("apk 1.2.0\n"));
        // Max and progress both equal the file's byte count, so the bar counts bytes and reached
        // its end before the dialog closed.
        assertEquals(apk.length(), progress.getMax());
        assertEquals(apk.length(), progress.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(AppRunner.waitForRequest(server, "actionName=updateVersion, actionValue=V1.1.2ToV1.2.0"));
    }

    @Test
    public void aForcedUpdateOffersOnlyItsButtonAndDownloadsTheLowestSupportedVersion() throws Exception {
        server.setVersionValue("qingniao_version", "1.3.0");
        // The newest version is 1.3.0, but the lowest supported one, 1.2.0, is above the running
        // 1.1.2 named in the other test's logged action, so the update is forced.
        server.setVersionValue("qingniao_supportversion", "1.2.0");
        AppRunner.logIn(server, "student1");
        Dialog forced = waitForDialog("当前版本过低，请更新后使用");
        assertFalse(shadowOf(forced).isCancelable());
        assertNull(StartScreens.withText(forced.getWindow().getDecorView(), "取消"));
        tap(forced, "确定");
        assertEquals("ykt_v1.2.0.apk", installedApk().getName());
    }
}
