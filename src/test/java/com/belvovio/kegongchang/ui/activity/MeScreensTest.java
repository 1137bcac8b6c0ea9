/*
 * Checks two screens reached from the Me tab: settings (mobile-network download switch, cache
 * location with its space, about page) and feedback. DownloadSteps.volume fakes the two storage
 * volumes before login, so the settings screen shows fixed sizes. Feedback is checked on screen
 * and in the entry the test server stores.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.switchbutton.SwitchButton;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The screens the Me tab opens: settings with about, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest extends WithServer {

    @Test
    public void settingsAllowMobileDownloadsAndChooseTheSdCardWithItsSpaceShown() throws Exception {
        // Third argument shows before the slash and second after it, as the checks below expect:
        // 4.00GB/16.00GB.
        DownloadSteps.volume("phone", 16, 4);
        DownloadSteps.volume("sdcard", 32, 30);
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.iv_setting).performClick();
        ActivitySetting setting = MeSteps.open(ActivitySetting.class).get();
        SwitchButton mobile = setting.findViewById(R.id.sw_allow_mobile_network);
        // Downloads over mobile data start off and are switched on by one click.
        assertFalse(mobile.isChecked());
        mobile.performClick();
        assertTrue(BusinessUtils.isAllowMobileNetworkDownload());

        assertEquals("4.00GB/16.00GB", text(setting, R.id.tv_cache_info_system));
        assertEquals("30.00GB/32.00GB", text(setting, R.id.tv_cache_info_sd));
        setting.findViewById(R.id.rl_select_cache_location_sd_root).performClick();
        // Choosing the SD card stores storage type 1; the default passed in is 0.
        assertEquals(1, SharedPrefsUtils.getValue(Constant.STORAGETYPE, 0));
        // Only the SD card row shows the selection mark.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_select_cache_location_sd).getVisibility());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.iv_select_cache_location_system).getVisibility());

        setting.findViewById(R.id.rl_setting_about).performClick();
        // The about page shows the version string.
        assertEquals("V1.1.2版", text(MeSteps.open(ActivityAbout.class).get(), R.id.version));
    }

    @Test
    public void feedbackAsksForTextThenSendsItWithTheDeviceLine() throws Exception {
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.rl_me_mymoney).performClick();
        final ActivityFeedback feedback = MeSteps.open(ActivityFeedback.class).get();
        // Sending with no text gives a toast and no request.
        feedback.findViewById(R.id.btn_feed).performClick();
        assertEquals("请输入问题和意见", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edt_feedcontent)).setText("  视频加载太慢 ");
        feedback.findViewById(R.id.btn_feed).performClick();
        assertTrue(AppRunner.runUntil(() -> StartScreens.dialog().contains("意见提交成功")));
        // The field is cleared after success.
        assertEquals("", text(feedback, R.id.edt_feedcontent));
        assertEquals(1, server.data.getAsJsonArray("feedback").size());
        JsonObject sent = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("视频加载太慢", sent.get("text").getAsString());
        // The device line joins brand, model, Android release, incremental build and app version
        // 1.1.2.
        assertEquals(Build.BRAND + " " + Build.MODEL + " Android" + Build.VERSION.RELEASE + " "
                + Build.VERSION.INCREMENTAL + " app版本号1.1.2", sent.get("device").getAsString());
        assertEquals("student1", sent.get("passport").getAsString());
    }
}
