/*
 * Drives the download queue end to end against the test server. A course's lessons are picked in
 * the download chooser and queued as WAITING rows, then fetched by the DownloadManager obtained
 * from DownloadService. An observer callback records, on each notification, the manager's current
 * lesson and whether more than one row is running, so the event list shows the order in which
 * lessons were served. The checks then read final row states, stored URLs and paths, and the bytes
 * written to disk, for plain MP4 lessons and for encrypted M3U8 lessons.
 */
package com.belvovio.kegongchang.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvovio.kegongchang.service.DownloadService;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDownloadSelectList;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.CourseSteps;
import com.belvovio.kegongchang.ui.activity.DownloadSteps;
import com.belvovio.kegongchang.ui.activity.WithDownloads;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.Md5Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The download queue: DownloadManager fed with the lessons chosen on a course detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DownloadManagerTest extends WithDownloads {

    /** Opens the download icon of a course of 变量与数据类型. */
    private ActivityCourseDownloadSelectList chooser(String course) throws Exception {
        ActivityIndex index = CourseSteps.courseTab(server, "变量与数据类型");
        return DownloadSteps.chooser(index, course);
    }

    /** Records what the manager tells its observers as "lesson state-of-its-row", and "!" when two rows run. */
    private static RequestCallBack<File> recorder(final DownloadManager manager, final List<String> events) {
        return new RequestCallBack<File>() {
            private void record() {
                int running = 0;
                for (String row : DownloadSteps.states()) {
                    // A row string ends in its state, so this counts rows now in STARTED or
                    // LOADING. More than one such row adds the "!" marker, which the expected
                    // event lists never contain.
                    running += row.matches(".* (STARTED|LOADING)") ? 1 : 0;
                }
                DBDownloadLessonInfo current = manager.getCurrentDownloadLessonInfo();
                String event = current.getLessonName() + " " + current.getState() + (running > 1 ? "!" : "");
                // Consecutive duplicates are dropped, so the many onLoading calls of one lesson
                // collapse into a single LOADING event. A lesson whose request fails at once goes
                // from STARTED straight to FAILURE with no LOADING entry.
                if (events.isEmpty() || !events.get(events.size() - 1).equals(event)) {
                    events.add(event);
                }
            }

            public void onStart() {
                record();
            }

            public void onLoading(long total, long current, boolean isUploading) {
                record();
            }

            public void onSuccess(ResponseInfo<File> responseInfo) {
                record();
            }

            public void onFailure(HttpException error, String msg) {
                record();
            }
        };
    }

    @Test
    public void queuedLessonsWaitThenDownloadOneAtATimeAndEndInSuccessOrFailure() throws Exception {
        // With this MP4 taken down, the middle lesson, 变量的声明与赋值, is expected to fail while the
        // lessons on either side succeed.
        server.takeDown("/media/3001/t3/1_2_1.mp4");
        ActivityCourseDownloadSelectList chooser = chooser("变量与常量");
        List<String> events = new ArrayList<String>();
        DownloadManager manager = DownloadService.getDownloadManager(chooser.getApplicationContext());
        manager.registDownloadObserver(recorder(manager, events));
        DownloadSteps.download(chooser);
        // Right after confirming, every chosen lesson is queued as WAITING before any of them
        // starts.
        assertEquals(Arrays.asList("什么是变量 WAITING", "变量的声明与赋值 WAITING", "final 常量 WAITING"), DownloadSteps.states());

        DownloadSteps.waitForQueue();
        // Each lesson reaches SUCCESS or FAILURE before the next one reports STARTED, so lessons
        // run one at a time, and a failed lesson does not stop the ones after it.
        assertEquals(Arrays.asList("什么是变量 STARTED", "什么是变量 LOADING", "什么是变量 SUCCESS", "变量的声明与赋值 STARTED",
                "变量的声明与赋值 FAILURE", "final 常量 STARTED", "final 常量 LOADING", "final 常量 SUCCESS"), events);
        assertEquals(Arrays.asList("什么是变量 SUCCESS", "变量的声明与赋值 FAILURE", "final 常量 SUCCESS"), DownloadSteps.states());
        String url = server.base() + "/media/3001/t3/1_1_1.mp4";
        // The saved file sits under storage root 0, in a folder named by the course id 3001, and
        // is named after the MD5 of its full download URL, so one URL always maps to one file.
        File file = new File(FileUtil.getVideoRootPath(0), "3001/" + Md5Utils.encode(url) + ".mp4");
        DBDownloadLessonInfo first = DownloadSteps.rows().get(0);
        assertEquals(Arrays.asList(url, file.getPath()),
                Arrays.asList(first.getDownloadUrl(), first.getFileSavePath()));
        // 1572864 bytes is 1.5 × 1024 × 1024, the 1.50MB the chooser lists for this lesson.
        assertEquals(1572864, file.length());
    }

    @Test
    public void anM3u8LessonFetchesItsPlaylistKeyAndEverySegmentIntoItsFolderAndWritesLocalM3u8() throws Exception {
        DownloadSteps.download(chooser("数据类型转换"));
        DownloadSteps.waitForQueue();

        // a playlist that the media host lacks (404) or that is damaged (500) fails its lesson
        assertEquals(Arrays.asList("整数与浮点数 SUCCESS", "强制类型转换（视频待上传） FAILURE", "精度丢失（视频文件损坏） FAILURE"),
                DownloadSteps.states());
        // The playlist is requested through core_downM3u8.action with the courseware code and its
        // relative path, not fetched straight from the media path.
        assertTrue(CourseSteps.log(server).toString()
                .contains("core_downM3u8.action {coursewareCode=JV3002, filePath=t3/1_1_1/index.m3u8}"));
        // An M3U8 lesson gets a folder rather than a file, named by the MD5 of the playlist URL
        // under the course id 3002.
        File dir = new File(FileUtil.getVideoRootPath(0),
                "3002/" + Md5Utils.encode(server.base() + "/media/3002/t3/1_1_1/index.m3u8"));
        assertEquals(new File(dir, "local.m3u8").getPath(), DownloadSteps.rows().get(0).getFileSavePath());
        String[] files = dir.list();
        Arrays.sort(files);
        // Sorted, the folder holds exactly the two segments, the rewritten playlist and the key.
        assertEquals(Arrays.asList("0.ts", "1.ts", "local.m3u8", "segments.key"), Arrays.asList(files));
        String local = new String(Files.readAllBytes(new File(dir, "local.m3u8").toPath()), StandardCharsets.UTF_8);
        String proxy = "http://127.0.0.1:12356" + dir;
        assertTrue(local, local.contains("#EXT-X-KEY:METHOD=AES-128,URI=" + proxy + "/segments.key\n"));
        assertTrue(local, local.endsWith("\n" + proxy + "/0.ts\n#EXTINF:10.0,\n" + proxy + "/1.ts\n#EXT-X-ENDLIST"));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = Files.readAllBytes(new File(dir, "segments.key").toPath());
        // HLS AES-128 without an IV attribute uses the media sequence number as a 16-byte
        // big-endian IV. Writing the long 1 at offset 8 gives fifteen zero bytes followed by 0x01.
        byte[] iv = ByteBuffer.allocate(16).putLong(8, 1).array(); // the media sequence number of 1.ts
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] plain = aes.doFinal(Files.readAllBytes(new File(dir, "1.ts").toPath()));
        // 2097152 bytes is 2 MiB of clear segment. The marker text in its first bytes ties it to
        // segment #1 of JV3002 t3/1_1_1, which shows the stored key and the sequence-number IV
        // decrypt it correctly.
        assertEquals(2097152, plain.length);
        assertTrue(new String(plain, 0, 100, StandardCharsets.UTF_8).contains("JV3002 t3/1_1_1 #1"));
    }
}
