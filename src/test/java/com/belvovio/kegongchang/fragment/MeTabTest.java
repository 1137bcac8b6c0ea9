/*
 * Tests the Me tab as the logged-in user sees it: the header values, the unread-message badge, the
 * product picker and the avatar flow. The avatar flow passes through a chooser, the gallery and a
 * crop before the upload. The tab also has an update check that downloads and installs an APK.
 * Most values load asynchronously, so assertions wait through AppRunner.runUntil. Server state is
 * changed first and then reloaded by a pull or a broadcast. chooseProduct drives the product
 * picker popup found through Robolectric's record of the latest popup window.
 */
package com.belvovio.kegongchang.fragment;

import static com.belvovio.kegongchang.StartScreens.dialog;
import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.WheelView;
import com.belvovio.kegongchang.ui.activity.ActivityChooseHeadImgWay;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.ActivitySchedule;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The Me tab (FragmentMe): its header, the unread badge, the product switch, the avatar and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends WithServer {

    @Test
    public void headerShowsTheLearnersPropertiesAndRefreshesOnPullDown() throws Exception {
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        // The header fills in after its requests return, so the test waits for the skill value
        // before reading the rest.
        assertTrue(AppRunner.runUntil(() -> "35".equals(text(index, R.id.skillvalue))));
        assertEquals("小明", text(index, R.id.tv_nikename));
        assertEquals("Java工程师", text(index, R.id.tv_now_goods));
        assertEquals("120", text(index, R.id.tv_pea));
        ImageView avatar = index.findViewById(R.id.riv_headpic);
        assertEquals(R.drawable.icon_man, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // The new pea count exists only on the server, so it shows only after the pull-down
        // reloads the header.
        server.user("student1").addProperty("peas", 125);
        MeSteps.pull(index.findViewById(R.id.myScrollView), 600);
        assertTrue(AppRunner.runUntil(() -> "125".equals(text(index, R.id.tv_pea))));
    }

    @Test
    public void badgeShowsTheUnreadCountAndFollowsTheUpdateBroadcast() throws Exception {
        server.activateProduct("student1", 101);
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        assertTrue(AppRunner.runUntil(() -> "3".equals(text(index, R.id.tv_message_unread_count))));
        assertEquals(View.VISIBLE, index.findViewById(R.id.v_dot_message_unread_me).getVisibility());

        server.addMessage("student1", 3, "【紧急】明天停课");
        // The broadcast action "action.updatemsgui" makes the tab fetch the unread count again;
        // adding a fourth message moves the badge from 3 to 4.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.updatemsgui"));
        assertTrue(AppRunner.runUntil(() -> "4".equals(text(index, R.id.tv_message_unread_count))));
    }

    @Test
    public void switchingTheProductShowsItKeepsItsUnitListAndRemindsOfItsNextTask() throws Exception {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DATE, 1);
        // The target keeps today's time of day, so the difference is whole days, give or take a
        // DST hour and elapsed milliseconds, which rounding removes. For example, 17 days and a
        // few milliseconds rounds to 17.
        long days = Math.round((first.getTimeInMillis() - System.currentTimeMillis()) / 86400000.0);
        for (JsonElement item : server.data.getAsJsonArray("schedule")) {
            JsonObject o = item.getAsJsonObject();
            // Exam entries get the computed offset and the others -5, so one task lies in the past
            // and the exam falls on the first of next month.
            o.addProperty("dayOffset", o.get("kind").getAsString().equals("exam") ? days : -5);
        }
        server.activateProduct("student1", 101);
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        // Position 1 of the wheel is product 102 and position 0 is product 101.
        chooseProduct(index, 1);
        assertTrue(AppRunner.runUntil(() -> "UI设计师".equals(text(index, R.id.tv_now_goods))
                && "产品切换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(102, server.currentProduct(server.user("student1")).get("productId").getAsLong());
        // Switching to 102 sends no unit_list request.
        assertFalse(server.log.toString().contains("unit_list"));

        // The dialog count is taken before switching back, so that only a dialog raised by the
        // switch satisfies the wait below.
        final int shown = ShadowDialog.getShownDialogs().size();
        chooseProduct(index, 0);
        // Switching back to 101 stores its unit list JSON under UNITRESULTJSON, which then holds
        // the second unit's title.
        assertTrue(AppRunner.runUntil(() -> SharedPrefsUtils.getValue(index, Constant.UNITRESULTJSON, "")
                .contains("第二单元 面向对象") && "Java工程师".equals(text(index, R.id.tv_now_goods))));
        assertTrue(AppRunner.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown
                && dialog().contains("哎哟~~你有一个新任务要执行呢！")));
        StartScreens.tapInDialog("查看");
        MeSteps.open(ActivitySchedule.class);
    }

    @Test
    public void aRefusedSwitchKeepsTheCurrentProduct() throws Exception {
        // With product 102 closed on the server, the switch fails and the app keeps product 101
        // both in GlobalVariables and in the header.
        server.closeProduct(102);
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        chooseProduct(index, 1);
        assertTrue(AppRunner.runUntil(() -> "切换产品失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(101L, (long) GlobalVariables.getInstance().getCurrentProductId());
        assertEquals("Java工程师", text(index, R.id.tv_now_goods));
    }

    @Test
    public void aNewAvatarFromTheGalleryIsCroppedUploadedAndShownFromItsUrl() throws Exception {
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        AppRunner.waitForRequest(server, "getUserUnReadMessageNum");
        index.findViewById(R.id.riv_headpic).performClick();
        // Tapping the avatar starts a chooser for a result; the chooser is built from that intent,
        // and its result code is handed back to the index activity by hand.
        IntentForResult choose = shadowOf(index).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(ActivityChooseHeadImgWay.class, choose.intent).setup().get();
        chooser.findViewById(R.id.btn_choose_head_img_gallery).performClick();
        shadowOf(index).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), null);

        IntentForResult pick = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick returns a media content URI, after which the app starts a crop for a
        // result.
        shadowOf(index).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(index).getNextStartedActivityForResult();
        // The crop asks for a 280-pixel-wide output, so a 280 by 280 bitmap is returned as the
        // "data" extra.
        assertEquals(280, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        shadowOf(index).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(AppRunner.runUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server stores the uploaded image under its media head path and returns that URL.
        final String url = server.user("student1").get("headImg").getAsString();
        assertTrue(url.startsWith(server.base() + "/media/head/"));

        MeSteps.pull(index.findViewById(R.id.myScrollView), 600);
        final ImageView avatar = index.findViewById(R.id.riv_headpic);
        // All four conditions must hold together: the user info holds the URL and the server
        // logged a request for its path. The avatar no longer shows the cropped bitmap or the
        // default icon_man, so the image was loaded from the URL.
        assertTrue(AppRunner.runUntil(() -> url.equals(GlobalVariables.getInstance().getUserInfo().getHeadImg())
                && server.log.toString().contains(url.substring(server.base().length()))
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != cropped
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_man));
    }

    @Test
    public void updateCheckOffersANewerVersionAndThenInstallsItsDownloadedApk() throws Exception {
        // External storage is marked as mounted so that the APK download has somewhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        index.findViewById(R.id.rl_me_mydownload).performClick();
        assertTrue(AppRunner.runUntil(() -> dialog().contains("亲，已是最新版本了哟~")));
        StartScreens.tapInDialog("确定");

        // Raising the server's version value is what turns the update check's answer into an offer
        // of 1.2.0.
        server.setVersionValue("qingniao_version", "1.2.0");
        index.findViewById(R.id.rl_me_mydownload).performClick();
        assertTrue(AppRunner.runUntil(() -> dialog().contains("新版本修复了已知问题")));
        StartScreens.tapInDialog("更新");
        // The saved filePath ends with the APK name once the download is done, and an install
        // intent with the package-archive MIME type follows.
        assertTrue(AppRunner.runUntil(() -> SharedPrefsUtils.getValue("filePath", "").endsWith("ykt_v1.2.0.apk")));
        Intent install = shadowOf(index).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        index.findViewById(R.id.rl_me_mydownload).performClick();
        // A third check finds the downloaded 1.2.0 APK locally and offers to install it instead of
        // downloading again.
        assertTrue(AppRunner.runUntil(() -> dialog().contains("本地存在1.2.0安装包，是否安装")));
    }

    /** Opens the product picker from the Me tab, turns its wheel to the product and confirms. */
    private static void chooseProduct(ActivityIndex index, int position) {
        // Tapping the current-product row opens the picker as a popup, so it is found through
        // Robolectric's latest popup window.
        index.findViewById(R.id.rl_me_mycourse).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_gender)).setSeletion(position);
        // The wheel position picks the product, and the save view confirms it, which sends the
        // switch.
        picker.getContentView().findViewById(R.id.tv_save).performClick();
    }
}
