/*
 * Covers the download chooser: its lessons grouped by module with sizes, the storage bars that
 * show the space the ticked lessons need on phone or SD card, the select-all toggle, and queuing
 * on confirm. A second test walks the mobile-network checks in the order the chooser applies them.
 * The setting must be on, a network must exist, and on mobile data the user must answer a traffic
 * warning before anything is queued.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;

import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Choosing the lessons of a course to download, the storage to keep them on, and the mobile-network setting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseDownloadSelectListTest extends WithDownloads {


    /** The lessons that show the "already downloaded" mark. */
    private static List<String> marked(View list) {
        List<String> out = new ArrayList<String>();
        for (View row : CourseSteps.rows(list)) {
            View mark = row.findViewById(R.id.iv_already_download);
            // Module header rows have no mark view, hence the null check.
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                out.add(text(row, R.id.tv_lesson_name));
            }
        }
        return out;
    }

    @Test
    public void lessonsAreChosenByModuleWithTheSpaceTheyNeedThenQueued() throws Exception {
        // The phone has 4 of 16 GB free and the SD card 30 of 32 GB.
        DownloadSteps.volume("phone", 16, 4);
        DownloadSteps.volume("sdcard", 32, 30);
        ActivityIndex index = CourseSteps.courseTab(server, "变量与数据类型");
        ActivityCourseDetail detail = CourseSteps.openCourse(index, "变量与常量");
        ActivityCourseDownloadSelectList chooser = DownloadSteps.chooser(detail);
        View list = chooser.findViewById(R.id.elv_course_download_select_list);
        assertEquals("离线缓存", text(chooser, R.id.tv_title));
        assertEquals(Arrays.asList("认识变量", "1.50MB 什么是变量", "2.50MB 变量的声明与赋值", "常量", "1.00MB final 常量"),
                DownloadSteps.lines(list));
        assertEquals("手机存储: 已占用 0GB,剩余 4.00GB", text(chooser, R.id.tv_system_cache_local_info));
        assertEquals("SD卡: 已占用 0GB,剩余 30.00GB", text(chooser, R.id.tv_system_cache_sd__info));
        chooser.findViewById(R.id.tv_select_confirm).performClick();
        // Confirming with nothing chosen gives a hint toast and closes nothing.
        assertEquals("请选择要下载的视频", ShadowToast.getTextOfLatestToast());

        ProgressBar phone = chooser.findViewById(R.id.pb_system_cache_local_progress);
        ProgressBar sd = chooser.findViewById(R.id.pb_system_cache_sd_progress);
        chooser.findViewById(R.id.tv_select_all).performClick();
        assertEquals("全部取消", text(chooser, R.id.tv_select_all));
        // The phone bar's maximum is its 4 GB of free space in MB, 4 × 1024 = 4096.
        assertEquals(4096, phone.getMax());
        assertEquals(5, phone.getSecondaryProgress()); // 1.5 + 2.5 + 1 MB to come
        chooser.findViewById(R.id.ll_sd_cache_root).performClick();
        // Tapping the SD card stores storage type 1 and moves the 5 MB still to come from the
        // phone bar to the SD bar.
        assertEquals(1, SharedPrefsUtils.getValue(Constant.STORAGETYPE, 0));
        assertEquals(Arrays.asList(0, 5), Arrays.asList(phone.getSecondaryProgress(), sd.getSecondaryProgress()));
        CourseSteps.tap(list, "final 常量");
        assertEquals("全选", text(chooser, R.id.tv_select_all));
        // Unticking final 常量 leaves 1.5 + 2.5 = 4 MB and turns the button back to 全选, since not
        // every lesson is ticked.
        assertEquals(4, sd.getSecondaryProgress());

        chooser.findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("视频已经加入缓存列表", ShadowToast.getTextOfLatestToast());
        // Confirming queues the ticked lessons as WAITING and closes the chooser.
        assertTrue(chooser.isFinishing());
        assertEquals(Arrays.asList("什么是变量 WAITING", "变量的声明与赋值 WAITING"), DownloadSteps.states());
        DownloadSteps.waitForQueue();
        // A chooser reopened after the queue finishes marks exactly the two downloaded lessons.
        assertEquals(Arrays.asList("什么是变量", "变量的声明与赋值"),
                marked(DownloadSteps.chooser(detail).findViewById(R.id.elv_course_download_select_list)));
    }

    @Test
    public void onMobileDataADownloadNeedsTheSettingThenAnAnswer() throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server); // opens on 类与对象入门
        ActivityCourseDownloadSelectList chooser = DownloadSteps.chooser(index, "类与对象入门");
        CourseSteps.tap(chooser.findViewById(R.id.elv_course_download_select_list), "类的定义");
        // network(false) puts the device on mobile data. With the setting still off, nothing gets
        // queued.
        CourseSteps.network(false);
        chooser.findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("您没有开启移动网络下载功能，如有需要请在\"我–设置\"页面中开启", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), DownloadSteps.states());

        index.findViewById(R.id.ibtn_bottom_me).performClick();
        index.findViewById(R.id.iv_setting).performClick();
        // The setting is switched on from the Me tab's settings screen.
        MeSteps.open(ActivitySetting.class).get().findViewById(R.id.sw_allow_mobile_network).performClick();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chooser.findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("没有检测到网络", ShadowToast.getTextOfLatestToast());
        CourseSteps.network(false);
        chooser.findViewById(R.id.tv_select_confirm).performClick();
        // Back on mobile data with the setting on, a traffic warning appears, and the queue stays
        // empty until 继续 is tapped.
        assertTrue(StartScreens.dialog().contains("移动网络下载将使用大量流量，是否继续？"));
        assertEquals(Collections.emptyList(), DownloadSteps.states());
        StartScreens.tapInDialog("继续");
        assertEquals("视频已经加入缓存列表", ShadowToast.getTextOfLatestToast());
        DownloadSteps.waitForQueue();
        assertEquals(Arrays.asList("类的定义 SUCCESS"), DownloadSteps.states());
        // from the folder of the course id that its core.xml gives, as online playback
        assertTrue(CourseSteps.log(server).toString().contains("/media/JV3101/t3/1_1_1.mp4"));
    }
}
