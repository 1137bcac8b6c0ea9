/*
 * Mutable record of one lesson download: each field has a plain getter and setter, and identity
 * rests only on downloadUrl. It groups the transfer data (handler, state, progress, file length,
 * save path), the playback position, and the lesson's place in its course (the of-prefixed ids and
 * names). The handler is the only field tied to a running transfer; the other fields are the
 * stored row.
 */
package com.belvovio.kegongchang.manager;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One downloaded (or queued) lesson video, stored by DbUtils in the table
 * com_belvovio_kegongchang_manager_DBDownloadLessonInfo (one database per passport, see
 * DBLessonUtil). A row is identified by its downloadUrl: equals/hashCode use only that, so an
 * instance read again from the database still equals (and finds in a HashMap) the one cached
 * while its state and progress change.
 */
public class DBDownloadLessonInfo {

    /**
     * equals and hashCode ignore this field, so two instances with different ids but the same
     * downloadUrl count as equal.
     */
    private long id;

    /**
     * Running transfer of this lesson; not a column.
     */
    private transient HttpHandler<File> handler;

    /**
     * The transfer state as the xUtils HttpHandler reports it; it is stored with the row.
     */
    private HttpHandler.State state;

    /**
     * This field is the identity key, so changing it while the instance sits in a HashMap or
     * HashSet changes its hash, and the entry can no longer be found.
     */
    private String downloadUrl;

    private String fileSavePath;

    /**
     * Raw sco location, sent as filePath to core_downM3u8.
     */
    private String m3U8Path;

    /**
     * Kept as long, like fileLength, so byte counts above 2 GB do not overflow.
     */
    private long progress;

    private long fileLength;

    /**
     * Watched position and video length, in ms.
     */
    private int currentTime;

    /**
     * In ms as an int, so the highest value is about 2.1 billion ms, roughly 24.8 days.
     */
    private int totalTime;

    private boolean autoResume;

    private boolean autoRename;

    private String lessonName;

    private String lrc;

    private String ofCourseWareId;

    private String ofCourseWareCode;

    private String ofCourseWareName;

    private String ofCourseWareModelId;

    private String ofCourseWareModelName;

    private String ofSkillPointId;

    private String ofStudyResultMapStr;

    private String ofLessonPartId;

    private String ofProductId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getM3U8Path() {
        return m3U8Path;
    }

    public void setM3U8Path(String m3U8Path) {
        this.m3U8Path = m3U8Path;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public String getOfCourseWareId() {
        return ofCourseWareId;
    }

    public void setOfCourseWareId(String ofCourseWareId) {
        this.ofCourseWareId = ofCourseWareId;
    }

    public String getOfCourseWareCode() {
        return ofCourseWareCode;
    }

    public void setOfCourseWareCode(String ofCourseWareCode) {
        this.ofCourseWareCode = ofCourseWareCode;
    }

    public String getOfCourseWareName() {
        return ofCourseWareName;
    }

    public void setOfCourseWareName(String ofCourseWareName) {
        this.ofCourseWareName = ofCourseWareName;
    }

    public String getOfCourseWareModelId() {
        return ofCourseWareModelId;
    }

    public void setOfCourseWareModelId(String ofCourseWareModelId) {
        this.ofCourseWareModelId = ofCourseWareModelId;
    }

    public String getOfCourseWareModelName() {
        return ofCourseWareModelName;
    }

    public void setOfCourseWareModelName(String ofCourseWareModelName) {
        this.ofCourseWareModelName = ofCourseWareModelName;
    }

    public String getOfSkillPointId() {
        return ofSkillPointId;
    }

    public void setOfSkillPointId(String ofSkillPointId) {
        this.ofSkillPointId = ofSkillPointId;
    }

    public String getOfStudyResultMapStr() {
        return ofStudyResultMapStr;
    }

    public void setOfStudyResultMapStr(String ofStudyResultMapStr) {
        this.ofStudyResultMapStr = ofStudyResultMapStr;
    }

    public String getOfLessonPartId() {
        return ofLessonPartId;
    }

    public void setOfLessonPartId(String ofLessonPartId) {
        this.ofLessonPartId = ofLessonPartId;
    }

    public String getOfProductId() {
        return ofProductId;
    }

    public void setOfProductId(String ofProductId) {
        this.ofProductId = ofProductId;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns quickly when the same cached instance is compared with
        // itself.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof DBDownloadLessonInfo)) return false;
        DBDownloadLessonInfo other = (DBDownloadLessonInfo) o;
        // Comparison that allows null: two instances that both lack a downloadUrl are equal to
        // each other.
        return downloadUrl == null ? other.downloadUrl == null : downloadUrl.equals(other.downloadUrl);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null url, which matches equals: every instance without a url lands in the
        // same hash bucket and compares equal.
        return downloadUrl == null ? 0 : downloadUrl.hashCode();
    }
}
