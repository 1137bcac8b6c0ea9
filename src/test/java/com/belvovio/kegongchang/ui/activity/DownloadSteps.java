package com.belvovio.kegongchang.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.m3u8.manger.LocalM3u8Manger;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.belvovio.kegongchang.service.DownloadService;
import com.belvovio.kegongchang.utils.DBLessonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The user's steps of the download jobs: choosing lessons, the download list; and the lesson rows they leave. */
public final class DownloadSteps {

    private DownloadSteps() {
    }

    /**
     * Robolectric keeps statics between tests but gives each test fresh files, so the download statics are reset
     * through the app's own log-out path: DownloadService.stopDownloadService stops the running lesson and drops the
     * manager, and DBLessonUtil.cleanDBLessonUtil (which that path calls when there is a manager) unbinds the lesson
     * database of the passport it first saw. Then the fixed port of the local m3u8 servers is freed.
     */
    public static void reset() {
        DownloadService.stopDownloadService();
        DBLessonUtil.cleanDBLessonUtil();
        LocalM3u8Manger.stopLocalM3u8Server();
        CourseSteps.stopProxy();
    }

    /** Opens a course of the course tab's current list and its download icon. */
    public static ActivityCourseDownloadSelectList chooser(ActivityIndex index, String course) throws Exception {
        return chooser(CourseSteps.openCourse(index, course));
    }

    public static ActivityCourseDownloadSelectList chooser(ActivityCourseDetail detail) throws Exception {
        detail.findViewById(R.id.iv_course_detail_download).performClick();
        return AppRunner.waitFor(ActivityCourseDownloadSelectList.class);
    }

    /** Ticks the lessons (all of them when none is named) and confirms. */
    public static void download(ActivityCourseDownloadSelectList chooser, String... lessons) {
        if (lessons.length == 0) {
            chooser.findViewById(R.id.tv_select_all).performClick();
        }
        for (String lesson : lessons) {
            CourseSteps.tap(chooser.findViewById(R.id.elv_course_download_select_list), lesson);
        }
        chooser.findViewById(R.id.tv_select_confirm).performClick();
    }

    /** The Me tab's "my cache" row. */
    public static ActivityCourseDownloadList cache(ActivityIndex index) throws Exception {
        index.findViewById(R.id.ibtn_bottom_me).performClick();
        index.findViewById(R.id.rl_me_video_cache_root).performClick();
        return AppRunner.waitFor(ActivityCourseDownloadList.class);
    }

    /** Each row of a list as the texts that it shows (not hidden, not zero wide), joined by spaces. */
    public static List<String> lines(View list) {
        List<String> out = new ArrayList<String>();
        for (View row : CourseSteps.rows(list)) {
            out.add(String.join(" ", shown(row)).trim());
        }
        return out;
    }

    private static List<String> shown(View v) {
        List<String> out = new ArrayList<String>();
        boolean zeroWide = v.getLayoutParams() != null && v.getLayoutParams().width == 0 && v.getWidth() == 0;
        if (v.getVisibility() != View.VISIBLE || zeroWide) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The lesson rows of the learner's database. */
    public static List<DBDownloadLessonInfo> rows() {
        return DBLessonUtil.getNewInstance().findAllDownloadCourseWareLessonInfoList();
    }

    /** The rows as "lesson STATE", in the order they were queued. */
    public static List<String> states() {
        List<String> out = new ArrayList<String>();
        for (DBDownloadLessonInfo row : rows()) {
            out.add(row.getLessonName() + " " + row.getState());
        }
        return out;
    }

    /** Waits until no lesson is waiting or downloading. */
    public static void waitForQueue() throws Exception {
        AppRunner.runUntil(() -> !states().toString().matches(".*(WAITING|STARTED|LOADING).*"));
    }

    /** Adds a storage volume (phone first, then SD card) of the given size and free space in GB. */
    public static void volume(String name, int totalGb, int freeGb) {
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
