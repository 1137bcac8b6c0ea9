package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.EditText;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.switchbutton.SwitchButton;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import server.StubServer;

/** The screens the Me tab opens: settings with about, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void settingsAllowMobileDownloadsAndChooseTheSdCardWithItsSpaceShown() throws Exception {
        addVolume("phone", 16, 4);
        addVolume("sdcard", 32, 30);
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.iv_setting).performClick();
        ActivitySetting setting = MeSteps.open(ActivitySetting.class).get();
        SwitchButton mobile = setting.findViewById(R.id.sw_allow_mobile_network);
        assertFalse(mobile.isChecked());
        mobile.performClick();
        assertTrue(BusinessUtils.isAllowMobileNetworkDownload());

        assertEquals("4.00GB/16.00GB", text(setting, R.id.tv_cache_info_system));
        assertEquals("30.00GB/32.00GB", text(setting, R.id.tv_cache_info_sd));
        setting.findViewById(R.id.rl_select_cache_location_sd_root).performClick();
        assertEquals(1, SharedPrefsUtils.getValue(Constant.STORAGETYPE, 0));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_select_cache_location_sd).getVisibility());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.iv_select_cache_location_system).getVisibility());

        setting.findViewById(R.id.rl_setting_about).performClick();
        assertEquals("V1.1.2版", text(MeSteps.open(ActivityAbout.class).get(), R.id.version));
    }

    @Test
    public void feedbackAsksForTextThenSendsItWithTheDeviceLine() throws Exception {
        ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.rl_me_mymoney).performClick();
        final ActivityFeedback feedback = MeSteps.open(ActivityFeedback.class).get();
        feedback.findViewById(R.id.btn_feed).performClick();
        assertEquals("请输入问题和意见", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edt_feedcontent)).setText("  视频加载太慢 ");
        feedback.findViewById(R.id.btn_feed).performClick();
        assertTrue(AppRunner.runUntil(() -> MeSteps.dialog().contains("意见提交成功")));
        assertEquals("", text(feedback, R.id.edt_feedcontent));
        assertEquals(1, server.data.getAsJsonArray("feedback").size());
        JsonObject sent = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("视频加载太慢", sent.get("text").getAsString());
        assertEquals(Build.BRAND + " " + Build.MODEL + " Android" + Build.VERSION.RELEASE + " "
                + Build.VERSION.INCREMENTAL + " app版本号1.1.2", sent.get("device").getAsString());
        assertEquals("student1", sent.get("passport").getAsString());
    }

    /** A storage volume of the device with its size and free space in GB. */
    private static void addVolume(String name, int totalGb, int freeGb) {
        File path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        path.mkdirs();
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(
                new StorageVolumeBuilder(name, path, name, Process.myUserHandle(), "mounted").build());
        int blocksPerGb = 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(path, totalGb * blocksPerGb, freeGb * blocksPerGb, freeGb * blocksPerGb);
    }
}
