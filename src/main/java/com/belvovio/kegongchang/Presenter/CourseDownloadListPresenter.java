/*
 * Builds and drives the offline-cache screen: lesson download records are read from the local
 * database, grouped into coursewares that hold modules that hold lessons, and handed to an
 * ICourseDownloadListView. The presenter switches between two views, the courseware list and the
 * lesson list of one opened courseware, tracked by isShowCourseWareDownloadView. An edit flag
 * turns taps into selection toggles instead of opening, playing or changing a download. A nested
 * callback, registered with the download manager at construction, updates the same model objects
 * in place as bytes arrive, and uses a map from database records to lesson models to find the row
 * to change. Deletions go through the download manager and are followed by rebuilding the lists
 * from the database.
 */
package com.belvovio.kegongchang.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.belvovio.kegongchang.service.DownloadService;
import com.belvovio.kegongchang.ui.activity.ActivityLocalJbitPlayer;
import com.belvovio.kegongchang.ui.model.CourseWareDownloadInfoModel;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadInfoModel;
import com.belvovio.kegongchang.ui.model.LessonDownLoadModel;
import com.belvovio.kegongchang.utils.DBLessonUtil;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.ICourseDownloadListView;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * descrption:缓存下载列表的逻辑处理
 */
public class CourseDownloadListPresenter extends BasePresenter {

    private ICourseDownloadListView courseDownloadListView;
    /**
     * Rebuilt from the database by genDownLoadInfoListForLessonInfoList. Positions passed in by
     * the view index into it, and the download callback searches it by courseware ID.
     */
    private List<CourseWareDownloadInfoModel> courseWareDownloadInfoModelList;
    /**
     * One instance, so the object registered in the constructor is the same one that
     * unRegistDownloadObserver removes.
     */
    private CourseDownloadCallback courseDownloadCallback = new CourseDownloadCallback();
    /**
     * When true, row taps flip isSelected. When false, they open a courseware, or play or change a
     * lesson download.
     */
    private boolean isEnableEdit;
    /**
     * 是否显示的是课件列表
     */
    private boolean isShowCourseWareDownloadView = true;
    /**
     * Bytes already credited to the downloading courseware for the current file. Every callback
     * except onLoading resets it to 0, so that onLoading adds only the difference since the
     * previous event.
     */
    private long tempFileSize;
    /*正在下载的课件*/
    private CourseWareDownloadInfoModel downloadingCourseWareModel;
    /*当前打开的课件*/
    private CourseWareDownloadInfoModel currentOpenCourseWareModel;
    /*list中当前打开的课件的位置*/
    private int currentGroupPosition;
    /*正在下载的课时*/
    private LessonDownLoadModel downloadingLessonModel;

    /**
     * Links each database record to the lesson model built from it, so the callbacks and
     * refreshWatchLessonProgress can edit the displayed row. Lookups go through HashMap, so a
     * record loaded later finds its model only if DBDownloadLessonInfo equality matches the stored
     * key. Entries are added on each rebuild, and nothing in this class removes them.
     */
    private Map<DBDownloadLessonInfo, LessonDownLoadModel> downLoadModelMap = new HashMap<>();

    /**
     * Registration happens here, before any list is loaded; unRegistDownloadObserver is the
     * matching removal.
     */
    public CourseDownloadListPresenter(ICourseDownloadListView courseDownloadListView) {
        this.courseDownloadListView = courseDownloadListView;
        DownloadService.getDownloadManager(context).registDownloadObserver(courseDownloadCallback);
    }

    /**
     * 加载课件下载列表数据
     */
    public void loadCourseWareDownloadList() {
        // An empty result shows the empty-state box and resets the title button. The
        // courseware-view flag is set only in the non-empty branch.
        courseWareDownloadInfoModelList = genDownLoadInfoListForLessonInfoList();
        if (!isHaveCourseWareDownload()) {
            courseDownloadListView.onHttpRequestEmptyShow("无缓存的视频", R.drawable.icon_download_no);
            courseDownloadListView.setTitleRightButtonText("编辑");
        } else {
            courseDownloadListView.refreshCourseWareDownloadList(courseWareDownloadInfoModelList);
            isShowCourseWareDownloadView = true;
        }
    }


    /**
     * 判断当前是否有课件下载
     */
    public boolean isHaveCourseWareDownload() {
        // False both before the first load (null list) and when the database held no matching
        // courseware.
        return courseWareDownloadInfoModelList != null && courseWareDownloadInfoModelList.size() != 0;
    }

