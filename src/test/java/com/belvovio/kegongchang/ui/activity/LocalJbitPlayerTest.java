/*
 * Checks, under Robolectric, that a downloaded lesson plays from the "my cache" list and that its
 * progress is kept. Each test downloads a course through the course tab, opens the list, taps the
 * lesson and waits for the player to play. It then seeks, presses back and hands the player's
 * result to the list activity by hand. download sets index, and play sets cache and list, so play,
 * seekAndLeave and icons must run after download. An m3u8 lesson is served by the local server and
 * its exit progress is posted; with the network off, an mp4 lesson plays from its file and the
 * progress request is stored instead.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.ui.activity.DownloadSteps.lines;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.dao.impl.ActionRecordImpl;
import com.belvovio.kegongchang.actionrecord.entity.ActionUrl;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playing a downloaded lesson from "my cache": through the local m3u8 server or from its mp4 file; what is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LocalJbitPlayerTest extends WithDownloads {

    /**
     * Base URL that m3u8 lessons are played from: the expected play URL is this prefix followed by
     * the lesson's save path.
     */
    private static final String LOCAL = "http://127.0.0.1:12356";

    /**
     * Set by download; DownloadSteps.cache reaches the "my cache" list from this screen.
     */
    private ActivityIndex index;
    /**
     * Set by play; it receives the player's result in seekAndLeave, and icons reads its resources.
     */
    private ActivityCourseDownloadList cache;
    /**
     * The expandable course and lesson list inside cache, read by lines, icons and the taps.
     */
    private View list;

    /** Downloads every lesson of the course and returns the row of one. */
    private DBDownloadLessonInfo download(String course, String lesson) throws Exception {
        index = CourseSteps.courseTab(server, "变量与数据类型");
        DownloadSteps.download(DownloadSteps.chooser(index, course));
        // Rows are read only after the queue is done, so the saved path and times belong to a
        // finished download.
        DownloadSteps.waitForQueue();
        for (DBDownloadLessonInfo row : DownloadSteps.rows()) {
            if (row.getLessonName().equals(lesson)) {
                return row;
            }
        }
        // No row with that lesson name fails the test, with the name as its message.
        throw new AssertionError(lesson);
    }

    /** Opens the course in "my cache", taps the lesson and waits until its video plays. */
    private ActivityLocalJbitPlayer play(String course, String lesson) throws Exception {
        cache = DownloadSteps.cache(index);
        list = cache.findViewById(R.id.elv_course_and_lesson_download_list);
        CourseSteps.tap(list, course);
        // Lessons appear only after their course row is expanded, so the tap on the lesson waits
        // until the list text contains it.
        AppRunner.runUntil(() -> lines(list).toString().contains(lesson));
        CourseSteps.tap(list, lesson);
        ActivityLocalJbitPlayer player = AppRunner.waitFor(ActivityLocalJbitPlayer.class);
        // The surface is shown before the wait below, so the player has something to start on.
        CourseSteps.showSurface(player);
        // mediaPlayer is tested for null first, because it may not exist yet when the wait begins.
        AppRunner.runUntil(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        return player;
    }

    /** Drags the seek bar to the position, goes back to the list and hands it the player's result. */
    private void seekAndLeave(ActivityLocalJbitPlayer player, int millis) throws Exception {
        CourseSteps.seek(player, millis);
        // Waits until the position reaches the target, so the progress saved on leaving is at
        // least millis.
        AppRunner.runUntil(() -> player.mediaPlayer.getCurrentPosition() >= millis);
        player.findViewById(R.id.btnBack).performClick();
        assertTrue(player.isFinishing());
        // The finishing player's result code and intent are passed into the list activity's result
        // handling, which refreshes the rows and stored progress.
        shadowOf(cache).receiveResult(player.getIntent(), shadowOf(player).getResultCode(),
                shadowOf(player).getResultIntent());
        // A condition that never holds just runs the looper for 300 ms, so the list can update.
        AppRunner.runUntil(() -> false, 300);
    }

    /**
     * Resource entry names of the status icon on each row that has one, in list order; rows
     * without the icon are skipped.
     */
    private List<String> icons() {
        List<String> out = new ArrayList<String>();
        for (View row : CourseSteps.rows(list)) {
            ImageView icon = row.findViewById(R.id.img_lesson_status);
            if (icon != null) {
                // The drawable's source resource id is turned into its entry name, such as
                // icon_learning.
                int id = shadowOf(icon.getDrawable()).getCreatedFromResId();
                out.add(cache.getResources().getResourceEntryName(id));
            }
        }
        return out;
    }

    @Test
    public void anM3u8LessonPlaysThroughTheLocalServerAndItsPositionIsKeptAndSent() throws Exception {
        DBDownloadLessonInfo row = download("数据类型转换", "整数与浮点数");
        ActivityLocalJbitPlayer player = play("数据类型转换", "整数与浮点数");

        assertEquals(LOCAL + row.getFileSavePath(), CourseSteps.lastPlayed());
        // the device's HLS player fetches the playlist, then the key and the segments it names
        String dir = new File(row.getFileSavePath()).getParent();
        String playlist = new String(CourseSteps.fetch(CourseSteps.lastPlayed()), StandardCharsets.UTF_8);
        // The served playlist rewrites the key URI to an absolute local-server URL in the same
        // folder.
        assertTrue(playlist, playlist.contains("URI=" + LOCAL + dir + "/segments.key\n"));
        assertTrue(playlist, playlist.contains("\n" + LOCAL + dir + "/1.ts\n"));
        // Each file fetched through the local server must match the bytes on disk.
        for (String file : new String[] {"segments.key", "1.ts"}) {
            assertArrayEquals(Files.readAllBytes(new File(dir, file).toPath()), CourseSteps.fetch(LOCAL + dir + "/" + file));
        }

        // 150000 of the 600000 ms checked below is 25%, the share the row text shows.
        seekAndLeave(player, 150000);
        row = DownloadSteps.rows().get(0);
        // The total time stays at 600000 ms, and the current time is at least the seek target.
        assertEquals(Arrays.asList(600000, true), Arrays.asList(row.getTotalTime(), row.getCurrentTime() >= 150000));
        assertEquals("整数与浮点数 4.00MB 已播放25%", lines(list).get(1));
        // With the network on, the exit progress is sent; its body carries the courseware id and
        // the lesson-state string.
        AppRunner.waitForRequest(server, "study_exitProgress");
        String sent = CourseSteps.log(server).toString();
        for (String field : new String[] {"coreLesson=1_1:i,2_1:n,2_2:n", "coursewareId=3002", "onlineTime="}) {
            assertTrue(sent, sent.contains(field));
        }
    }

    @Test
    public void onMobileDataAnMp4LessonPlaysFromItsFileAndItsProgressIsKeptForLater() throws Exception {
        DBDownloadLessonInfo row = download("变量与常量", "final 常量");
        // The network is set to a state in which, as the end of the test shows, the exit progress
        // is stored rather than sent.
        CourseSteps.network(false);
        ActivityLocalJbitPlayer player = play("变量与常量", "final 常量");
        // Before seeking, the three lessons show finished, in progress and unplayed, in list
        // order.
        assertEquals(Arrays.asList("icon_learnfinish", "icon_learning", "icon_noplay"), icons());
        // An mp4 lesson plays straight from its saved path, with no local-server prefix.
        assertEquals(row.getFileSavePath(), CourseSteps.lastPlayed());

        // 300000 ms shows as 50%, so this lesson is 600000 ms long.
        seekAndLeave(player, 300000);
        assertEquals("final 常量 1.00MB 已播放50%", lines(list).get(4));
        // The third lesson's icon changes from unplayed to in progress.
        assertEquals(Arrays.asList("icon_learnfinish", "icon_learning", "icon_learning"), icons());
        // the course row: its first module is unwatched here, its second one begun
        cache.findViewById(R.id.iv_back).performClick();
        AppRunner.runUntil(() -> false, 300);
        assertTrue(lines(list).get(0), lines(list).get(0).endsWith(" 学习中"));
        // Runs another 500 ms, so a send, if there were one, would have reached the log.
        AppRunner.runUntil(() -> false, 500);
        assertFalse(CourseSteps.log(server).toString().contains("study_exitProgress"));
        boolean kept = false;
        // The unsent request must be kept in the action records, with its client type and
        // courseware id 3001.
        for (ActionUrl a : new ActionRecordImpl().getActionUrlList()) {
            kept |= a.getUrl().contains("study_exitProgress.action?clientType=009&coursewareId=3001&");
        }
        assertTrue(kept);
    }
}
