/*
 * Fills a two-level expandable list where each group is a courseware module and each child row is
 * one lesson download, showing download state or, once downloaded, watch progress and a
 * study-status icon. getChildView binds a row from the shared list. For a finished download it
 * reads the lesson's stored DBDownloadLessonInfo record by URL and looks up the lesson in that
 * record's "id:status" string with findLessonStatus. While num is still 0, binding such a row also
 * calls getCoursewareStudyProgress. That method posts to the server, writes the returned statuses
 * into the same record and calls notifyDataSetChanged, so the next bind shows them.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.course.LocalStudyProgressResult;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadInfoModel;
import com.belvovio.kegongchang.ui.model.LessonDownLoadModel;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.DBLessonUtil;
import com.belvovio.kegongchang.utils.DensityUtil;
import com.belvovio.kegongchang.utils.StorageUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * @des 课件下载适配器
 */
public class LessonDownloadAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, convert dp to pixels and build the HTTP callback.
     */
    private Context context;

    /**
     * Seventeen ring frames for a running download, indexed by percent / 6.25, so 0–100% maps to
     * indexes 0–16; for example 50% gives 8.
     */
    private static final int[] circleProgressArray = {R.drawable.circle_progress_00, R.drawable.circle_progress_01,
            R.drawable.circle_progress_02, R.drawable.circle_progress_03,
            R.drawable.circle_progress_04, R.drawable.circle_progress_05,
            R.drawable.circle_progress_06, R.drawable.circle_progress_07,
            R.drawable.circle_progress_08, R.drawable.circle_progress_09,
            R.drawable.circle_progress_10, R.drawable.circle_progress_11,
            R.drawable.circle_progress_12, R.drawable.circle_progress_13,
            R.drawable.circle_progress_14, R.drawable.circle_progress_15,
            R.drawable.circle_progress_16};

    /**
     * Group data: each element is one module whose lessonDownLoadModelList holds that module's
     * child rows; the adapter reads it on every count and bind.
     */
    private List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadModelList;
    /**
     * The lesson of the row most recently bound; getChildView overwrites it on every call, so it
     * only means something during one bind.
     */
    private LessonDownLoadModel lessonDownLoadModel;

    private boolean isCanEdit;//这个标志位代表是否展示checkbox，true 表示允许展示，false表示不允许展示
    //用于显示离线学习进度
    private LocalStudyProgressResult mLocalStudyProgressResult;
    /**
     * Whether the row being bound shows finished; set again for every row, so that a row under
     * 100% watched that is not finished switches to the learning icon.
     */
    private Boolean learnFinsh = false;

    /**
     * Assigned only inside the progress success callback, just before saving the updated record.
     */
    private DBLessonUtil dbLessonUtil;

    /**
     * Last "id:status,id:status" string built from a progress response, in the same format findLessonStatus
     * parses.
     */
    private String localStudyResultMapStr = "";

    /**
     * 0 until the first progress request answers, with either success or failure. While it is 0,
     * every bind of a downloaded row with a stored record starts a request, so several can be in
     * flight before the first reply sets it to 1.
     */
    private int num = 0;

    /**
     * Keeps the caller's list object itself and starts with progress fetching enabled.
     */
    public LessonDownloadAdapter(Context context, List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadModelList) {
        this.context = context;
        this.courseWareModelDownLoadModelList = courseWareModelDownLoadModelList;
        num = 0;
    }

    @Override
    public int getGroupCount() {

        return courseWareModelDownLoadModelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child list must be non-null, or this throws.
        return courseWareModelDownLoadModelList.get(groupPosition).lessonDownLoadModelList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return courseWareModelDownLoadModelList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return courseWareModelDownLoadModelList
                .get(groupPosition).lessonDownLoadModelList
                .get(childPosition);
    }

    /**
     * Ids are simply the positions passed in.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    /**
     * Module header row, using the holder kept in the view's tag so recycled views skip
     * findViewById.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseWareTitleViewHolder courseWareViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlistview_group_courseware, null);
            courseWareViewHolder = new CourseWareTitleViewHolder();
            courseWareViewHolder.tv_course_ware_model_name = (TextView) convertView.findViewById(R.id.tv_course_ware_model_name);
            convertView.setTag(courseWareViewHolder);
        } else {
            courseWareViewHolder = (CourseWareTitleViewHolder) convertView.getTag();
        }
        courseWareViewHolder.tv_course_ware_model_name.setText(courseWareModelDownLoadModelList.get(groupPosition).modelName);
        return convertView;
    }

    /**
     * @param isLastChild 是否是课件下最后一项
     * @des 课件列表
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Binds one lesson row. The recycled view may still show another lesson's state, so
        // everything shared is reset first. Then comes one of two layouts. A finished download
        // (status 5) shows its study status, size and watch progress. Any other status shows a
        // 30dp progress circle. The final switch then sets the circle and text for each download
        // status.
        LessonViewLoadingHolder lessonViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlistview_child_lesson_loading, null);
            lessonViewHolder = new LessonViewLoadingHolder();
            lessonViewHolder.iv_check_download = (ImageView) convertView.findViewById(R.id.iv_check_download);//是否选择
            lessonViewHolder.img_lesson_status = (ImageView) convertView.findViewById(R.id.img_lesson_status);//学习状态图标

            lessonViewHolder.tv_lesson_download_info = (TextView) convertView.findViewById(R.id.tv_lesson_download_info);//课件总大小信息  已下载Mb  /总大小 xxMB
            lessonViewHolder.tv_lesson_name = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            lessonViewHolder.tv_lesson_download_progress_info = (TextView) convertView.findViewById(R.id.tv_lesson_download_progress_info);//下载百分比
            lessonViewHolder.fl_lesson_download_progress_info_root = (FrameLayout) convertView.findViewById(R.id.fl_lesson_download_progress_info_root);//圆形背景
            lessonViewHolder.v_lesson_download_progress_state = convertView.findViewById(R.id.v_lesson_download_progress_state);//三种状态的背景图片，暂停，重试，等待
            lessonViewHolder.rl_watch_lesson_progress_root = (RelativeLayout) convertView.findViewById(R.id.rl_watch_lesson_progress_root);
            lessonViewHolder.tv_watch_lesson_progress = (TextView) convertView.findViewById(R.id.tv_watch_lesson_progress);//观看信息
            lessonViewHolder.pb_watch_lesson_progress = (ProgressBar) convertView.findViewById(R.id.pb_watch_lesson_progress);//观看进度
            convertView.setTag(lessonViewHolder);
        } else {
            lessonViewHolder = (LessonViewLoadingHolder) convertView.getTag();
        }
        // learnFinsh and the icon are shared across rows; clearing them here stops a previous
        // row's finished state from leaking into this one.
        learnFinsh = false;
        lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_noplay);
        lessonDownLoadModel =
                courseWareModelDownLoadModelList
                        .get(groupPosition)
                        .lessonDownLoadModelList
                        .get(childPosition);

        // The cast assumes the circle's parent in the row layout is a RelativeLayout; its width is
        // changed below to show or hide the circle.
        RelativeLayout.LayoutParams fl_lesson_download_progress_info_rootLP = (RelativeLayout.LayoutParams) lessonViewHolder.fl_lesson_download_progress_info_root.getLayoutParams();

        /**
         * 这里是选择的区域
         */
        if (isCanEdit) {
            // In edit mode the checkbox replaces the status icon, and its image follows the
            // lesson's isSelected flag.
            lessonViewHolder.iv_check_download.setVisibility(View.VISIBLE);
            lessonViewHolder.img_lesson_status.setVisibility(View.GONE);
            if (lessonDownLoadModel.isSelected) {
                lessonViewHolder.iv_check_download.setImageResource(R.drawable.check_course_download_select);
            } else {
                lessonViewHolder.iv_check_download.setImageResource(R.drawable.check_course_download_select_no);
            }
        } else {//这里是不能被选择的区域
            // Outside edit mode only the status icon shows.
            lessonViewHolder.iv_check_download.setVisibility(View.GONE);
            lessonViewHolder.img_lesson_status.setVisibility(View.VISIBLE);
        }


        //课件的名称
        lessonViewHolder.tv_lesson_name.setText(lessonDownLoadModel.lessonName);
        // 5 表示下载完成
        if (lessonDownLoadModel.downloadStatus == 5) {

            /**
             * 播放过的课件，刷新出播放进度  并根据当前的播放状态更改ui
             */
            DBDownloadLessonInfo dbDownloadLessonInfo = DBLessonUtil.getNewInstance().findDownloadLessonInfoByUrl(lessonDownLoadModel.url);
            // Starts a server fetch for this lesson's module only before the first response; later
            // binds rely on the status string already saved in the record.
            if (num == 0 && dbDownloadLessonInfo != null) {
                getCoursewareStudyProgress(dbDownloadLessonInfo.getOfCourseWareId(), dbDownloadLessonInfo.getOfSkillPointId(), lessonDownLoadModel);
            }
            // Reads the record a second time by URL. If this lookup gives null but the first did
            // not, the else branch below applies the same status mapping to the first record.
            DBDownloadLessonInfo dbDownloadLessonInfo01 = DBLessonUtil.getNewInstance().findDownloadLessonInfoByUrl(lessonDownLoadModel.url);
            if (dbDownloadLessonInfo01 != null) {
                // Key is the text before the last underscore of "modelId_partId"; for model "7"
                // and part "3" the string "7_3" gives "7".
                String lessionId = StringUtils.substringBeforeLast(dbDownloadLessonInfo01.getOfCourseWareModelId() + "_" + dbDownloadLessonInfo01.getOfLessonPartId(), "_");
                String coreLesson = dbDownloadLessonInfo01.getOfStudyResultMapStr();
                if (coreLesson != null && lessionId != null) {
                    // findLessonStatus returns "" for a missing key, which matches no case and leaves the
                    // default icon set at the start of the bind.
                    String status = findLessonStatus(coreLesson, lessionId);
                    JLog.e("下载时候的状态", lessionId + ":" + status);
                    // Status letters map to icons: "i" learning, "c" finished (also sets
                    // learnFinsh), "n" not played, "s" pass.
                    switch (status) {
                        case "i":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_learning);
                            break;
                        case "c":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_learnfinish);
                            learnFinsh = true;
                            break;
                        case "n":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_noplay);
                            break;
                        case "s":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_pass);
                            break;
                    }
                }
            }else if(dbDownloadLessonInfo!=null){
                // Same key building and icon mapping as above, taken from the first lookup's
                // record.
                String lessionId = StringUtils.substringBeforeLast(dbDownloadLessonInfo.getOfCourseWareModelId() + "_" + dbDownloadLessonInfo.getOfLessonPartId(), "_");
                String coreLesson = dbDownloadLessonInfo.getOfStudyResultMapStr();
                if (coreLesson != null && lessionId != null) {
                    String status = findLessonStatus(coreLesson, lessionId);
                    JLog.e("下载时候的状态", lessionId + ":" + status);
                    switch (status) {
                        case "i":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_learning);
                            break;
                        case "c":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_learnfinish);
                            learnFinsh = true;
                            break;
                        case "n":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_noplay);
                            break;
                        case "s":
                            lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_pass);
                            break;
                    }
                }
            }

            // A finished download hides the progress circle by giving it zero width.
            fl_lesson_download_progress_info_rootLP.width = 0;
            lessonViewHolder.fl_lesson_download_progress_info_root.setLayoutParams(fl_lesson_download_progress_info_rootLP);
            // Shows the total file size in MB in place of downloaded/total.
            float currentFileSizeMB01 = StorageUtils.convertByteToMB(lessonDownLoadModel.totalFileSize);
            lessonViewHolder.tv_lesson_download_info.setText(BusinessUtils.formatFloat(currentFileSizeMB01) + "MB");//课件大小
            // With no watch time recorded at all, the watch-progress bar stays hidden and the icon
            // is left as set by the status string.
            if (lessonDownLoadModel.totalVideoTime == 0 && lessonDownLoadModel.currentVideoTime == 0) {
                lessonViewHolder.rl_watch_lesson_progress_root.setVisibility(View.GONE);

            } else if (lessonDownLoadModel.totalVideoTime != 0 || lessonDownLoadModel.currentVideoTime != 0) {
                // The bar uses raw times, max = totalVideoTime and progress = currentVideoTime,
                // with the formatted percentage as text.
                lessonViewHolder.rl_watch_lesson_progress_root.setVisibility(View.VISIBLE);
                lessonViewHolder.tv_watch_lesson_progress.setText("已播放" +
                        BusinessUtils.formatProgress(lessonDownLoadModel.currentVideoTime, lessonDownLoadModel.totalVideoTime));
                lessonViewHolder.pb_watch_lesson_progress.setMax(lessonDownLoadModel.totalVideoTime);
                lessonViewHolder.pb_watch_lesson_progress.setProgress(lessonDownLoadModel.currentVideoTime);
                // When the formatted progress reads exactly "100%", the row is shown finished
                // whatever the stored status said.
                if (BusinessUtils.formatProgress(lessonDownLoadModel.currentVideoTime, lessonDownLoadModel.totalVideoTime).equals("100%")) {
                    lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_learnfinish);
                    learnFinsh = true;
                } else {
                    // Below 100%, the learning icon replaces the status icon unless the status
                    // string already marked the lesson finished; for example a "c" lesson at 40%
                    // keeps the finished icon.
                    if (!learnFinsh) {
                        //设置为学习中
                        lessonViewHolder.img_lesson_status.setImageResource(R.drawable.icon_learning);
                        JLog.e("离线状态也走了");
                    }
                }
            }
        } else {
            // Not yet downloaded: the circle gets its 30dp width back and watch progress is
            // hidden.
            fl_lesson_download_progress_info_rootLP.width = DensityUtil.dip2px(context, 30.0F);
            lessonViewHolder.fl_lesson_download_progress_info_root.setLayoutParams(fl_lesson_download_progress_info_rootLP);
            lessonViewHolder.rl_watch_lesson_progress_root.setVisibility(View.GONE);
        }
        // Clears any ring frame or failure image left from a recycled row; case 2 and case 3
        // replace it below.
        lessonViewHolder.fl_lesson_download_progress_info_root.setBackgroundResource(R.drawable.circle_progress_00);
        // Download statuses handled: 0 waiting, 2 downloading, 3 failed, 4 paused; other values,
        // including 5, leave the fields set above.
        switch (lessonDownLoadModel.downloadStatus) {
            case 0:
                lessonViewHolder.tv_lesson_download_progress_info.setVisibility(View.GONE);
                lessonViewHolder.tv_lesson_download_info.setText("等待中");
                lessonViewHolder.v_lesson_download_progress_state.setBackgroundResource(R.drawable.icon_downloading_waiting);
                break;
            // Shows "current MB /total MB", the percentage in the circle and the matching ring
            // frame; the state overlay is cleared so the ring stays visible.
            case 2:
                lessonViewHolder.tv_lesson_download_progress_info.setVisibility(View.VISIBLE);
                float currentFileSizeMB = StorageUtils.convertByteToMB(lessonDownLoadModel.currentFileSize);
                float totalFileSizeMB = StorageUtils.convertByteToMB(lessonDownLoadModel.totalFileSize);
                int downloadPercent = BusinessUtils.getPercent(currentFileSizeMB, totalFileSizeMB);
                lessonViewHolder.tv_lesson_download_info.setText(BusinessUtils.formatFloat(currentFileSizeMB) + "MB"
                        + " /" + BusinessUtils.formatFloat(totalFileSizeMB) + "MB");
                lessonViewHolder.tv_lesson_download_progress_info.setText(downloadPercent + "%");
                lessonViewHolder.v_lesson_download_progress_state.setBackgroundResource(0);
                // For example 30% gives (int)(30 / 6.25) = 4, i.e. circle_progress_04; 100% gives
                // the last frame, index 16.
                lessonViewHolder.fl_lesson_download_progress_info_root.setBackgroundResource(circleProgressArray[(int) (downloadPercent / 6.25)]);
                break;
            // A failed download swaps the circle background for the failure image and shows the
            // retry overlay.
            case 3:
                lessonViewHolder.tv_lesson_download_progress_info.setVisibility(View.GONE);
                lessonViewHolder.tv_lesson_download_info.setText("下载失败");
                lessonViewHolder.fl_lesson_download_progress_info_root.setBackgroundResource(R.drawable.icon_downloading_failure);
                lessonViewHolder.v_lesson_download_progress_state.setBackgroundResource(R.drawable.icon_downloading_refresh);
                break;
            case 4:
                lessonViewHolder.tv_lesson_download_progress_info.setVisibility(View.GONE);
                lessonViewHolder.tv_lesson_download_info.setText("暂停");
                lessonViewHolder.v_lesson_download_progress_state.setBackgroundResource(R.drawable.icon_downloading_pause);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDataList(List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadModelList) {
        this.courseWareModelDownLoadModelList = courseWareModelDownLoadModelList;

    }

    /**
     * 字符串拆分对比
     */
    public String findLessonStatus(String resultStr, String key) {
        // Splits "id:status,id:status" and returns the status for key. Pieces without exactly one
        // colon are skipped, and "" comes back when nothing matches. For "12:c,15:i" and key "15"
        // it returns "i".
        String endValue = "";
        String[] pairs = resultStr.split(",");
        for (String pairStr : pairs) {
            String[] pair = pairStr.split(":");
            // No early break, so if a key repeats the last pair wins.
            if (pair.length == 2 && pair[0].equals(key)) {
                endValue = pair[1];
            }
        }
        return endValue;
    }

    /**
     * Takes effect on the next bind; the caller must refresh the list to switch rows between
     * checkbox and status icon.
     */
    public void setCanEdit(boolean isEnableEdit) {
        this.isCanEdit = isEnableEdit;
    }


    //获取进度
    public void getCoursewareStudyProgress(String mCoursewareId, String mSkillPointId, final LessonDownLoadModel lessonDownLoadModel) {

        // With either id empty, no URL is built and no request is sent.
        String progressUrl = null;
        if (StringUtils.isEmpty(mCoursewareId) || StringUtils.isEmpty(mSkillPointId)) {

        } else {
            // Both ids must parse as longs after trimming; Long.parseLong throws
            // NumberFormatException otherwise.
            long coursewareId = Long.parseLong(mCoursewareId.trim());
            long skillPointId = Long.parseLong(mSkillPointId.trim());
            progressUrl = UrlUtils.getProgressUrl(coursewareId, skillPointId);
        }

        if (progressUrl != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.POST, progressUrl, new HttpRequestCallBack<String>(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Marks the first reply so later binds stop starting requests.
                    num = 1;
                    try {

                        if (responseInfo != null) {
                            Gson gson = new Gson();
                            // Keeps the last parsed response in the field.
                            mLocalStudyProgressResult = gson.fromJson(responseInfo.result, LocalStudyProgressResult.class);
                            Map<String, String> coreLessonMap = new HashMap<>();
                            // Map from lesson id to status; a repeated id keeps the later entry's
                            // status.
                            for (int i = 0; i < mLocalStudyProgressResult.coreLessonList.size(); i++) {
                                LocalStudyProgressResult.CoreLessonListBean bean = mLocalStudyProgressResult.coreLessonList.get(i);
                                coreLessonMap.put(bean.id, bean.status);
                            }
                            if (coreLessonMap != null && coreLessonMap.size() > 0) {
                                Set<Map.Entry<String, String>> entries = coreLessonMap.entrySet();
                                StringBuilder stringBuilder = new StringBuilder();
                                // Joins the entries as "id:status," and then drops the trailing
                                // comma, e.g. "7:c,9:i". The order follows HashMap iteration,
                                // which findLessonStatus does not depend on.
                                for (Map.Entry<String, String> entry : entries) {
                                    stringBuilder.append(entry.getKey() + ":" + entry.getValue());
                                    stringBuilder.append(",");
                                }
                                localStudyResultMapStr = stringBuilder.substring(0, stringBuilder.length() - 1);
                                JLog.e("离线获取学习进度获取保存" + localStudyResultMapStr);
                                // Saves the string on the record for the URL captured when the
                                // request began, the method parameter rather than the field, which
                                // later binds overwrite.
                                DBDownloadLessonInfo courseWareInfo = DBLessonUtil.getNewInstance().findDownloadLessonInfoByUrl(lessonDownLoadModel.url);
                                courseWareInfo.setOfStudyResultMapStr(localStudyResultMapStr);
                                dbLessonUtil = DBLessonUtil.getNewInstance();
                                dbLessonUtil.saveOrUpdate(courseWareInfo);
                                // Rebinds all rows, so their status icons are read again from the
                                // updated records.
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or saving is only logged; the status string
                        // stays as before.
                        JLog.e("获取课件进度异常", e.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request also stops further fetching for this adapter.
                    num = 1;
                }
            });
        }
    }

}