    /**
     * descrption:将本地的课时下载任务列表，按课件ID重组为课件实体列表
     *
     * @return
     */
    private List<CourseWareDownloadInfoModel> genDownLoadInfoListForLessonInfoList() {
        JLog.e("获取下载的课程列表数据");
        // Distinct courseware IDs are read first, then each courseware's module IDs, then each
        // module's lesson records. The courseware, module and lesson nesting mirrors these three
        // queries.
        List<DbModel> courseWareIds = DBLessonUtil.getNewInstance().findCourseWareIdList();
        List<CourseWareDownloadInfoModel> courseWareDownloadInfoModels = new ArrayList<>();
        // The current product ID as text, compared below with the product ID stored on lesson
        // records, so that only coursewares cached under the current product are returned.
        String str_ProductIdLocal = String.valueOf(GlobalVariables.getInstance().getCurrentProductId());
        if (null != courseWareIds) {
            for (int i = 0; i < courseWareIds.size(); i++) {
                // Reset for each courseware. Each module pass overwrites it, so it ends holding
                // the product ID of the last module's first lesson.
                String str_ProductIdTemp = "";
                String courseWareId = courseWareIds.get(i).getString("ofCourseWareId");
                CourseWareDownloadInfoModel courseWareDownloadInfoModel = new CourseWareDownloadInfoModel();
                List<DbModel> courseWareModelIds = DBLessonUtil.getNewInstance().findCourseWareModelIdList(courseWareId);
                List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadInfoModels = new ArrayList<>();
                String courseWareName = "";
                int lessonCount = 0;

                for (int j = 0; j < courseWareModelIds.size(); j++) {
                    String courseWareModelId = courseWareModelIds.get(j).getString("ofCourseWareModelId");
                    CourseWareModelDownLoadInfoModel courseWareModelDownLoadInfoModel = new CourseWareModelDownLoadInfoModel();
                    List<DBDownloadLessonInfo> lessonInfos = DBLessonUtil.getNewInstance().findDownloadLessonInfoByCourseWareAndModelId(courseWareId, courseWareModelId);
                    // Index 0 is read without a size check, so each module ID returned must have
                    // at least one lesson record. That first lesson supplies the module name, the
                    // courseware name and the product ID for the whole module.
                    DBDownloadLessonInfo dbDownloadLessonInfoTemp = lessonInfos.get(0);
                    // A record saved without a product ID is stamped with the current one and
                    // written back, so it passes the filter below on later loads. A DbException is
                    // only printed, and the in-memory value is still used for this pass.
                    if (StringUtils.isEmpty(dbDownloadLessonInfoTemp.getOfProductId())) {
                        dbDownloadLessonInfoTemp.setOfProductId(str_ProductIdLocal);
                        try {
                            DBLessonUtil.getNewInstance().saveOrUpdate(dbDownloadLessonInfoTemp);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    str_ProductIdTemp = dbDownloadLessonInfoTemp.getOfProductId();
                    // The conversion also fills downLoadModelMap for these lessons, which lets the
                    // callbacks update them.
                    courseWareModelDownLoadInfoModel.lessonDownLoadModelList = convertLessonInfos2LessonModels(lessonInfos);
                    courseWareModelDownLoadInfoModel.modelName = dbDownloadLessonInfoTemp.getOfCourseWareModelName();
                    courseWareName = dbDownloadLessonInfoTemp.getOfCourseWareName();
                    // Counts every lesson record, finished or not; the finished count comes from
                    // getCourseWareFileTotalSizeAndCount.
                    lessonCount += lessonInfos.size();
                    courseWareModelDownLoadInfoModels.add(courseWareModelDownLoadInfoModel);
                }
                courseWareDownloadInfoModel.courseWareName = courseWareName;
                courseWareDownloadInfoModel.courseWareId = courseWareId;
                courseWareDownloadInfoModel.totalLessonCount = lessonCount;
                // Example: lessons finished at sizes 100 and 250, plus one still loading, give
                // totalModelSize 350 and downLoadFinishLessonCount 2.
                long[] sizeAndCount = getCourseWareFileTotalSizeAndCount(courseWareModelDownLoadInfoModels);
                courseWareDownloadInfoModel.totalModelSize = sizeAndCount[0];
                courseWareDownloadInfoModel.downLoadFinishLessonCount = (int) sizeAndCount[1];
                courseWareDownloadInfoModel.courseWareModelDownLoadInfoModelList = courseWareModelDownLoadInfoModels;

                JLog.e("str_ProductIdTemp----------" + str_ProductIdTemp + "----" + "str_ProductIdLocal-----" + str_ProductIdLocal);
                // The courseware is fully built before this check, then dropped if the last
                // module's product ID is empty or differs. For example, a stored "12" with current
                // product 13 keeps it out of the list.
                if (!StringUtils.isEmpty(str_ProductIdTemp) && str_ProductIdTemp.equals(str_ProductIdLocal)) {
                    courseWareDownloadInfoModels.add(courseWareDownloadInfoModel);
                }
            }
        }
        return courseWareDownloadInfoModels;
    }

    /**
     * descrption:根据课时下载列表模型来统计数据，数组中第一个是总大小，第二个是总课时的已下载的数量
     */
    private long[] getCourseWareFileTotalSizeAndCount(List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadInfoModelList) {
        // Status 5 is the value onSuccess assigns on completion, so only finished lessons add to
        // size and count. Partly downloaded lessons add nothing.
        long[] sizeAndCount = new long[2];
        long totalSize = 0;
        long count = 0;
        for (int i = 0; i < courseWareModelDownLoadInfoModelList.size(); i++) {
            List<LessonDownLoadModel> lessonDownLoadModelList = courseWareModelDownLoadInfoModelList.get(i).lessonDownLoadModelList;
            for (int j = 0; j < lessonDownLoadModelList.size(); j++) {
                LessonDownLoadModel lessonDownLoadModel = lessonDownLoadModelList.get(j);
                if (lessonDownLoadModel.downloadStatus == 5) {
                    totalSize += lessonDownLoadModel.totalFileSize;
                    count++;
                }
            }
        }
        sizeAndCount[0] = totalSize;
        sizeAndCount[1] = count;
        return sizeAndCount;
    }

    /**
     * descrption:转换数据并做缓存，用于之后的界面刷新
     */
    private List<LessonDownLoadModel> convertLessonInfos2LessonModels(List<DBDownloadLessonInfo> lessonInfos) {
        // Builds one display model per record, copying the name, file length, state value, URL and
        // the current and total video times.
        List<LessonDownLoadModel> lessonDownLoadModels = new ArrayList<>();
        for (DBDownloadLessonInfo lessonInfo : lessonInfos) {
            LessonDownLoadModel lessonModel = new LessonDownLoadModel();
            lessonModel.lessonName = lessonInfo.getLessonName();
            lessonModel.totalFileSize = lessonInfo.getFileLength();
            lessonModel.downloadStatus = lessonInfo.getState().value();
            lessonModel.url = lessonInfo.getDownloadUrl();
            lessonModel.currentVideoTime = lessonInfo.getCurrentTime();
            lessonModel.totalVideoTime = lessonInfo.getTotalTime();
            lessonDownLoadModels.add(lessonModel);
            // The key is the record object itself. The returned list and the map share the same
            // model instances, so later in-place edits made through the map show up in the list.
            downLoadModelMap.put(lessonInfo, lessonModel);
        }
        return lessonDownLoadModels;
    }

    public void calStorageInfo() {

    }

    /**
     * 课件下载模块列表中，点击事件
     *
     * @param groupPosition
     * @param tv            全选按钮
     */
    public void selectOrLoadModelDownloadListCourseWare(int groupPosition, TextView tv) {
        // Positions past the end of the list are ignored without any feedback.
        if (groupPosition < courseWareDownloadInfoModelList.size()) {
            if (isEnableEdit) {
                CourseWareDownloadInfoModel courseWareDownloadInfoModel = courseWareDownloadInfoModelList.get(groupPosition);
                // The item is flipped first, and then the loop checks whether all items share the
                // new value. After selecting, flag stays true only if nothing is unselected; after
                // deselecting, only if nothing is selected.
                courseWareDownloadInfoModel.isSelected = !courseWareDownloadInfoModel.isSelected;
                boolean flag = true;
                if (courseWareDownloadInfoModel.isSelected) {
                    for (CourseWareDownloadInfoModel infoModel : courseWareDownloadInfoModelList) {
                        if (!infoModel.isSelected) {
                            flag = false;
                            break;
                        }
                    }
                } else {
                    for (CourseWareDownloadInfoModel infoModel : courseWareDownloadInfoModelList) {
                        if (infoModel.isSelected) {
                            flag = false;
                            break;
                        }
                    }
                }
                // Runs only when this toggle made all items selected or all unselected. selectAll
                // then sets every flag to match this toggle and sets the button text, so the
                // label follows the selection.
                if (flag) {
                    selectAll(courseWareDownloadInfoModel.isSelected ? "全选" : "全部取消");
                }
                // Redraws even when flag is false, because selectAll refreshes only in the
                // all-same case.
                courseDownloadListView.refreshCourseWareDownloadList();
            } else {
                // Outside edit mode, a tap opens that courseware's lesson list.
                loadModelDownloadList(groupPosition);
            }
        }
    }

    /**
     * 点击选择哪些课时视频，或者是继续下载或者开始下载
     *
     * @param groupPosition
     * @param childPosition
     * @param tv            全选按钮
     */
    public void selectOrChangeDownloadState(int groupPosition, int childPosition, TextView tv) {
        // Both positions are relative to the opened courseware, so loadModelDownloadList must have
        // set currentOpenCourseWareModel before this runs.
        LessonDownLoadModel lessonDownLoadModel = currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList.get(groupPosition).lessonDownLoadModelList.get(childPosition);
        if (isEnableEdit) {
            lessonDownLoadModel.isSelected = !lessonDownLoadModel.isSelected;
            boolean flag = true;
            for (CourseWareModelDownLoadInfoModel item : currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList) {
                for (LessonDownLoadModel model : item.lessonDownLoadModelList) {
                    // Compares every lesson with the toggled lesson's new value; any mismatch
                    // clears flag.
                    if (model.isSelected != lessonDownLoadModel.isSelected) {
                        flag = false;
                        break;
                    }
                }
            }
            // Same rule as in the courseware list: once every lesson of every module of the open
            // course is selected, or none is, selectAll updates the flags and the button label.
            if (flag) {
                selectAll(lessonDownLoadModel.isSelected ? "全选" : "全部取消");
            }
            courseDownloadListView.refreshLessonDownloadList();
        } else {
            // Only lessons in status 5, the value set on download success, are played. Any other
            // status is passed to the download manager together with the URL.
            if (lessonDownLoadModel.downloadStatus == 5) {
                //播放
                TencentMtaUtils.trackEventWithProduct((Activity) courseDownloadListView, "playDownloadVideo");
                // Every status except 6 leaves without playing. The listed statuses have already
                // shown a toast in checkUserProductStatus.
                int productState = checkUserProductStatus();
                if (productState != 6) {
                    return;
                }
                // The record is read again by URL so the player gets fields not kept on the
                // display model, such as the save path, lyrics and study progress. If no record is
                // found, nothing happens.
                DBDownloadLessonInfo lessonInfo = DBLessonUtil.getNewInstance().findDownloadLessonInfoByUrl(lessonDownLoadModel.url);
                if (lessonInfo != null) {
                    String playurl;
                    // HLS playlists (.m3u8) are played through a local HTTP server by putting a
                    // local HTTP origin in front of the saved file path. Other files are opened
                    // directly by their saved path.
                    if (lessonInfo.getDownloadUrl().endsWith(".m3u8")) {
                        String m3u8LocalPath = lessonInfo.getFileSavePath();
                        playurl = "http://127.0.0.1:12356" + m3u8LocalPath;
                    } else {
                        playurl = lessonInfo.getFileSavePath();
                    }
                    Intent intent = new Intent((Activity) courseDownloadListView, ActivityLocalJbitPlayer.class);
                    intent.putExtra("filePath", playurl);
                    intent.putExtra("coursewareId", lessonInfo.getOfCourseWareId());
                    intent.putExtra("coursewareCode", lessonInfo.getOfCourseWareCode());
                    intent.putExtra("currentVideoTime", lessonInfo.getCurrentTime());
                    intent.putExtra("lessonLrc", lessonInfo.getLrc());
                    intent.putExtra("skillPointId", lessonInfo.getOfSkillPointId());
                    // The module ID and lesson part ID joined with an underscore; for example,
                    // module "m3" and part "p7" give "m3_p7".
                    intent.putExtra("lessonLocation", lessonInfo.getOfCourseWareModelId()+"_"+lessonInfo.getOfLessonPartId());
                    intent.putExtra("studyResultMapStr", lessonInfo.getOfStudyResultMapStr());
                    JLog.e("活动的角标位置" + lessonInfo.getOfCourseWareModelId()+"_"+lessonInfo.getOfLessonPartId() + "技能点id:" + lessonInfo.getOfSkillPointId() + "学习进度的字符串:" + lessonInfo.getOfStudyResultMapStr());
                    // Started for a result. refreshWatchLessonProgress can later copy the saved
                    // watch times back into the list row.
                    courseDownloadListView.goToLocalPlayerForResult(intent);
                }
            } else {
                // The manager receives the URL and the current status; this branch changes no
                // model fields itself.
                DownloadService.getDownloadManager(context).changeLessonDownloadState(lessonDownLoadModel.url, lessonDownLoadModel.downloadStatus);
            }
        }
    }

    /**
     * 进入选择课时的模块
     *
     * @param groupPosition
     */
    public void loadModelDownloadList(int groupPosition) {
        // Stores both the model and its index. deleteSelectLesson later uses the index to pick the
        // courseware again from a rebuilt list.
        currentOpenCourseWareModel = courseWareDownloadInfoModelList.get(groupPosition);
        currentGroupPosition = groupPosition;
        resetLessonDownloadList();
        isShowCourseWareDownloadView = false;
    }

    /**
     * 从课时界面回到课件界面
     */
    public void backCourseWareDownloadList() {
        // Edit mode is switched off on return. The courseware list is rebuilt from the database,
        // so deletions and counts from the lesson view show up.
        isShowCourseWareDownloadView = true;
        isEnableEdit = false;
        resetCourseWareDownloadList(isEnableEdit);
        courseDownloadListView.hideAllSelectButtons();
        courseDownloadListView.setTitleRightButtonText("编辑");
        courseDownloadListView.refreshStorageInfoView();
        courseDownloadListView.setAllSelectTextView("全选");
    }

    /**
     * 回到课件列表，动态更新列表数据
     *
     * @param isEnableEdit
     */
    private void resetCourseWareDownloadList(boolean isEnableEdit) {
        courseDownloadListView.setCourseWareTitle("离线缓存");
        courseWareDownloadInfoModelList = genDownLoadInfoListForLessonInfoList();
        // Reset even when empty, so that no deleted row stays under the empty box.
        courseDownloadListView.resetCourseWareDownloadListAdapter(courseWareDownloadInfoModelList, isEnableEdit);
        if (!isHaveCourseWareDownload()) {
            courseDownloadListView.onHttpRequestEmptyShow("无缓存的视频", R.drawable.icon_download_no);
            courseDownloadListView.setTitleRightButtonText("编辑");
            // The cache info view is shown only when nothing is left to list.
            courseDownloadListView.showCacheInfo();
        }
    }


    /**
     * 动态更新课时的数据，修改课时的状态，例如下载中/未下载/以下载
     */
    private void resetLessonDownloadList() {
        // Gives the adapter the opened courseware's own module list. Changes made by the callback
        // or by selection show up on a refresh, without a rebuild.
        courseDownloadListView.resetLessonDownloadListAdapter(currentOpenCourseWareModel.courseWareName, currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList);
    }

    /**
     * 切换是课件列表还是课时列表
     */
    public void changeIsShowCourseWareDownloadView() {
        // A plain toggle. Unlike loadModelDownloadList and backCourseWareDownloadList, it loads
        // and resets nothing.
        isShowCourseWareDownloadView = !isShowCourseWareDownloadView;
    }

    /**
     * 刷新当前显示的适配器的刷新
     */
    private void refreshLoadingView() {
        // Progress callbacks redraw only the list on screen; the other list picks up the changes
        // when it is next reset.
        if (isShowCourseWareDownloadView) {
            courseDownloadListView.refreshCourseWareDownloadList();
        } else {
            courseDownloadListView.refreshLessonDownloadList();
        }
    }

    /**
     * 切换隐藏或者显示列表复选按钮
     */
    public void changeIsEnableEdit() {
        // The new flag goes only to the adapter on screen, so it can show or hide its checkboxes;
        // the hidden list is not told.
        this.isEnableEdit = !this.isEnableEdit;
        if (isShowCourseWareDownloadView) {
            courseDownloadListView.refreshCourseWareDownloadList(isEnableEdit);
        } else {
            courseDownloadListView.refreshLessonDownloadList(isEnableEdit);
        }
    }

    public boolean isEnableEdit(){
        return isEnableEdit;
    }

    /**
     * 返回当前是否是课件下载列表
     *
     * @return
     */
    public boolean isShowCourseWareDownloadView() {
        return isShowCourseWareDownloadView;
    }

    /**
     * 删除待删除列表
     */
    public void submitDeleteList() {
        // The current view decides what is deleted: either selected coursewares with all their
        // lessons, or selected lessons of the open courseware.
        if (isShowCourseWareDownloadView) {
            deleteSelectCourseWare();
            courseWareDownloadInfoModelList = genDownLoadInfoListForLessonInfoList();
            // Refreshed even when empty, so that no deleted row stays under the empty box.
            courseDownloadListView.refreshCourseWareDownloadList(courseWareDownloadInfoModelList);
            if (!isHaveCourseWareDownload()) {
                courseDownloadListView.onHttpRequestEmptyShow("无缓存的视频", R.drawable.icon_download_no);
                courseDownloadListView.setTitleRightButtonText("编辑");
            }
        } else {
            deleteSelectLesson();
        }
        // Storage info is refreshed after either kind of delete.
        courseDownloadListView.refreshStorageInfoView();
    }

    /**
     * 删除待删除的课时
     */
    private void deleteSelectLesson() {
        // One pass counts all lessons and the selected ones, deleting each selected lesson's
        // record and file along the way.
        int lessonTotalCount = 0;
        int lessonSelectCount = 0;
        List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadInfoModels = currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList;
        for (int i = 0; i < courseWareModelDownLoadInfoModels.size(); i++) {
            List<LessonDownLoadModel> lessonDownLoadModels = courseWareModelDownLoadInfoModels.get(i).lessonDownLoadModelList;
            for (int j = 0; j < lessonDownLoadModels.size(); j++) {
                lessonTotalCount++;
                LessonDownLoadModel lessonDownLoadModel = lessonDownLoadModels.get(j);
                if (lessonDownLoadModel.isSelected) {
                    DownloadService.getDownloadManager(context).deleteDBLessonRecordAndFile(lessonDownLoadModel.url);
                    lessonSelectCount++;
                }
            }
        }
        // If every lesson was selected, the courseware no longer exists in the database, so the
        // view returns to the courseware list. For example, deleting 4 of 4 returns, while 3 of 4
        // stays.
        if (lessonSelectCount == lessonTotalCount) {
            backCourseWareDownloadList();
        } else {
            // The list is rebuilt and the courseware at the saved index is taken as the open one.
            // If that index is now past the end, the lesson list is not refreshed.
            courseWareDownloadInfoModelList = genDownLoadInfoListForLessonInfoList();
            if (currentGroupPosition < courseWareDownloadInfoModelList.size()) {
                currentOpenCourseWareModel = courseWareDownloadInfoModelList.get(currentGroupPosition);
                courseDownloadListView.refreshLessonDownloadList(currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList);
            }
        }
    }

    /**
     * 删除待删除的课件
     */
    private void deleteSelectCourseWare() {
        // Deletes every lesson of each selected courseware. The caller rebuilds the list
        // afterwards.
        for (int i = 0; i < courseWareDownloadInfoModelList.size(); i++) {
            CourseWareDownloadInfoModel courseWareDownloadInfoModel = courseWareDownloadInfoModelList.get(i);
            if (courseWareDownloadInfoModel.isSelected) {
                deleteLessonForCourseWare(courseWareDownloadInfoModel);
            }
        }
    }

    /**
     * 删除当前选中的课件的所有课时
     */
    private void deleteLessonForCourseWare(CourseWareDownloadInfoModel courseWareDownloadInfoModel) {
        List<CourseWareModelDownLoadInfoModel> list = courseWareDownloadInfoModel.courseWareModelDownLoadInfoModelList;
        for (int i = 0; i < list.size(); i++) {
            List<LessonDownLoadModel> lessonDownLoadModels = list.get(i).lessonDownLoadModelList;
            for (int j = 0; j < lessonDownLoadModels.size(); j++) {
                LessonDownLoadModel lessonDownLoadModel = lessonDownLoadModels.get(j);
                // Selections inside the courseware play no part here: every lesson URL of the
                // courseware is deleted.
                DownloadService.getDownloadManager(context).deleteDBLessonRecordAndFile(lessonDownLoadModel.url);
            }
        }
    }

    /**
     * 是否已选择了待删除的列表
     *
     * @return
     */
    public boolean isHaveSelectedDownload() {
        boolean isHaveSelected = false;
        if (isShowCourseWareDownloadView) {
            for (int i = 0; i < courseWareDownloadInfoModelList.size(); i++) {
                CourseWareDownloadInfoModel courseWareDownloadInfoModel = courseWareDownloadInfoModelList.get(i);
                if (courseWareDownloadInfoModel.isSelected) {
                    isHaveSelected = true;
                    break;
                }
            }
        } else {
            // In the lesson view, selection is read from the opened courseware's modules, the same
            // objects the adapter shows.
            List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadInfoModels = currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList;
            for (int i = 0; i < courseWareModelDownLoadInfoModels.size(); i++) {
                List<LessonDownLoadModel> lessonDownLoadModels = courseWareModelDownLoadInfoModels.get(i).lessonDownLoadModelList;
                for (int j = 0; j < lessonDownLoadModels.size(); j++) {
                    LessonDownLoadModel lessonDownLoadModel = lessonDownLoadModels.get(j);
                    if (lessonDownLoadModel.isSelected) {
                        isHaveSelected = true;
                        break;
                    }
                }
            }
        }
        return isHaveSelected;
    }

    /**
     * 停止所有的下载任务
     */
    public void stopDownloadService() {
        DownloadService.stopDownloadService();
    }

    /**
     * 开始下载任务
     */
    public void startDownload() {
        DownloadService.startDownload();
    }

    /**
     * 判断当前是否存研下载任务
     *
     * @return
     */
    public boolean isHaveDownloading() {
        return DownloadService.isHaveDownloading();
    }

    /**
     * 解绑下载管理器的回调
     */
    public void unRegistDownloadObserver() {
        // Removes the callback instance the constructor registered. The callback is an inner
        // class, so it refers to this presenter.
        DownloadService.getDownloadManager(context).unRegistDownloadObserver(courseDownloadCallback);
    }

    /**
     * 回看进度刷新
     *
     * @param downloadLessonUrl
     */
    public void refreshWatchLessonProgress(String downloadLessonUrl) {
        // Null or empty URLs are ignored. The record is read again to get the watch times the
        // player saved, and these are copied onto the cached model found through downLoadModelMap.
        if (!StringUtils.isEmpty(downloadLessonUrl)) {
            DBDownloadLessonInfo dbDownloadLessonInfo = DBLessonUtil.getNewInstance().findDownloadLessonInfoByUrl(downloadLessonUrl);
            LessonDownLoadModel lessonDownLoadModel = downLoadModelMap.get(dbDownloadLessonInfo);
            lessonDownLoadModel.currentVideoTime = dbDownloadLessonInfo.getCurrentTime();
            lessonDownLoadModel.totalVideoTime = dbDownloadLessonInfo.getTotalTime();
            refreshLoadingView();
        }
    }

    /**
     * descrption:下载的回调
     */
    class CourseDownloadCallback extends RequestCallBack<File> {

        /**
         * Each handler asks the download manager which record is active, resolves it to the
         * displayed courseware and lesson models, edits them in place and redraws. On success, the
         * courseware's finished count goes up by one and the lesson gets status 5, which
         * getCourseWareFileTotalSizeAndCount counts as finished.
         */
        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Reset so that the next file's progress starts from zero in onLoading.
            tempFileSize = 0;
            DBDownloadLessonInfo downloadingLessonInfo = DownloadService.getDownloadManager(context).getCurrentDownloadLessonInfo();
            if (downloadingLessonInfo != null) {
                // If no record is active, the courseware found by an earlier callback is kept and
                // updated.
                downloadingCourseWareModel = findCourseWareModelById(downloadingLessonInfo.getOfCourseWareId());
            }
            if (downloadingCourseWareModel != null) {
                downloadingCourseWareModel.isDownloading = false;
                downloadingCourseWareModel.downLoadFinishLessonCount++;
            }
            if (downloadingLessonModel != null) {
                downloadingLessonModel.downloadStatus = 5;
            }
            //下载完成后需要增加存储信息中已用空间大小
            courseDownloadListView.addWillUseFileSize();
            refreshLoadingView();
        }


        @Override
        public void onStart() {
            // The lesson model for a new file is looked up here, so downloadingLessonModel is set
            // before the first progress event.
            tempFileSize = 0;
            DBDownloadLessonInfo downloadingLessonInfo = DownloadService.getDownloadManager(context).getCurrentDownloadLessonInfo();
            if (downloadingLessonInfo != null) {
                downloadingCourseWareModel = findCourseWareModelById(downloadingLessonInfo.getOfCourseWareId());
                downloadingLessonModel = downLoadModelMap.get(downloadingLessonInfo);
            }
            if (downloadingCourseWareModel != null) {
                downloadingCourseWareModel.isDownloading = true;
            }
            refreshLoadingView();
        }

        @Override
        public void onCancelled() {
            tempFileSize = 0;
            if (downloadingLessonModel != null) {
                // Cancel and failure touch only the lesson row: status 4 on cancel, 3 on failure.
                // The courseware's isDownloading flag is left as it was.
                downloadingLessonModel.downloadStatus = 4;
                refreshLoadingView();
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            DBDownloadLessonInfo downloadingLessonInfo = DownloadService.getDownloadManager(context).getCurrentDownloadLessonInfo();
            if (downloadingLessonInfo != null) {
                // Looked up again on every progress event, so the updates follow whichever record
                // the manager reports as current.
                downloadingCourseWareModel = findCourseWareModelById(downloadingLessonInfo.getOfCourseWareId());
                downloadingLessonModel = downLoadModelMap.get(downloadingLessonInfo);
            }
            if (downloadingCourseWareModel != null) {
                // Adds only the bytes received since the last event. With tempFileSize at 0,
                // events at 300 and 700 add 300 and then 400, which makes 700 for this file.
                downloadingCourseWareModel.downLoadFinishModelSize += current - tempFileSize;
                tempFileSize = current;
                downloadingCourseWareModel.isDownloading = true;
            }
            if (downloadingLessonModel != null) {
                // Status 2 marks the row as in progress, and its sizes follow each event's totals.
                downloadingLessonModel.downloadStatus = 2;
                downloadingLessonModel.totalFileSize = total;
                downloadingLessonModel.currentFileSize = current;
            }
            refreshLoadingView();
        }

        @Override
        public void onFailure(HttpException e, String s) {
            tempFileSize = 0;
            if (downloadingLessonModel != null) {
                // Redraws only when a lesson model is known.
                downloadingLessonModel.downloadStatus = 3;
                refreshLoadingView();
            }
        }
    }

    /**
     * 根据课件ID查找显示列表的数据
     *
     * @param ofCourseWareId
     * @return
     */
    private CourseWareDownloadInfoModel findCourseWareModelById(String ofCourseWareId) {
        // A linear search comparing IDs with StringUtils.equals, so a null ID matches only a null
        // courseWareId. Returns null when nothing matches.
        CourseWareDownloadInfoModel courseWareDownloadInfoModel;
        for (int i = 0; i < courseWareDownloadInfoModelList.size(); i++) {
            courseWareDownloadInfoModel = courseWareDownloadInfoModelList.get(i);
            if (StringUtils.equals(courseWareDownloadInfoModel.courseWareId, ofCourseWareId)) {
                return courseWareDownloadInfoModel;
            }
        }
        return null;
    }


    /**
     * 全选按钮实现方法
     *
     * @param text
     */
    public void selectAll(String text) {
        // The text is the button's current label. "全选" selects everything and switches the label
        // to "全部取消"; any other text deselects everything and switches the label back to "全选".
        if (isShowCourseWareDownloadView) {
            if (StringUtils.equals(text, "全选")) {
                setCourseWareAllSelect(true);
                courseDownloadListView.setAllSelectTextView("全部取消");
            } else {
                setCourseWareAllSelect(false);
                courseDownloadListView.setAllSelectTextView("全选");
            }
            courseDownloadListView.refreshCourseWareDownloadList();
        } else {
            if (StringUtils.equals(text, "全选")) {
                setLessonAllSelect(true);
                courseDownloadListView.setAllSelectTextView("全部取消");
            } else {
                setLessonAllSelect(false);
                courseDownloadListView.setAllSelectTextView("全选");
            }
            courseDownloadListView.refreshLessonDownloadList();

        }
    }

    /**
     * 全选控制点击事件
     *
     * @param isAllSelect
     */
    private void setLessonAllSelect(boolean isAllSelect) {
        // Applies to every lesson of every module in the opened courseware, not only the rows on
        // screen.
        List<CourseWareModelDownLoadInfoModel> list = currentOpenCourseWareModel.courseWareModelDownLoadInfoModelList;
        for (int i = 0; i < list.size(); i++) {
            CourseWareModelDownLoadInfoModel item = list.get(i);
            for (int j = 0; j < item.lessonDownLoadModelList.size(); j++) {
                LessonDownLoadModel lessonDownLoadModel = item.lessonDownLoadModelList.get(j);
                lessonDownLoadModel.isSelected = isAllSelect;
            }
        }
    }

    /**
     * 全选课件
     *
     * @param isAllSelect
     */
    private void setCourseWareAllSelect(boolean isAllSelect) {
        // Sets the flag on every listed courseware; the caller sets the label and redraws.
        for (int i = 0; i < courseWareDownloadInfoModelList.size(); i++) {
            CourseWareDownloadInfoModel courseWareDownloadInfoModel = courseWareDownloadInfoModelList.get(i);
            courseWareDownloadInfoModel.isSelected = isAllSelect;
        }
    }

    /**
     * 检查产品是否可以进行缓存播放
     */
    private int checkUserProductStatus() {
        // Shows a toast for each listed blocked status and returns the status unchanged. Status 6
        // returns silently; any unlisted value also returns without a toast, and the caller then
        // refuses playback.
        int status = GlobalVariables.getInstance().getCurrentProduct().getStatus();
        switch (status) {
            case -1:
                ToastUtils.showToast("亲，您的产品已经结业，无法使用此功能~如有疑问，请联系support@service.example");
                return status;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ToastUtils.showToast("亲，您的产品未激活，无法使用此功能~如有疑问，请联系support@service.example");
                return status;

            case -4:
                ToastUtils.showToast("亲，您已退学，无法使用此功能~如有疑问，请联系support@service.example");
                return status;

            case 0:
                ToastUtils.showToast("亲，您的产品已经作废，无法使用此功能~如有疑问，请联系support@service.example");
                return status;

            case -3:
                ToastUtils.showToast("亲，您已休学，无法使用此功能~如有疑问，请联系support@service.example");
                return status;

            case -2:
                ToastUtils.showToast("亲，您的产品已经过期，无法使用此功能~如有疑问，请联系support@service.example");
                return status;

            case 6:
                return status;
        }
        return status;
    }
}
