/*
 * Plays lessons from the skill point's courses through the app and checks what reaches the media
 * player, the app's local m3u8 proxy on a fixed port, and the server's request log. open logs in
 * on Wi-Fi with product 101 and opens a course; play also taps a lesson and waits until the video
 * plays. lastRequest finds the newest logged request for a path, so checks see the state after a
 * reload. The proxy is stopped after every test so the next one can start it on the same port. The
 * later tests follow study progress as it is sent on finishing, on back while offline, on the home
 * key, and after a player error.
 */
package com.belvovio.kegongchang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.actionrecord.dao.impl.ActionRecordImpl;
import com.belvovio.kegongchang.actionrecord.entity.ActionUrl;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Online playback (mp4, and m3u8 through the local proxy), the player's controls, and saving study progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JbitPlayerTest extends WithServer {

    /**
     * The local proxy's base; the player is given its playlist URL, and the playlist points here
     * for the key.
     */
    private static final String PROXY = "http://127.0.0.1:12356/";

    /**
     * Kept so the refresh test can pause and resume the main screen after the detail closes.
     */
    private ActivityIndex index;

    @After
    public void stopProxy() {
        CourseSteps.stopProxy();
    }

    private ActivityCourseDetail open(String course) throws Exception {
        index = CourseSteps.courseTab(server, "变量与数据类型");
        return CourseSteps.openCourse(index, course);
    }

    private ActivityJbitPlayer play(String course, String lesson) throws Exception {
        CourseSteps.tapLesson(open(course), lesson);
        return CourseSteps.player();
    }

    /**
     * Walks the whole log keeping each match, so the newest wins; null when the path was never
     * requested.
     */
    private String lastRequest(String path) {
        String last = null;
        for (String line : CourseSteps.log(server)) {
            last = line.contains(path) ? line : last;
        }
        return last;
    }

    @Test
    public void mp4LessonOnMobileDataAsksFirstThenIsProbedAndPlayed() throws Exception {
        // The course opens on Wi-Fi; switching to mobile data before the tap makes the lesson ask
        // first, and nothing is fetched until confirmed.
        ActivityCourseDetail detail = open("变量与常量");
        CourseSteps.network(false);
        CourseSteps.tapLesson(detail, "什么是变量");

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.nowifi_notice_text), ((TextView) ask.findViewById(R.id.tv_tips)).getText());
        assertNull(lastRequest("/media/3001/"));
        ask.findViewById(R.id.btn_confirm).performClick();
        ActivityJbitPlayer player = CourseSteps.player();

        // After confirming, t3, the last entry of the definition list, is probed and then handed
        // to the player.
        assertEquals("/media/3001/t3/1_1_1.mp4 {}", lastRequest("/media/3001/"));
        assertEquals(server.base() + "/media/3001/t3/1_1_1.mp4", CourseSteps.lastPlayed());
        assertEquals(server.base() + "/media/JV3001/1_1_1.lrc", player.getIntent().getStringExtra("lrc"));
        assertEquals("t2,t3", player.getIntent().getStringExtra("definition"));
    }

    @Test
    public void m3u8LessonPlaysThroughTheLocalProxyWithItsKey() throws Exception {
        ActivityJbitPlayer player = play("数据类型转换", "整数与浮点数");
        // Waits for a second data source, the switch to the best definition, before checking what
        // was played.
        AppRunner.runUntil(() -> CourseSteps.played.size() == 2 && player.mediaPlayer.isPlaying()); // the best definition

        assertEquals(PROXY + "online.m3u8", CourseSteps.lastPlayed());
        // The app asks the server for the t4 playlist of JV3002 and serves its own version through
        // the proxy.
        assertEquals("/pb/pbsub/web/courseware/core_downM3u8.action {coursewareCode=JV3002, filePath=t4/1_1_1/index.m3u8}",
                lastRequest("core_downM3u8"));
        // what the device's HLS player fetches
        String playlist = new String(CourseSteps.fetch(PROXY + "online.m3u8"), StandardCharsets.UTF_8);
        // The rewritten playlist takes its key from the proxy and its segments straight from the
        // server.
        assertTrue(playlist, playlist.contains("#EXT-X-KEY:METHOD=AES-128,URI=" + PROXY + "segments.key\n"));
        String segment = server.base() + "/media/3002/t4/1_1_1/1.ts";
        assertTrue(playlist, playlist.contains("\n" + segment + "\n"));
        // Decrypts a segment as an HLS player does when the key line gives no IV: 16 bytes holding
        // the sequence number, here 1, big-endian in the last eight.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CourseSteps.fetch(PROXY + "segments.key"), "AES"),
                new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, 1).array()));
        assertTrue(new String(aes.doFinal(CourseSteps.fetch(segment)), StandardCharsets.UTF_8).contains("JV3002 t4/1_1_1 #1"));
    }

    @Test
    public void missingOrDamagedPlaylistGivesItsToast() throws Exception {
        ActivityCourseDetail detail = open("数据类型转换");
        // A lesson without a video gives the not-found toast; a damaged file below gives the
        // download error.
        CourseSteps.tapLesson(detail, "强制类型转换（视频待上传）");
        AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("亲，程序猿哥哥没有找到你要播放的课件呦，去http://s.courses.example试试吧~", ShadowToast.getTextOfLatestToast());

        // The idle keeps the second tap from counting as a double click on the list.
        AppRunner.runUntil(() -> false, 600);
        CourseSteps.tapLesson(detail, "精度丢失（视频文件损坏）");
        AppRunner.runUntil(() -> "文件下载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件下载错误", ShadowToast.getTextOfLatestToast());
        // Neither failure starts the player screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void playPauseSeekSubtitlesAndDefinition() throws Exception {
        ActivityJbitPlayer player = play("变量与常量", "什么是变量");
        View lrcButton = player.findViewById(R.id.btnLrc);
        TextView lyric = player.findViewById(R.id.tv_lyric);
        AppRunner.runUntil(() -> lrcButton.getVisibility() == View.VISIBLE);

        // The play button toggles: the first click pauses, the second resumes.
        player.findViewById(R.id.btnPlayUrl).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.btnPlayUrl).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // A drag to 5000 ms moves playback there and the lyric shown switches to the line at that
        // time.
        CourseSteps.seek(player, 5000);
        AppRunner.runUntil(() -> "每个变量都有名字和类型".equals(lyric.getText().toString()));
        assertEquals("每个变量都有名字和类型", lyric.getText().toString());
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 5000);

        // Hiding subtitles stores true under LRCBUTTON; a second click shows them again.
        lrcButton.performClick();
        assertEquals(View.GONE, lyric.getVisibility());
        assertTrue(SharedPrefsUtils.getValue(Constant.LRCBUTTON, false));
        lrcButton.performClick();
        assertEquals(View.VISIBLE, lyric.getVisibility());

        // Choosing 普清 in the definition dialog reloads the lesson as t2 and stores t2 as the
        // current definition.
        player.findViewById(R.id.btnDef).performClick();
        player.findViewById(R.id.dialog_tv_gender).performClick();
        AppRunner.runUntil(() -> "普清".equals(((Button) player.findViewById(R.id.btnDef)).getText().toString()));
        assertEquals(server.base() + "/media/3001/t2/1_1_1.mp4", CourseSteps.lastPlayed());
        assertEquals("t2", SharedPrefsUtils.getValue(Constant.CURRENTDEF, ""));
    }

    @Test
    public void definitionAndLineSwitchReloadThePlaylist() throws Exception {
        // The second line is the same server under localhost, so both lines work but their URLs
        // differ.
        String line2 = server.base().replace("127.0.0.1", "localhost") + "/media/";
        server.setVersionValue("qingniao_lineIsOpen", "1");
        server.setVersionValue("qingniao_lineAddress", server.base() + "/media/," + line2);
        ActivityCourseDetail detail = open("数据类型转换");
        // Waits until the line switch flag from the version file is saved, before the lesson is
        // opened.
        AppRunner.runUntil(() -> "1".equals(SharedPrefsUtils.getValue(Constant.LINEISOPEN, "")));
        CourseSteps.tapLesson(detail, "整数与浮点数");
        ActivityJbitPlayer player = CourseSteps.player();

        player.findViewById(R.id.btnDef).performClick();
        // Switching to 高清 fetches the t3 playlist anew.
        player.findViewById(R.id.dialog_tv_high).performClick();
        AppRunner.runUntil(() -> lastRequest("core_downM3u8").contains("filePath=t3/"));
        AppRunner.runUntil(() -> "高清".equals(((Button) player.findViewById(R.id.btnDef)).getText().toString()));

        player.findViewById(R.id.btn_line).performClick();
        RadioGroup lines = ShadowDialog.getLatestDialog().findViewById(R.id.rg_line);
        AppRunner.runUntil(() -> lines.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, lines.getChildAt(1).getVisibility()); // each line's speed measured
        // Each of the two lines is measured with one speed image request.
        assertEquals(2, CourseSteps.log(server).stream().filter(l -> l.equals("/media/velocity.png {id=416}")).count());
        ((RadioButton) lines.getChildAt(1)).setChecked(true);
        AppRunner.runUntil(() -> "线路切换成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The chosen line is stored, the t3 playlist fetched again, and its segments now start
        // with the second line's base.
        assertEquals(line2, SharedPrefsUtils.getValue(Constant.VIDEO_HEAD_CURRENT_URL, ""));
        assertTrue(lastRequest("core_downM3u8").contains("filePath=t3/1_1_1/index.m3u8"));
        String playlist = new String(CourseSteps.fetch(PROXY + "online.m3u8"), StandardCharsets.UTF_8);
        assertTrue(playlist, playlist.contains("\n" + line2 + "3002/t3/1_1_1/0.ts\n"));
    }

    @Test
    public void finishingALessonSavesProgressAndRefreshesTheCourseRow() throws Exception {
        ActivityCourseDetail detail = open("变量与常量");
        // Five-second videos end the lesson quickly, so the player finishes by itself and sends
        // the progress.
        CourseSteps.videosLast(5000);
        CourseSteps.tapLesson(detail, "final 常量");
        ActivityJbitPlayer player = CourseSteps.player();
        AppRunner.runUntil(player::isFinishing);
        AppRunner.waitForRequest(server, "study_exitProgress");

        String saved = lastRequest("study_exitProgress");
        // The finished lesson 2_1 is marked c, useSecond is 5 and the trigger point is 1.
        for (String field : new String[] {"coreLesson=1_1:c,1_2:i,2_1:c", "lessonLocation=2_1_1", "useSecond=5",
                "coursewareId=3001", "skillpointId=1101", "tiggerPoint=1", "onlineTime="}) {
            assertTrue(saved, saved.contains(field));
        }
        // The player's result code is handed to the detail screen by hand, which then refreshes
        // its lesson list.
        shadowOf(detail).callOnActivityResult(1, shadowOf(player).getResultCode(), null);
        AppRunner.runUntil(() -> CourseSteps.texts(detail.findViewById(R.id.lv_courseware_module)).contains("final 常量"));

        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
        // Pausing and resuming the main screen makes it reload the course, whose row then shows
        // score 66.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(index); // shown again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(index);
        AppRunner.waitForRequest(server, "unit_singleCoursewareDetail.action {clientType=009, coursewareId=3001}");
        TextView score = CourseSteps.rows(index.findViewById(R.id.lv_courselist)).get(0).findViewById(R.id.tv_browseScore);
        AppRunner.runUntil(() -> "66".equals(score.getText().toString()));
        assertEquals("66", score.getText().toString());
    }

    @Test
    public void progressThatCannotBeSavedIsKeptForLater() throws Exception {
        ActivityJbitPlayer player = play("变量与常量", "final 常量");
        // With the server stopped, back cannot send the progress, so it is stored as a pending
        // record with lesson 2_1 still marked i.
        server.stop();
        player.findViewById(R.id.btnBack).performClick();

        AppRunner.runUntil(() -> stored("coursewareId=3001") != null);
        String record = stored("coursewareId=3001");
        assertTrue(record, record.contains("coreLesson=1_1:c,1_2:i,2_1:i"));
        assertTrue(player.isFinishing());
    }

    /**
     * Scans stored records for a progress URL that contains the text; null when none matches.
     */
    private static String stored(String text) {
        for (ActionUrl a : new ActionRecordImpl().getActionUrlList()) {
            if (a.getUrl().contains("study_exitProgress") && a.getUrl().contains(text)) {
                return a.getUrl();
            }
        }
        return null;
    }

    @Test
    public void homeKeySavesTheSecondReached() throws Exception {
        ActivityJbitPlayer player = play("变量与常量", "final 常量");
        // Waits up to 60 s of running for playback to pass 20 s.
        AppRunner.runUntil(() -> player.mediaPlayer.getCurrentPosition() >= 20000, 60000);

        // The home key arrives as the close-system-dialogs broadcast with reason homekey, which
        // saves the second reached, 20 to 29.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppRunner.waitForRequest(server, "study_exitProgress");
        assertTrue(lastRequest("study_exitProgress").matches(".*useSecond=2[0-9],.*"));
    }

    @Test
    public void aPlayerErrorReloadsTheLessonInsteadOfEndingIt() throws Exception {
        ActivityJbitPlayer player = play("变量与常量", "final 常量");
        // An IO error reloads the lesson, so playback starts again, the screen stays open and no
        // progress is sent.
        shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertTrue(AppRunner.runUntil(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying()));
        assertFalse(player.isFinishing());
        assertNull(lastRequest("study_exitProgress"));
    }
}
