/*
 * Runs a one-at-a-time queue of lesson video downloads whose records live in the lesson database,
 * handling single MP4 files and M3U8 playlists whose segments are fetched one after another. A
 * task is queued with addNewDownloadTask, which marks it waiting and stores its save path, and
 * startDownload or downloadNext takes the first waiting record and dispatches it by URL suffix.
 * Every HTTP download reports to a ManagerCallBack, which persists the record's state, relays
 * events to the registered observers and, on success, failure or cancel, chains to the next
 * lesson. For M3U8 lessons the playlist is fetched by POST, decrypted and parsed into a list of
 * segment URLs that is consumed from the head, while shared counters (file index, running byte
 * total, per-segment offset) track the lesson in progress. Flags set by changeLessonDownloadState,
 * deleteDBLessonRecordAndFile and stopDownloadService decide what onCancelled starts after a stop.
 */
package com.belvovio.kegongchang.manager;

import android.content.Context;
import android.database.Cursor;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.m3u8.manger.OnLinePlayM3u8Manger;
import com.belvovio.kegongchang.m3u8.utiles.M3U8ParserUtiles;
import com.belvovio.kegongchang.utils.DBLessonUtil;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.Md5Utils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:下载管理类
 */
@SuppressWarnings("unchecked")
public class DownloadManager {
    private static String TAG = "DownloadManager";
    /**
     * 观察者集合
     */
    private List<RequestCallBack<File>> downloadObserverList = new ArrayList<>();

    /**
     * 所有待下载封装的对象
     */
    private List<DBDownloadLessonInfo> dbDownloadLessonInfoList;

    /**
     * 待解析m3u8文件
     */
    private String encryptM3u8File;
    /**
     * 解码后的m3u8文件下载路径集合
     */
    private List<String> m3u8UrlList;
    /**
     * 用于判断是否需要取下一个下载的链接
     */
    private boolean isParseNextUrl = true;
    /**
     * 当前下载的TS链接
     */
    private String currentDownUrl;
    /**
     * 当前下载TS链接本地路径
     */
    private String filePath;
    /**
     * 当前m3u8文件已下载的总大小
     */
    private long toalCurrent;
    /**
     * 当前m3u8的临时大小,用于哪个由于每个ts文件下载过程中返回的当前大小,是从0开始计算的
     */
    private long m3u8TempFileSize;
    /**
     * 当前M3u8正在下载第几个资源文件，默认每次从0开始
     */
    private int index;


    /**
     * Database helper used for every lesson lookup and save, obtained once in the constructor.
     */
    private final DBLessonUtil dbLessonUtil;
    /**
     * 当前没有下载结束的课件
     */
    private DBDownloadLessonInfo currentDownloadLessonInfo;

    /**
     * 判断是否有课程正在下载
     */
    private boolean isHaveDownloadLesson = false;

    /**
     * 判断当前下载课程是否关闭
     */
    private boolean isClickCancle = false;

    /**
     * 判断当前下载的课程是否删除
     */
    private boolean isOnDelete = false;

    /**
     * 点击更改下载状态的课程
     */

    private DBDownloadLessonInfo selectLessonInfo;

    /**
     * 下载服务关闭
     */
    private boolean isStopDownloadService;

    public DownloadManager(Context appContext) {
        dbLessonUtil = DBLessonUtil.getNewInstance();
        // The record list is loaded only here, so resumeDownload(int, ...) indexes this snapshot
        // and records saved afterwards are not in it.
        dbDownloadLessonInfoList = dbLessonUtil.findAllDownloadCourseWareLessonInfoList();
    }

    /**
     * 绑定文件下载接口对象
     *
     * @param requestCallBack 回调启动监听对象
     */
    public void registDownloadObserver(RequestCallBack<File> requestCallBack) {
        // Observers receive every event relayed by ManagerCallBack plus the per-segment progress
        // of M3U8 lessons; adding the same callback twice makes it receive each event twice.
        downloadObserverList.add(requestCallBack);
    }

    /**
     * 解除绑定文件下载接口对象
     *
     * @param requestCallBack 回调启动监听对象
     */
    public void unRegistDownloadObserver(RequestCallBack<File> requestCallBack) {
        // Removes one registered occurrence, matched by equals.
        downloadObserverList.remove(requestCallBack);
    }

