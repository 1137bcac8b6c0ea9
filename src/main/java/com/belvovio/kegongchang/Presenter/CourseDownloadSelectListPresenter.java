/*
 * Turns a course's modules and lessons into a two-level selectable download list, tracks which
 * lessons are selected, totals their size and queues the chosen ones as download tasks.
 * loadDownloadSelectList must run first: it stores the courseware, skill point and study-result
 * context and builds courseWareModelDownLoadModelList. selectLesson, selectAll, calStorageInfo and
 * submitDownloadQueue all read and change that list. A lesson's url, lrc, size and part id come
 * from its part whose endpoint is "mobile_mp4". Both the downloaded check and the queued task use
 * the location PlayVideoUtils.getLessonScoLocation builds from that url.
 */
package com.belvovio.kegongchang.Presenter;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.entity.course.CourseContent;
import com.belvovio.kegongchang.entity.course.Lesson;
import com.belvovio.kegongchang.entity.course.Part;
import com.belvovio.kegongchang.entity.course.Sco;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.belvovio.kegongchang.manager.DownloadManager;
import com.belvovio.kegongchang.service.DownloadService;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadModel;
import com.belvovio.kegongchang.ui.model.LessonDownLoadModel;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.DBLessonUtil;
import com.belvovio.kegongchang.utils.PlayVideoUtils;
import com.belvovio.kegongchang.utils.StorageUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.view.ICourseDownloadSelectListView;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CourseDownloadSelectListPresenter extends BasePresenter{

    private ICourseDownloadSelectListView courseDownloadSelectListView;
    // 下载列表视图模型集合
    private List<CourseWareModelDownLoadModel> courseWareModelDownLoadModelList;
    // 课件主键ID
    private String courseWareId;
    // 课件code
    private String courseWareCode;
    // 课件名称
    private String courseWareName;
    // 技能知识点id
    private String skillPointId;
    // StudyResultMap String
    private String studyResultMapStr;


    public CourseDownloadSelectListPresenter(ICourseDownloadSelectListView courseDownloadSelectListView) {
        this.courseDownloadSelectListView = courseDownloadSelectListView;
    }

    /**
     * 载入下载列表
     */
    public void loadDownloadSelectList(CourseContent courseContent,String courseWareId,String courseWareName,String skillPointId,String studyResultMapStr){
        this.courseWareId = courseWareId;
        this.courseWareName = courseWareName;
        this.skillPointId = skillPointId;
        this.studyResultMapStr = studyResultMapStr;
        // Builds the groups before the view is refreshed, so the view receives a filled list.
        genCourseWareDownLoadModelListForCourseContent(courseContent);
        // The view gets the model list here; the later selection methods change these same model
        // objects and then call the no-argument refresh.
        courseDownloadSelectListView.refreshDownloadSelectList(courseWareModelDownLoadModelList);
        JLog.e("下载类里面的" + studyResultMapStr);
    }

    /**
     * 选择课时
     */
    public void selectLesson(int groupPosition,int childPosition){
        // groupPosition picks the module group and childPosition the lesson inside it;
        // out-of-range positions make List.get throw IndexOutOfBoundsException.
        LessonDownLoadModel lessonDownLoadModel = courseWareModelDownLoadModelList.get(groupPosition).lessonDownLoadModelList.get(childPosition);
        // Toggles, so a second call on the same lesson restores its earlier state; the size total
        // is only recomputed when calStorageInfo is called.
        lessonDownLoadModel.isSelected = !lessonDownLoadModel.isSelected;
        courseDownloadSelectListView.refreshDownloadSelectList();
    }

    /**
     * 把courseContent转为下载VO Module->CourseWareModelDownLoadModel , Lesson->LessonDownLoadModel
     */
    private void genCourseWareDownLoadModelListForCourseContent(CourseContent courseContent){
        // The list is created only when null and is never cleared, so each further call appends
        // this course's modules after the groups already present.
        if(courseWareModelDownLoadModelList == null){
            courseWareModelDownLoadModelList = new ArrayList<CourseWareModelDownLoadModel>();
        }
        List<com.belvovio.kegongchang.entity.course.Module> moduleList = courseContent.getModuleList();
        //一个模块，一个group
        for(int i = 0;i<moduleList.size();i++){
            CourseWareModelDownLoadModel courseWareModelDownLoadModel = new CourseWareModelDownLoadModel();
            com.belvovio.kegongchang.entity.course.Module module = moduleList.get(i);
            courseWareModelDownLoadModel.courseWareModelName = module.getTitle();
            courseWareModelDownLoadModel.courseWareModelId = module.getId();
            courseWareModelDownLoadModel.lessonDownLoadModelList = genLessonDownLoadModelList(module.getLessonList());
            courseWareModelDownLoadModelList.add(courseWareModelDownLoadModel);
        }
    }

    /**
     * 生成下载课时列表(课时节点)
     */
    private List<LessonDownLoadModel> genLessonDownLoadModelList(List<Lesson> lessonList){
        List<LessonDownLoadModel> lessonDownLoadModels = new ArrayList<LessonDownLoadModel>();
        for(int i = 0;i<lessonList.size();i++){
            LessonDownLoadModel lessonDownLoadModel = new LessonDownLoadModel();
            Lesson lesson = lessonList.get(i);
            lessonDownLoadModel.lessonName = lesson.getTitle();
            //此处获取一个mobile_mp4
            for(int j = 0;j < lesson.getPartList().size();j++){
                Part part = (Part) lesson.getPartList().get(j);
                // 课时ID
                String lessonId = lesson.getId();
                // Parts that are null or have an empty endpoint are skipped.
                if(part == null || StringUtils.isEmpty(part.getEndpoint())) continue;
                // The endpoint is trimmed before a case-sensitive match. If several parts match,
                // the later one overwrites the fields. A lesson with no match is still added at
                // the end, with only its name set.
                if(StringUtils.equals(part.getEndpoint().trim(), "mobile_mp4")){
                    // Only the first Sco of the part supplies the url and the size.
                    lessonDownLoadModel.url = ((Sco) part.getScoList().get(0)).getLocation();
                    lessonDownLoadModel.lrc = part.getLrc();
                    lessonDownLoadModel.skillPointId = skillPointId;
                    lessonDownLoadModel.studyResultMapStr = studyResultMapStr;
                    // For example, lesson id "L1" and part id "P2" give "L1_P2".
                    lessonDownLoadModel.lessonPartId = lessonId+"_" + part.getId();
                    String lessonScoLocation = PlayVideoUtils.getLessonScoLocation(CloudClassRoom.getCourseWareBean(),lessonDownLoadModel.url);
                    // Status 5 marks a lesson already downloaded; otherwise downloadStatus keeps
                    // its default.
                    if(isLessonHasDownloadSuccess(lessonScoLocation)){
                        lessonDownLoadModel.downloadStatus = 5;
                    }
                    String fileSize = ((Sco) part.getScoList().get(0)).getFilesize();
                    //filesize为空，直接下一个
                    if(StringUtils.isEmpty(fileSize)) continue;
                    String[] fileSizeItem = BusinessUtils.parseCommaString(fileSize);
                    try{
                        // The last item of the parsed array is trimmed and taken as the byte
                        // count, e.g. items {"100", " 2048"} give 2048.
                        lessonDownLoadModel.totalFileSize =  Long.parseLong(fileSizeItem[fileSizeItem.length - 1].trim());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        // A non-numeric size is stored as 0, so calStorageInfo counts this lesson
                        // as taking no space.
                        lessonDownLoadModel.totalFileSize = 0L;
                    }
                }
            }
            lessonDownLoadModels.add(lessonDownLoadModel);
        }
        return lessonDownLoadModels;
    }

    /**
     * 该课时是否下载成功
     */
    private boolean isLessonHasDownloadSuccess(String url){
        DownloadService.getDownloadManager(context);
        DBDownloadLessonInfo downloadLessonInfo = DBLessonUtil.getNewInstance().findDownloadLessonInfoByUrl(url);
        // True only when a record exists for this location and its state is SUCCESS; a record in
        // any other state counts as not downloaded.
        return (downloadLessonInfo != null && downloadLessonInfo.getState() == HttpHandler.State.SUCCESS);
    }


    /**
     * 全选
     */
    public void selectAll(String allSelectStr){
        // The argument is the button's current label. The exact text "全选" selects every lesson and
        // switches the label; any other text, null included (StringUtils.equals is null-safe),
        // clears every selection.
        if(StringUtils.equals(allSelectStr, "全选")){
            setLessonAllSelect(true);
            courseDownloadSelectListView.setAllSelectTextView("全部取消");
        }else{
            setLessonAllSelect(false);
            courseDownloadSelectListView.setAllSelectTextView("全选");
        }
        courseDownloadSelectListView.refreshDownloadSelectList();
    }

    /**
     * 设置课时全选或者全部取消
     * @param isSelectAll
     */
    private void setLessonAllSelect(boolean isSelectAll){
        // Sets every lesson, including ones already downloaded, because downloadStatus is not
        // checked.
        for (int i = 0; i <courseWareModelDownLoadModelList.size() ; i++) {
            CourseWareModelDownLoadModel courseWareModelDownLoadModel = courseWareModelDownLoadModelList.get(i);
            for (int j = 0; j < courseWareModelDownLoadModel.lessonDownLoadModelList.size(); j++) {
                courseWareModelDownLoadModel.lessonDownLoadModelList.get(j).isSelected = isSelectAll;
            }
        }
    }

    /**
     * 计算已选课程所占空间
     */
    public void calStorageInfo(){
        // The running total is kept in MB as a float.
        float suggestTotalMemoryUseSize = 0;
        // 是否全选
        boolean isSelectAll = true;
        for (int i = 0; i <courseWareModelDownLoadModelList.size() ; i++) {
            CourseWareModelDownLoadModel courseWareModelDownLoadModel = courseWareModelDownLoadModelList.get(i);
            for (int j = 0; j < courseWareModelDownLoadModel.lessonDownLoadModelList.size(); j++) {
                LessonDownLoadModel lessonDownLoadModel = courseWareModelDownLoadModel.lessonDownLoadModelList.get(j);
                if(lessonDownLoadModel.isSelected){
                    // Byte -> MB
                    float currentLessonTotalSizeGB = StorageUtils.convertByteToMB(lessonDownLoadModel.totalFileSize);
                    suggestTotalMemoryUseSize += currentLessonTotalSizeGB;
                }else{
                    isSelectAll = false;
                }
            }
        }
        // The cast drops the fraction; e.g. selected lessons of 1.6 MB and 2.7 MB sum to 4.3 and
        // the view gets 4.
        courseDownloadSelectListView.refreshWillUseFileSize((long) suggestTotalMemoryUseSize);
        if(isSelectAll){
            courseDownloadSelectListView.setAllSelectTextView("全部取消");
        }else{
            courseDownloadSelectListView.setAllSelectTextView("全选");
        }
    }

    /**
     * 提交课时到下载缓存队列
     */
    public void submitDownloadQueue(){
        // 是否有选择
        boolean isSelected = false;
        DownloadManager downloadManager = DownloadService.getDownloadManager(context);
        // Every selected lesson is queued; its downloadStatus is not checked.
        for (CourseWareModelDownLoadModel courseWareModelDownLoadModel : courseWareModelDownLoadModelList) {
            for (LessonDownLoadModel lessonDownLoadModel : courseWareModelDownLoadModel.lessonDownLoadModelList) {
                if(lessonDownLoadModel.isSelected){
                    String downLoadUrl = PlayVideoUtils.getLessonScoLocation(CloudClassRoom.getCourseWareBean(),lessonDownLoadModel.url);
                    DBDownloadLessonInfo dbDownloadLessonInfo = new DBDownloadLessonInfo();
                    // The raw url is kept as the M3U8 path. The download url is the location built
                    // with the course id of the course XML, as online playback builds it, which is
                    // the same key isLessonHasDownloadSuccess looks up.
                    dbDownloadLessonInfo.setM3U8Path(lessonDownLoadModel.url);
                    dbDownloadLessonInfo.setDownloadUrl(downLoadUrl);
                    dbDownloadLessonInfo.setOfCourseWareId(courseWareId);
                    dbDownloadLessonInfo.setOfCourseWareCode(courseWareCode);
                    dbDownloadLessonInfo.setOfCourseWareName(courseWareName);
                    dbDownloadLessonInfo.setOfCourseWareModelId(courseWareModelDownLoadModel.courseWareModelId);
                    dbDownloadLessonInfo.setOfCourseWareModelName(courseWareModelDownLoadModel.courseWareModelName);
                    dbDownloadLessonInfo.setLessonName(lessonDownLoadModel.lessonName);
                    dbDownloadLessonInfo.setFileLength(lessonDownLoadModel.totalFileSize);
                    dbDownloadLessonInfo.setLrc(lessonDownLoadModel.lrc);
                    dbDownloadLessonInfo.setOfSkillPointId(lessonDownLoadModel.skillPointId);
                    dbDownloadLessonInfo.setOfLessonPartId(lessonDownLoadModel.lessonPartId);
                    dbDownloadLessonInfo.setOfStudyResultMapStr(lessonDownLoadModel.studyResultMapStr);
                    // The product id is read from the global state when the task is submitted, not
                    // when the list was loaded.
                    dbDownloadLessonInfo.setOfProductId(String.valueOf(GlobalVariables.getInstance().getCurrentProductId()));
                    try {
                        // If adding a task fails, the DbException is only printed and the loop
                        // moves on. isSelected is still set, so the queue starts and the view
                        // closes anyway.
                        downloadManager.addNewDownloadTask(dbDownloadLessonInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    isSelected = true;
                }
            }
        }
        if(isSelected){
            // 打开下载
            downloadManager.startDownload();
            ToastUtils.showToast("视频已经加入缓存列表");
            courseDownloadSelectListView.closeSelf();
            BusinessUtils.sendUserAction("downloadVideo", courseWareId);
        }else{
            // With nothing selected, only a prompt is shown and the view stays open.
            ToastUtils.showToast("请选择要下载的视频");
        }
    }

    /**
     * Call before submitDownloadQueue; otherwise the tasks store a null courseware code.
     */
    public void setCourseWareCode(String courseWareCode) {
        this.courseWareCode = courseWareCode;
    }
}
