/*
 * Exercises the Me tab's cache list while the download queue runs against the test server. Segment
 * requests are held and released to freeze an M3U8 lesson at chosen points, so the list can be
 * read while lessons wait, load, pause, fail or finish. The tap and back helpers pause 300 ms
 * after each action so the expandable list redraws before its lines are read. Other tests cover a
 * fresh login tagging rows with the chosen product, edit mode deleting ticked courses or lessons
 * together with their files, and a switch to mobile data stopping a running download.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.text;
import static com.belvovio.kegongchang.ui.activity.DownloadSteps.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.belvovio.kegongchang.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Me tab's "my cache": downloaded courses and their lessons, pausing and resuming, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseDownloadListTest extends WithDownloads {

    /**
     * Folder holding the two segments of 整数与浮点数, the M3U8 lesson of 数据类型转换. Holding or releasing
     * them controls that lesson's progress.
     */
    private static final String SEGMENTS = "/media/3002/t3/1_1_1/";

    private ActivityIndex index;
    private ActivityCourseDownloadList cache;
    /**
     * The expandable list of courses and lessons. tap, back and lines all read it, so openCache
     * must run before them.
     */
    private View list;

    private void download(String course, String... lessons) throws Exception {
        DownloadSteps.download(DownloadSteps.chooser(index, course), lessons);
    }

    private void openCache() throws Exception {
        cache = DownloadSteps.cache(index);
        list = cache.findViewById(R.id.elv_course_and_lesson_download_list);
    }

    /** Taps a row (a course opens its lessons) and lets the list show the outcome. */
    private List<String> tap(String row) throws Exception {
        CourseSteps.tap(list, row);
        // runUntil with a condition that never holds just lets the main loop run for 300 ms.
        AppRunner.runUntil(() -> false, 300);
        return lines(list);
    }

    private void delete() throws Exception {
        cache.findViewById(R.id.tv_select_confirm).performClick();
        // Deletion happens only after the confirmation dialog is answered with 确认.
        StartScreens.tap(StartScreens.waitForDialog("是否删除已选中视频？"), "确认");
    }

    private List<String> back() throws Exception {
        cache.findViewById(R.id.iv_back).performClick();
        AppRunner.runUntil(() -> false, 300);
        return lines(list);
    }

    @Test
    public void theListShowsWaitingLoadingPausedFailedAndDoneLessonsAndATapPausesOrResumes() throws Exception {
        // Both segments are held so 整数与浮点数 stays mid-download, and 什么是变量 is taken down so it fails
        // once it gets its turn.
        server.hold(SEGMENTS + "0.ts");
        server.hold(SEGMENTS + "1.ts");
        server.takeDown("/media/3001/t3/1_1_1.mp4");
        index = CourseSteps.courseTab(server, "变量与数据类型");
        download("数据类型转换", "整数与浮点数");
        download("变量与常量", "什么是变量");
        AppRunner.waitForRequest(server, SEGMENTS + "0.ts");
        openCache();
        // While the first segment is held, both courses show 0 of 1 lessons cached and 0MB.
        assertEquals(Arrays.asList("数据类型转换 数据类型转换 缓存 0/1 | 大小0MB 未学习", "变量与常量 变量与常量 缓存 0/1 | 大小0MB 未学习"),
                lines(list));
        assertEquals(Arrays.asList("认识变量", "什么是变量 等待中"), tap("变量与常量"));
        back();

        server.release(SEGMENTS + "0.ts"); // the first of two segments is in
        AppRunner.runUntil(() -> lines(list).get(0).contains("缓存中"));
        // With one of two 2 MiB segments in, the course shows 缓存中 and 2.00MB, and the lesson shows
        // 50% of 4.00MB.
        assertEquals("数据类型转换 缓存中 数据类型转换 缓存 0/1 | 大小2.00MB 未学习", lines(list).get(0));
        View bar = CourseSteps.rows(list).get(0).findViewById(R.id.pb_course_ware_download_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Arrays.asList("基本数据类型", "50% 整数与浮点数 2.00MB /4.00MB"), tap("数据类型转换"));
        // Tapping a loading lesson pauses it, which frees the queue for 什么是变量. That lesson then
        // fails because its file was taken down.
        assertEquals(Arrays.asList("基本数据类型", "整数与浮点数 暂停"), tap("整数与浮点数")); // the next one starts and fails
        AppRunner.runUntil(() -> DownloadSteps.states().contains("什么是变量 FAILURE"));
        back();
        assertEquals(Arrays.asList("认识变量", "什么是变量 下载失败"), tap("变量与常量"));
        back();

        server.release(SEGMENTS + "1.ts");
        tap("数据类型转换");
        tap("整数与浮点数"); // resumes, from the start
        DownloadSteps.waitForQueue();
        AppRunner.runUntil(() -> false, 300);
        // With both segments released, the resumed lesson completes at 4.00MB and the course
        // counts 1 cached lesson.
        assertEquals(Arrays.asList("基本数据类型", "整数与浮点数 4.00MB"), lines(list));
        assertEquals("数据类型转换 数据类型转换 缓存 1 | 大小4.00MB 未学习", back().get(0));
    }

    @Test
    public void aNewLoginStartsCleanAndTagsLessonsWithTheProductChosenOnTheWheel() throws Exception {
        // student2 gets product 102 so a second product can be chosen at the next login.
        server.activateProduct("student2", 102);
        index = CourseSteps.courseTab(server);
        download("类与对象入门", "类的定义");
        index.findViewById(R.id.ibtn_bottom_me).performClick();
        index.findViewById(R.id.btn_exit_back).performClick();
        StartScreens.tap(StartScreens.waitForDialog("退出当前账号"), "确认");
        AppRunner.waitFor(ActivityLogin.class);

        index = CourseSteps.logInChoosingTheSecondProduct("student2"); // 102
        // The title_tip request carrying productId=102 shows the wheel choice took effect before
        // the course tab is used.
        AppRunner.waitForRequest(server, "title_tip.action {clientType=009, productId=102}");
        index.findViewById(R.id.ibtn_bottom_course).performClick();
        AppRunner.runUntil(() -> CourseSteps.rows(index.findViewById(R.id.lv_courselist)).size() > 0);
        download("色彩三要素", "色相与色环");
        DownloadSteps.waitForQueue();

        // Only the new lesson is listed, so the earlier session's download did not carry over.
        assertEquals(Arrays.asList("色相与色环 SUCCESS"), DownloadSteps.states());
        // The row records the product chosen at login.
        assertEquals("102", DownloadSteps.rows().get(0).getOfProductId());
        assertEquals(Arrays.asList("色彩三要素 色彩三要素 缓存 1 | 大小2.00MB 未学习"), lines(
                DownloadSteps.cache(index).findViewById(R.id.elv_course_and_lesson_download_list)));
    }

    @Test
    public void chosenCoursesOrLessonsAreDeletedWithTheirFiles() throws Exception {
        index = CourseSteps.courseTab(server, "变量与数据类型");
        download("数据类型转换", "整数与浮点数");
        download("变量与常量");
        DownloadSteps.waitForQueue();
        List<File> files = new ArrayList<File>();
        // Files are collected in row order: index 0 is the local.m3u8 of 整数与浮点数, and indexes 1 to
        // 3 are the MP4s of 什么是变量, 变量的声明与赋值 and final 常量.
        for (DBDownloadLessonInfo row : DownloadSteps.rows()) {
            files.add(new File(row.getFileSavePath()));
        }
        File m3u8Folder = files.get(0).getParentFile();
        openCache();
        cache.findViewById(R.id.tv_title_right).performClick(); // 编辑
        cache.findViewById(R.id.tv_select_confirm).performClick();
        // Confirming with nothing ticked shows a hint toast and deletes nothing.
        assertEquals("请选择需要删除的视频", ShadowToast.getTextOfLatestToast());

        tap("变量与常量");
        tap("变量与常量"); // ticked and unticked again: no course stays ticked
        tap("数据类型转换");
        delete();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only 变量与常量 remains, with its 3 lessons of 1.5 + 2.5 + 1 = 5.00MB.
        assertEquals(Arrays.asList("变量与常量 变量与常量 缓存 3 | 大小5.00MB 未学习"), lines(list));
        // Deleting an M3U8 lesson removes its whole folder, not just local.m3u8.
        assertFalse(m3u8Folder.exists());
        assertEquals(Arrays.asList("什么是变量 SUCCESS", "变量的声明与赋值 SUCCESS", "final 常量 SUCCESS"), DownloadSteps.states());

        cache.findViewById(R.id.tv_title_right).performClick(); // 取消
        tap("变量与常量");
        cache.findViewById(R.id.tv_title_right).performClick();
        tap("什么是变量");
        tap("什么是变量"); // ticked and unticked again: no lesson stays ticked
        tap("final 常量"); // the only lesson of its module: the others stay unticked
        delete();
        assertEquals(Arrays.asList("认识变量", "什么是变量 1.50MB", "变量的声明与赋值 2.50MB"), lines(list));
        // Only the file of final 常量 is gone, and the other two lessons keep theirs.
        assertEquals(Arrays.asList(true, true, false),
                Arrays.asList(files.get(1).exists(), files.get(2).exists(), files.get(3).exists()));

        // Select all followed by delete removes every remaining row and file, leaving the
        // empty-box message.
        cache.findViewById(R.id.tv_select_all).performClick();
        delete();
        assertTrue(DownloadSteps.rows().isEmpty());
        assertEquals(Arrays.asList(false, false), Arrays.asList(files.get(1).exists(), files.get(2).exists()));
        assertEquals("无缓存的视频", text(cache, R.id.tv_emptybox_msg));
        assertEquals(Arrays.asList(), lines(list));
    }

    @Test
    public void onMobileDataAloneARunningDownloadStopsWhenTheSettingDoesNotAllowIt() throws Exception {
        server.hold(SEGMENTS + "0.ts");
        index = CourseSteps.courseTab(server, "变量与数据类型");
        download("数据类型转换", "整数与浮点数");
        AppRunner.waitForRequest(server, SEGMENTS + "0.ts");
        openCache();
        ConnectivityManager cm = (ConnectivityManager) cache.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported down and mobile data up. The connectivity broadcast then tells the app
        // the network changed.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        cache.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.runUntil(() -> false, 300);
        assertEquals("您没有开启移动网络下载功能，如有需要请在\"我–设置\"页面中开启", ShadowToast.getTextOfLatestToast());
        // After the toast, no download is left running.
        assertFalse(DownloadService.isHaveDownloading());
    }
}