    /**
     * 获取下载正在下载的课件
     *
     * @return DBDownloadLessonInfo
     */
    public DBDownloadLessonInfo getCurrentDownloadLessonInfo() {
        // Null before any download starts, after the current lesson is deleted and after
        // stopDownloadService.
        return currentDownloadLessonInfo;
    }

    /**
     * 判断是否有正在下载的课程
     *
     * @return true false
     */
    private boolean isHaveFindDownloadingLessonInfo() {
        DBDownloadLessonInfo dbDownloadLessonInfo = null;
        // Asks the database rather than currentDownloadLessonInfo; any exception from the lookup
        // is swallowed, so it counts as no lesson downloading.
        try {
            dbDownloadLessonInfo = dbLessonUtil.findDownloadingLessonInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbDownloadLessonInfo != null;
    }

    /**
     * 添加一个下载任务
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     * @throws DbException
     */
    public void addNewDownloadTask(
            DBDownloadLessonInfo dbDownloadLessonInfo) throws DbException {

        //判断当前是否有正在当前下载的课程
        isHaveDownloadLesson = isHaveFindDownloadingLessonInfo();

        // A re-added lesson is reset to waiting with zeroed times, so
        // findFirstWaitingDownloadLessonInfo can pick it again.
        dbDownloadLessonInfo.setState(HttpHandler.State.WAITING);
        dbDownloadLessonInfo.setTotalTime(0);
        dbDownloadLessonInfo.setCurrentTime(0);


        if (dbDownloadLessonInfo.getDownloadUrl() != null && dbDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
            // M3U8 lessons get their own directory under the courseware id, named by the MD5 of
            // the URL; the playlist is saved there as local.m3u8, and the segment files and
            // segments.key are written beside it.
            String m3u8LocalPath = FileUtil.getAndCreateVideoDirPath(dbDownloadLessonInfo.getOfCourseWareId() + File.separator + Md5Utils.encode(dbDownloadLessonInfo.getDownloadUrl())) + File.separator + "local.m3u8";
            dbDownloadLessonInfo.setFileSavePath(m3u8LocalPath);
        }
        if (dbDownloadLessonInfo.getDownloadUrl() != null && dbDownloadLessonInfo.getDownloadUrl().endsWith(".mp4")) {
            // MP4 lessons are one file named by the URL's MD5 in the courseware directory; a URL
            // ending in neither suffix keeps whatever save path it already had.
            dbDownloadLessonInfo.setFileSavePath(FileUtil.getAndCreateVideoDirPath(dbDownloadLessonInfo.getOfCourseWareId()) + File.separator + Md5Utils.encode(dbDownloadLessonInfo.getDownloadUrl()) + ".mp4");
        }
        // Upsert keyed by URL: a URL already stored reuses its row id and is updated, so adding
        // the same URL twice re-queues one record instead of inserting a second.
        long id = dbLessonUtil.getLessonInfoIdForUrl(dbDownloadLessonInfo.getDownloadUrl());
        if (id != -1) {
            dbDownloadLessonInfo.setId(id);
            dbLessonUtil.updateDBDownloadLessonInfo(dbDownloadLessonInfo);
        } else
            dbLessonUtil.saveBindingId(dbDownloadLessonInfo);

    }

    /**
     * 下载M3U8文件
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     */
    public void downloadM3U8(final DBDownloadLessonInfo dbDownloadLessonInfo) {
        // First step of an M3U8 lesson: fetch the encrypted playlist for this courseware, then
        // hand its text to downloadM3U8List.
        downLoadM3u8DecryFile(dbDownloadLessonInfo.getOfCourseWareCode(), dbDownloadLessonInfo.getM3U8Path(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body ends here with no callback, so the lesson is neither failed nor
                // chained to the next.
                if (responseInfo.result != null) {
                    encryptM3u8File = responseInfo.result;
                    // Forces downloadM3U8List to parse this new playlist and restart from segment
                    // 0.
                    isParseNextUrl = true;
                    downloadM3U8List(dbDownloadLessonInfo);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                JLog.e("downLoadM3u8DecryFile", e.getMessage());
                // The lesson started with this request: its failure ends the lesson and moves on, as
                // a segment's does.
                ManagerCallBack callBack = new ManagerCallBack(dbDownloadLessonInfo);
                // Calling onStart first lets observers see a start before the failure and leaves
                // isParseNextUrl false; onFailure then persists FAILURE and calls downloadNext.
                callBack.onStart();
                callBack.onFailure(e, s);
            }
        });
    }

    /**
     * 从解码后的m3u8文件中获取下载地址,并封装快下载的URL集合
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     */
    private void downloadM3U8List(DBDownloadLessonInfo dbDownloadLessonInfo) {
        // First call for a playlist: resets the file index and running total, decrypts and parses
        // the playlist, saves a local copy and starts segment 0. Later calls come from
        // ManagerCallBack.onSuccess after onStart has cleared isParseNextUrl, and take the branch
        // below.
        if (isParseNextUrl) {
            toalCurrent = 0;
            index = 0;

            String m3u8LocalKeyPath = FileUtil.getAndCreateVideoDirPath(dbDownloadLessonInfo.getOfCourseWareId() + File.separator + Md5Utils.encode(dbDownloadLessonInfo.getDownloadUrl())) + File.separator + "segments.key";
            String decryM3u8 = OnLinePlayM3u8Manger.getDecryM3u8(encryptM3u8File);

            // m3u8UrlList is the lesson's work queue: its head is the segment in flight, and
            // onSuccess removes it after each finished segment.
            m3u8UrlList = M3U8ParserUtiles.parseUrl(decryM3u8);
            OnLinePlayM3u8Manger.saveDecryM3u8(decryM3u8, dbDownloadLessonInfo.getOfCourseWareId(), Md5Utils.encode(dbDownloadLessonInfo.getDownloadUrl()), m3u8UrlList, m3u8LocalKeyPath, dbDownloadLessonInfo.getFileSavePath());

            JLog.e("当前下载文件的地址集合", m3u8UrlList.toString());

            // An empty playlist returns without starting a download or calling downloadNext, so
            // the queue stops at this lesson.
            if (m3u8UrlList.size() <= 0) return;

            currentDownUrl = m3u8UrlList.get(0);

            JLog.e("下载第一个TS视频地址", currentDownUrl);

            try {
                // Segment files are numbered by position: the first is 0.ts, and the branch below
                // uses index, which onSuccess raises after each segment, giving 1.ts, 2.ts and so
                // on.
                filePath = FileUtil.getAndCreateVideoDirPath(dbDownloadLessonInfo.getOfCourseWareId() + File.separator + Md5Utils.encode(dbDownloadLessonInfo.getDownloadUrl())) + File.separator + "0.ts";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 25,000 ms timeout with resume and rename requested; the handler is stored on the
            // record so stopDownload can cancel it.
            HttpUtils http = new HttpUtils(1000 * 25);
            HttpHandler<File> handler = http.download(currentDownUrl, filePath, true, true, new ManagerCallBack(dbDownloadLessonInfo));
            dbDownloadLessonInfo.setHandler(handler);
        }
        if (!isParseNextUrl) {

            // onCancelled clears the list, so after a cancel this branch has nothing to continue
            // from.
            if (m3u8UrlList == null){
                JLog.e("m3u8UrlList","m3u8UrlList为空");
                return;
            }
            if (m3u8UrlList.size() > 0) {
                currentDownUrl = m3u8UrlList.get(0);
                JLog.e("下载下一个TS视频地址", currentDownUrl);
                try {
                    filePath = FileUtil.getAndCreateVideoDirPath(dbDownloadLessonInfo.getOfCourseWareId() + File.separator + Md5Utils.encode(dbDownloadLessonInfo.getDownloadUrl())) + File.separator + index + ".ts";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpUtils http = new HttpUtils(1000 * 25);
                JLog.e("downloadVedio loading", dbDownloadLessonInfo.getLessonName());
                // Observers get M3U8 progress only here, once per segment boundary, as the running
                // total of finished segments, since ManagerCallBack.onLoading just updates the
                // total. Example: segments of 300 and 200 bytes report 300 before the second and
                // 500 before the third.
                dbDownloadLessonInfo.setProgress(toalCurrent);
                for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                    requestCallBack.onLoading(dbDownloadLessonInfo.getFileLength(), toalCurrent, false);
                }
                HttpHandler<File> handler = http.download(currentDownUrl, filePath, true, true, new ManagerCallBack(dbDownloadLessonInfo));
                dbDownloadLessonInfo.setHandler(handler);
            } else if (m3u8UrlList.size() == 0) {
                // Queue drained: counters are reset for the next lesson, the record is saved as
                // SUCCESS, observers get onSuccess with a null response, and the next waiting
                // lesson starts.
                isParseNextUrl = true;
                toalCurrent = 0;
                index = 0;
                JLog.e("downloadVedio success", dbDownloadLessonInfo.getLessonName());
                dbDownloadLessonInfo.setState(HttpHandler.State.SUCCESS);
                try {
                    dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                for (RequestCallBack<File> fileRequestCallBack : downloadObserverList) {
                    fileRequestCallBack.onSuccess(null);
                }
                downloadNext();
            }
            JLog.e("当前m3u8集合大小", "" + m3u8UrlList.size());
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // isHaveDownloadLesson reflects the database at the last addNewDownloadTask call, so call
        // that first; while another lesson downloads, the new one waits until a callback chains to
        // downloadNext.
        if (!isHaveDownloadLesson)
            downloadNext();
    }

    /**
     * 配合ManagerCallBack,用于自行回调,下载下一课件
     */
    private void downloadNext() {
        try {
            // Overwrites currentDownloadLessonInfo with the first waiting record; null means the
            // queue is empty and nothing starts.
            findFirstWaitingDownloadLessonInfo();
            if (currentDownloadLessonInfo != null) {
                if (currentDownloadLessonInfo.getDownloadUrl() != null && currentDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                    // Strips the separator plus local.m3u8 to get the lesson directory, so earlier
                    // segments, key and playlist are deleted and the download starts from scratch.
                    // Example: .../7/<md5>/local.m3u8 becomes .../7/<md5>.
                    String path = currentDownloadLessonInfo.getFileSavePath().substring(0, currentDownloadLessonInfo.getFileSavePath().length() - (File.separator + "local.m3u8").length());
                    FileUtil.deleteFile(path);
                } else {
                    FileUtil.deleteFile(currentDownloadLessonInfo.getFileSavePath());
                }
                // Dispatch is by URL suffix; a URL ending in neither .m3u8 nor .mp4 starts
                // nothing, and no callback chains further.
                downloadVedio(currentDownloadLessonInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地数据库获取当前所有下载允许状态种的第一个待下载课程
     *
     * @throws DbException
     */
    private void findFirstWaitingDownloadLessonInfo() throws DbException {
        // Null when no record is waiting.
        currentDownloadLessonInfo = dbLessonUtil.findFirstWaitingDownloadLessonInfo();
    }


    /**
     * 下载判断
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     */
    private void downloadVedio(DBDownloadLessonInfo dbDownloadLessonInfo) {
        String downloadUrl = dbDownloadLessonInfo.getDownloadUrl();

        // The two checks are independent, but a URL ends with at most one of the suffixes, so at
        // most one download starts.
        if (downloadUrl != null && downloadUrl.endsWith(".m3u8"))
            downloadM3U8(dbDownloadLessonInfo);

        if (downloadUrl != null && downloadUrl.endsWith(".mp4"))
            downloadMP4(dbDownloadLessonInfo);
    }

    /**
     * 全局请求的回调类
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        /**
         * Each request gets its own callback bound to its record, while the segment queue and M3U8
         * counters it updates are shared fields of the manager.
         */
        private DBDownloadLessonInfo dbDownloadLessonInfo;

        private ManagerCallBack(DBDownloadLessonInfo downloadLessonInfo) {
            this.dbDownloadLessonInfo = downloadLessonInfo;
        }

        @Override
        public void onStart() {
            // For M3U8, onStart fires once per segment; only the first segment of a lesson, seen
            // while isParseNextUrl is still true, persists STARTED and notifies observers.
            // Clearing the flag sends later downloadM3U8List calls to the continuation branch.
            if (dbDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                // The per-segment offset restarts because each segment's progress is reported from
                // 0.
                m3u8TempFileSize = 0;
                if (isParseNextUrl) {
                    dbDownloadLessonInfo.setState(HttpHandler.State.STARTED);
                    try {
                        dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    JLog.e("ManagerCallBack", dbDownloadLessonInfo.getLessonName() + "  download onStart..");
                    for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                        requestCallBack.onStart();
                    }
                }
                isParseNextUrl = false;
            } else {
                // An MP4 is one request, so every start is persisted and relayed.
                dbDownloadLessonInfo.setState(HttpHandler.State.STARTED);
                try {
                    dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                JLog.e("ManagerCallBack", dbDownloadLessonInfo.getLessonName() + "  download onStart..");
                for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                    requestCallBack.onStart();
                }
            }
        }

        /**
         * What follows a cancel depends on flags set before stopDownload. After a delete or a
         * service stop nothing else starts. If the clicked lesson was not the one downloading, the clicked lesson
         * starts. Otherwise the next waiting lesson starts, unless the service is being stopped.
         */
        @Override
        public void onCancelled() {
            dbDownloadLessonInfo.setState(HttpHandler.State.CANCELLED);
            if (dbDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                // Dropping the segment queue keeps onSuccess and downloadM3U8List from continuing
                // this lesson.
                m3u8UrlList = null;
            }
            try {
                dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            JLog.e("ManagerCallBack", "download onCancelled..");
            //回调下载监听对象
            for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                requestCallBack.onCancelled();
            }

            //判断是否执行删除动作
            if (!isOnDelete) {
                //判断是否执行自己点击动作
                if (!isClickCancle && !isStopDownloadService)
                    downloadForLessonInfo(selectLessonInfo);
                else {
                    //判断是否执行关闭服务
                    if (!isStopDownloadService)
                        downloadNext();
                }
            }
            // Reset after every cancel so only the cancel raised by deleteDBLessonRecordAndFile
            // counts as a delete; isClickCancle and isStopDownloadService keep their values.
            isOnDelete = false;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            dbDownloadLessonInfo.setState(HttpHandler.State.LOADING);
            if (dbDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                // Adds only the bytes new since this segment's last report. Example: reports of
                // 100 then 300 add 100 then 200; the next segment restarts at 0, so its report of
                // 50 adds 50, giving 350.
                toalCurrent = toalCurrent + (current - m3u8TempFileSize);
                m3u8TempFileSize = current;
                // State is saved on every tick, but observers are not told here; they hear M3U8
                // progress from downloadM3U8List.
                try {
                    dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
            } else {
                // MP4 progress is the library's own byte counts, saved and relayed on every tick.
                dbDownloadLessonInfo.setProgress(current);
                dbDownloadLessonInfo.setFileLength(total);
                try {
                    dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                JLog.e("ManagerCallBack", "download onLoading.." + current + " / " + total);
                for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                    requestCallBack.onLoading(total, current, isUploading);
                }
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            if (dbDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                // When the record was marked CANCELLED, downloadNext runs before the queue check
                // below.
                if (dbDownloadLessonInfo.getState() == HttpHandler.State.CANCELLED) {
                    downloadNext();
                }
                if (m3u8UrlList != null && m3u8UrlList.size() > 0) {
                    // Advance the file number, drop the finished URL (remove by equals takes the
                    // first match, the head, since currentDownUrl came from get(0)), then start
                    // the next segment or finish the lesson.
                    index = index + 1;
                    m3u8UrlList.remove(currentDownUrl);
                    downloadM3U8List(dbDownloadLessonInfo);
                }
            } else {
                // A single MP4 request completes the lesson.
                dbDownloadLessonInfo.setState(HttpHandler.State.SUCCESS);

                try {
                    dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                JLog.e("ManagerCallBack", "download onSuccess..");
                for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                    requestCallBack.onSuccess(responseInfo);
                }
                downloadNext();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Any failure, of an MP4, one segment or the playlist request, marks the whole lesson
            // FAILURE and moves on; the segment queue and counters are replaced when the next M3U8
            // playlist arrives.
            dbDownloadLessonInfo.setState(HttpHandler.State.FAILURE);

            try {
                dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            JLog.e("ManagerCallBack", "download onFailure..");
            for (RequestCallBack<File> requestCallBack : downloadObserverList) {
                requestCallBack.onFailure(error, msg);
            }
            downloadNext();
        }
    }

    /**
     * Maps HttpHandler.State to an INTEGER column through State.value() and back through
     * State.valueOf(int); string input goes through valueOf(String), with null kept as null.
     */
    private class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

        @Override
        public HttpHandler.State getFieldValue(Cursor cursor, int index) {
            return HttpHandler.State.valueOf(cursor.getInt(index));
        }

        @Override
        public HttpHandler.State getFieldValue(String fieldStringValue) {
            return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
        }

        @Override
        public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
            return fieldValue.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    /**
     * 下载MP4格式课件
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     */
    private void downloadMP4(DBDownloadLessonInfo dbDownloadLessonInfo) {
        // Unlike resumeDownload, always requests resume and rename; the save path was set by
        // addNewDownloadTask.
        HttpUtils http = new HttpUtils(1000 * 25);
        HttpHandler<File> handler = http.download(
                dbDownloadLessonInfo.getDownloadUrl(),
                dbDownloadLessonInfo.getFileSavePath(),
                true,
                true,
                new ManagerCallBack(dbDownloadLessonInfo));
        dbDownloadLessonInfo.setHandler(handler);
    }


    /**
     * 重新开始下载
     *
     * @param index    位置
     * @param callback 请求回调
     */
    public void resumeDownload(int index,
                               final RequestCallBack<File> callback)
            throws DbException {
        // index refers to the list loaded by the constructor; an index outside it throws
        // IndexOutOfBoundsException.
        DBDownloadLessonInfo dbDownloadLessonInfo = dbDownloadLessonInfoList.get(index);
        resumeDownload(dbDownloadLessonInfo, callback);
    }

    /**
     * 重新开始下载
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     * @param callback             请求回调
     */
    public void resumeDownload(DBDownloadLessonInfo dbDownloadLessonInfo,
                               final RequestCallBack<File> callback)
            throws DbException {
        // Uses the stored URL and save path without deleting existing files, passes the record's
        // own resume and rename flags, and saves whatever state the new handler reports right
        // away.
        HttpUtils http = new HttpUtils(1000 * 25);
        HttpHandler<File> handler = http.download(
                dbDownloadLessonInfo.getDownloadUrl(),
                dbDownloadLessonInfo.getFileSavePath(),
                dbDownloadLessonInfo.isAutoResume(),
                dbDownloadLessonInfo.isAutoRename(),
                new ManagerCallBack(dbDownloadLessonInfo));
        dbDownloadLessonInfo.setHandler(handler);
        dbDownloadLessonInfo.setState(handler.getState());
        dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
    }


    /**
     * 停止下载
     *
     * @param dbDownloadLessonInfo DBDownloadLessonInfo
     */
    public void stopDownload(DBDownloadLessonInfo dbDownloadLessonInfo) throws DbException {
        // Does nothing for a null record or one with no handler; otherwise the record is saved as
        // CANCELLED even when its handler was already cancelled.
        if (dbDownloadLessonInfo != null) {
            HttpHandler<File> handler = dbDownloadLessonInfo.getHandler();
            if (handler != null) {
                // Callers set isClickCancle, isOnDelete or isStopDownloadService before calling
                // here, because the resulting onCancelled reads them.
                if (!handler.isCancelled())
                    handler.cancel();
                dbDownloadLessonInfo.setState(HttpHandler.State.CANCELLED);
                dbLessonUtil.saveOrUpdate(dbDownloadLessonInfo);
            }
        }
    }

    /**
     * 点击改变课程下载状态
     *
     * @param url            下载地址
     * @param downloadStatus 点击处课程状态
     */
    public void changeLessonDownloadState(String url, int downloadStatus) {
        // isClickCancle is true only when the clicked record equals the one the database marks as
        // downloading; a URL with no record leaves the flag unchanged and selectLessonInfo null.
        selectLessonInfo = dbLessonUtil.findDownloadLessonInfoByUrl(url);
        if (selectLessonInfo != null) {
            if (selectLessonInfo.equals(dbLessonUtil.findDownloadingLessonInfo())) {
                isClickCancle = true;
            } else {
                isClickCancle = false;
            }
        }
        // Status values are grouped as the case labels show; any other value does nothing beyond
        // the lookup above.
        switch (downloadStatus) {
            case 0:
            case 3:
            case 4:

                try {
                    // With a live handler the current download is only cancelled here; onCancelled
                    // then starts selectLessonInfo when another lesson was clicked, or
                    // downloadNext when the clicked lesson was the downloading one. With no
                    // current lesson or a cancelled handler, the clicked lesson starts at once.
                    if (currentDownloadLessonInfo != null) {
                        if (currentDownloadLessonInfo.getHandler() == null || currentDownloadLessonInfo.getHandler().isCancelled()) {
                            downloadForLessonInfo(selectLessonInfo);
                        } else {
                            stopDownload(currentDownloadLessonInfo);
                        }
                    } else {
                        downloadForLessonInfo(selectLessonInfo);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            case 2:
                try {
                    // Unlike the first group the handler is not checked: any current lesson goes
                    // to stopDownload, even with a null or already cancelled handler.
                    if (currentDownloadLessonInfo == null) {
                        downloadForLessonInfo(selectLessonInfo);
                    } else {
                        stopDownload(currentDownloadLessonInfo);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 某个课程进行下载
     *
     * @param lessonInfo DBLessonInfo
     */
    private void downloadForLessonInfo(DBDownloadLessonInfo lessonInfo) {
        // Starts a chosen lesson directly, bypassing the waiting order, and makes it current;
        // existing files are deleted first, so the download restarts from zero.
        if (lessonInfo != null) {
            currentDownloadLessonInfo = lessonInfo;
            if (lessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                String path = lessonInfo.getFileSavePath().substring(0, lessonInfo.getFileSavePath().length() - (File.separator + "local.m3u8").length());
                FileUtil.deleteFile(path);
                // Reset so the fetched playlist is parsed again and segments are numbered from 0.
                isParseNextUrl = true;
                toalCurrent = 0;
                index = 0;
                downloadM3U8(lessonInfo);
            } else {

                FileUtil.deleteFile(lessonInfo.getFileSavePath());

                HttpUtils http = new HttpUtils(1000 * 25);

                // Without a URL or save path no handler is created, yet the record stays current.
                if (lessonInfo.getDownloadUrl() != null && lessonInfo.getFileSavePath() != null) {
                    HttpHandler<File> handler = http.download(
                            lessonInfo.getDownloadUrl(),
                            lessonInfo.getFileSavePath(),
                            true, true, new ManagerCallBack(lessonInfo));
                    lessonInfo.setHandler(handler);
                }
            }
        }
    }


    /**
     * 删除DB课程与本地文件
     *
     * @param url 下载地址
     */
    public void deleteDBLessonRecordAndFile(String url) {
        DBDownloadLessonInfo dbDownloadLessonInfo = dbLessonUtil.findDownloadLessonInfoByUrl(url);
        try {
            // Setting isOnDelete before stopDownload makes onCancelled start nothing; the current
            // reference is cleared so later calls see no lesson downloading.
            if (currentDownloadLessonInfo != null && currentDownloadLessonInfo.equals(dbDownloadLessonInfo)) {
                isOnDelete = true;
                stopDownload(currentDownloadLessonInfo);
                currentDownloadLessonInfo = null;
            }
            // The record is deleted whether or not it was downloading; files go as in
            // downloadNext, the whole lesson directory for M3U8.
            dbLessonUtil.deleteDBDownloadLessonInfo(dbDownloadLessonInfo);
            if (dbDownloadLessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                String path = dbDownloadLessonInfo.getFileSavePath().substring(0, dbDownloadLessonInfo.getFileSavePath().length() - (File.separator + "local.m3u8").length());
                FileUtil.deleteFile(path);
            } else {
                FileUtil.deleteFile(dbDownloadLessonInfo.getFileSavePath());
            }

        } catch (Exception e) {
            // Any failure, including a URL with no stored record, ends in this toast.
            ToastUtils.showToast("删除出错!");
            e.printStackTrace();
        }
    }

    /**
     * 判断当前是否有当前下载的课程
     *
     * @return
     */
    public boolean isHaveDownloading() {
        // Reads only the in-memory current lesson, unlike isHaveFindDownloadingLessonInfo, which
        // asks the database.
        return currentDownloadLessonInfo != null;
    }


    private void downLoadM3u8DecryFile(String coursewareCode, String filePath, RequestCallBack callBack) {
        // The URL is built from the courseware code and playlist path and sent as POST through the
        // application's shared HttpUtils; when UrlUtils returns null nothing is sent and callBack
        // never fires.
        String url = UrlUtils.downLoadM3u8(coursewareCode, filePath);
        if (url != null)
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url, callBack);
    }

    /**
     * 关闭下载服务
     */
    public void stopDownloadService() {
        try {
            // Set before stopDownload so the resulting onCancelled starts nothing;
            // isHaveDownloadLesson is cleared below, so a later startDownload is not blocked by
            // it.
            isStopDownloadService = true;
            stopDownload(currentDownloadLessonInfo);
            DBLessonUtil.cleanDBLessonUtil();
            currentDownloadLessonInfo = null;
            isHaveDownloadLesson = false;
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
