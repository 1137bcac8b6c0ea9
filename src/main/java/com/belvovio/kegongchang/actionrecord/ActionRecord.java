/*
 * Builds a tracking URL one query parameter at a time and saves it locally through ActionRecordDao
 * on a background thread. Each instance holds a single url string. The first add call picks its
 * root and seeds default parameters: USERACTIONSTATISTICS for addParam, URL_STUDY_ROOT for
 * addStudyParam. Later calls append "&key=value", and each returns this so calls can be chained.
 * Helpers such as addAction, addDargAction and addStudyAction chain several parameters in a fixed
 * order. commit appends test, device and project parameters and then inserts the finished url, so
 * it should be the last call on an instance.
 */
package com.belvovio.kegongchang.actionrecord;

import com.belvovio.kegongchang.actionrecord.dao.ActionRecordDao;
import com.belvovio.kegongchang.actionrecord.dao.impl.ActionRecordImpl;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.UrlContant;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.jiongbull.jlog.JLog;

public class ActionRecord {
    private static final String TAG = "ActionRecord";
    public static final String URL_ROOT = "http://datacenter.example/logs/user";
    /**
     * Query parameter names. Each string is the literal key written into the url, so renaming a
     * value changes what gets stored and sent.
     */
    public static final String URL_ACTION_TEST = "actionTest";
    public static final String URL_UIP = "userUIP";
    public static final String URL_UID = "userUID";
    public static final String URL_SID = "userSID";
    public static final String URL_ACTION_CLIENT = "actionClient";
    public static final String URL_ACTION_BEGIN = "actionBegin";
    public static final String URL_ACTION_END = "actionEnd";
    public static final String URL_PRODUCT_NAME = "projectName";
    public static final String URL_IF_EQUIPMENT = "ifEquipment";
    /**
     * Every commit sends this as the actionTest value.
     */
    public static final String IS_TEST = "1";
    public static final String URL_ACTION_TYPE = "actionType";
    public static final String URL_ACTION_NAME = "actionName";
    public static final String URL_ACTION_VALUE = "actionValue";
    public static final String URL_ACTION_PREPEND = "actionPrepend";
    public static final String URL_ORDER = "order";
    public static final String URL_TIME = "time";
    public static final String URL_LEVEL = "level";
    public static final String URL_ID = "id";
    public static final String URL_TYPE = "type";
    public static final String URL_CATALOGID = "catalogId";
    public static final String URL_COURSEWAREID = "coursewareId";

    public static final String URL_PERCENT = "percent";
    public static final String URL_TITLElENGTH = "titleLength";
    public static final String URL_PROGRESS = "progress";
    public static final String URL_STARTTIME = "startTime";
    public static final String URL_ENDTTIME = "endTime";
    public static final String URL_PASETIME = "pauseTime";
    public static final String URL_FROMCATALOGID = "fromCatalogId";
    public static final String URL_TOCATALOGID = "toCatalogId";
    public static final String URL_FILTERTYPE = "filterType";
    public static final String URL_FILTERVAL = "filterVal";
    public static final String URL_XMLURL = "xmlUrl";
    public static final String URL_VOL = "vol";

    // 学习进度上传地址（去掉末尾一个字符）
    public static final String URL_STUDY_ROOT = UrlUtils.getExitProgressUrl().substring(0, UrlUtils.getExitProgressUrl().length() - 1);


    /**
     * Each call makes a fresh object whose url starts as null, so every record gets its own
     * default parameters and no builder state is shared between records.
     */
    public static ActionRecord getInstance() {
        return new ActionRecord();
    }

    /**
     * Accumulated request URL. Null means nothing has been added yet, and both add methods use
     * that to decide whether to pick a root and seed defaults. The commit thread also reads and
     * extends it, so nothing should be added after commit.
     */
    private String url = null;

    public void commit() {

        // commit returns at once, and the appends and the DAO insert run on this new thread.
        new Thread() {
            public void run() {
                // These are appended after everything added before commit, so the stored url ends
                // with "&actionTest=1&ifEquipment=mobile&projectName=ykt".
                addParam(URL_ACTION_TEST, IS_TEST);
                addParam(URL_IF_EQUIPMENT, "mobile");
                addParam(URL_PRODUCT_NAME, "ykt");
                ActionRecordDao actionRecordDao = new ActionRecordImpl();

                // The addParam calls above always set url, so this check always passes and the
                // record is inserted.
                if (url != null) {
                    // The finished url is logged at error level before it is stored.
                    JLog.e("ActionRecord-数据库保存地址", url);
                    actionRecordDao.insert(url);
                }
            }
        }.start();


    }

    //1.1.	actionType操作类型
    public ActionRecord addActionType(String actionType) {
        return addParam(URL_ACTION_TYPE, actionType);
    }

    //1.2.	actionName操作行为名称
    public ActionRecord addActionName(String actionName) {
        return addParam(URL_ACTION_NAME, actionName);
    }

    //1.3.	actionValue操作行为值
    public ActionRecord addActionValue(String actionValue) {
        return addParam(URL_ACTION_VALUE, actionValue);
    }

    //1.4.	startTime操作行为开始时间
    public ActionRecord addActionStartTime(String startTime) {
        return addParam(URL_STARTTIME, startTime);
    }

    //1.5.	endTime操作行为结束时间
    public ActionRecord addActionEndTime(String endTime) {
        return addParam(URL_ENDTTIME, endTime);
    }

    //1.6.	pauseTime退出或切后台的时间
    public ActionRecord addActionPasueTime(String pasueTime) {
        return addParam(URL_PASETIME, pasueTime);
    }

    //1.7.	coursewareId课件ID
    public ActionRecord addActionCouseId(String courseId) {
        return addParam(URL_COURSEWAREID, courseId);
    }


    //普通参数设置

    public ActionRecord addAction(String actionType, String actionName, String actionValue, String actionPrepend) {
        // Appends actionType, actionName, actionValue and actionPrepend in that order. The first
        // of these on a fresh instance also triggers the default parameters.
        addActionType(actionType);
        addActionName(actionName);
        addActionValue(actionValue);
        return addActionPrepend(actionPrepend);
    }

    //点击进入点退出的方法
    public ActionRecord addPasueAction(String actionType, String actionName, String coursid, String pasueTime) {
        // Sends coursewareId and pauseTime with an empty actionPrepend, and no actionValue key.
        addActionType(actionType);
        addActionName(actionName);
        addActionCouseId(coursid);
        addActionPasueTime(pasueTime);
        return addActionPrepend("");
    }

    //拖动记录学习时长
    public ActionRecord addDargAction(String actionType, String actionName, String coursid, String startTime, String endTime) {
        // Uses the same keys and order as addLearnTimeAction: type, name, coursewareId, startTime,
        // endTime, then an empty actionPrepend.
        addActionType(actionType);
        addActionName(actionName);
        addActionCouseId(coursid);
        addActionStartTime(startTime);
        addActionEndTime(endTime);
        return addActionPrepend("");
    }

    //上次退出时间
    public ActionRecord addLogOutAction(String actionType, String actionName, String coursid) {
        addActionType(actionType);
        addActionName(actionName);
        addActionCouseId(coursid);
        return addActionPrepend("");
    }

    //页面处于前台的时长
    public ActionRecord addLearnTimeAction(String actionType, String actionName, String coursid, String startTime, String endTime) {
        addActionType(actionType);
        addActionName(actionName);
        addActionCouseId(coursid);
        addActionStartTime(startTime);
        addActionEndTime(endTime);
        return addActionPrepend("");
    }

    public ActionRecord addAction(String actionType, String actionName, String actionValue) {
        addActionType(actionType);
        addActionName(actionName);
        addActionValue(actionValue);
        return addActionPrepend("");
    }


    /**
     * Missing values are sent empty, as "actionValue=&actionPrepend=", so both keys are always
     * present.
     */
    public ActionRecord addAction(String actionType, String actionName) {
        addActionType(actionType);
        addActionName(actionName);
        addActionValue("");
        return addActionPrepend("");
    }

    /**
     * Converts by string concatenation, for example 0 becomes "0". This is how the default userUID
     * value is built.
     */
    public ActionRecord addParam(String key, int value) {
        return addParam(key, value + "");
    }


    public ActionRecord addParam(String key, String value) {

        // On the first call this starts from the statistics root and adds four default parameters
        // ahead of the caller's. The nested calls find url equal to the root or already extended,
        // so the first default opens with "?". Example: addParam("actionType","1") on a fresh
        // instance gives ROOT?userUID=0&actionClient=Android&actionBegin=&actionEnd=&actionType=1.
        if (url == null) {
            url = UrlContant.USERACTIONSTATISTICS;
            addParam(URL_UID, 0);
            addParam(URL_ACTION_CLIENT, "Android");
            addParam(URL_ACTION_BEGIN, "");
            addParam(URL_ACTION_END, "");
            url = url + "&";
        } else if (url.equals(UrlContant.USERACTIONSTATISTICS)) {
            url = url + "?";
        } else {
            url = url + "&";
        }

        // Key and value are appended exactly as given. Java string concatenation turns a null
        // value into the text "null".
        url = url + key + "=" + value;
        return this;
    }

    /**
     * Follows the same scheme as addParam, but starts from URL_STUDY_ROOT and seeds one default
     * parameter, CLIENTTYPE=CLIENTNAME. If addParam ran first, url no longer equals the study
     * root, so study parameters are appended with "&" to the statistics url, and the reverse also
     * holds.
     */
    public ActionRecord addStudyParam(String key, String value) {
        if (url == null) {
            url = URL_STUDY_ROOT;
            // The nested call finds url equal to the study root, so it adds "?" before the client
            // parameter. This call then adds "&" before the caller's key.
            addStudyParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
            url = url + "&";
        } else if (url.equals(URL_STUDY_ROOT)) {
            url = url + "?";
        } else {
            url = url + "&";
        }

        url = url + key + "=" + value;
        return this;
    }

    public ActionRecord addActionPrepend(String actionPrepend) {
        return addParam(URL_ACTION_PREPEND, actionPrepend);
    }

    public ActionRecord addActionStudyPrepend() {
        // The trigger point value is fixed at "1", and addStudyAction appends it last.
        return addStudyParam(Constant.TIGGERPOINT, "1");
    }

    //记录暂停时上传学习数据
    public ActionRecord addActionUseSecond(String dbNum) {

        return addStudyParam(Constant.USESECOND, dbNum);
    }

    public ActionRecord addActionStuCouseId(String courseId) {
        return addStudyParam(URL_COURSEWAREID, courseId);
    }

    public ActionRecord addActionSkillPoint(String sillPoint) {

        return addStudyParam(Constant.SKILLDOWNPOINTID, sillPoint);
    }

    public ActionRecord addActionCoreLesson(String coreLesson) {

        return addStudyParam(Constant.CORELESSON, coreLesson);
    }

    /**
     * Despite its name, the argument is sent under Constant.ONLINETIME.
     */
    public ActionRecord addActionOnlineTime(String coreLesson) {

        return addStudyParam(Constant.ONLINETIME, coreLesson);
    }

    public ActionRecord addActionLessonLocation(String lessonLocation) {

        return addStudyParam(Constant.LESSONLOCATION, lessonLocation);
    }

    /**
     * Appends coursewareId, the use-second count, skill point, core lesson, online time and lesson
     * location in that order, then the trigger point. All of them go through addStudyParam, so
     * they share the study root when this is the first call.
     */
    public ActionRecord addStudyAction(String coursid, String dbNum, String skillPoint, String coreLesson, String
            onlinTime, String lessonLocation) {
        addActionStuCouseId(coursid);
        addActionUseSecond(dbNum);
        addActionSkillPoint(skillPoint);
        addActionCoreLesson(coreLesson);
        addActionOnlineTime(onlinTime);
        addActionLessonLocation(lessonLocation);
        return addActionStudyPrepend();
    }

    //记录学习情况
    /*
    actionType	3
    actionName	变化名(见下)
    actionPrepend	空
    actionValue	空
    id	课程ID

     actionName
     学习完成：CompleteLearn
     学习进度：PercentageStudy
    */
    public ActionRecord addRecordStudyStatus(String courseId, String status) {

        addActionType("3");

        // Each count is the number of split pieces minus one. The limit of -1 keeps trailing empty
        // pieces, so a marker at the very end of status is counted. For example, "1:c,2:i,3:n" gives
        // complete 1, studying 1, notStudy 1. A null status throws NullPointerException.
        int notStudy = getNotStudyCount(status);
        int studying = getStudyingCount(status);
        int complete = getCompleteCount(status);
        // The record counts as complete when status has no ":n" or ":i" markers, which includes an
        // empty status. Both branches add an empty actionValue and id=courseId and differ only in
        // actionName.
        if (notStudy == 0 && studying == 0) {
            addActionName(ACTION_NAME_COMPLETELEARN);
            addActionValue("");
            addParam("id", courseId);
        } else {
            addActionName(ACTION_NAME_PERCENTAGESTUDY);
            addActionValue("");

            addParam("id", courseId);
            float progress = complete * 100.0f / (complete + notStudy + studying);
        }
        return this;
    }

    /**
     * The pattern ":n" contains no regex metacharacters, so split matches it literally. Example:
     * "a:nb:n" splits to ["a","b",""], giving 2.
     */
    private int getNotStudyCount(String status) {
        String[] array = status.split(":n", -1);
        return array.length - 1;
    }

    private int getStudyingCount(String status) {
        String[] array = status.split(":i", -1);
        return array.length - 1;
    }

    private int getCompleteCount(String status) {
        String[] array = status.split(":c", -1);
        return array.length - 1;
    }

    /**
     * These strings are sent verbatim as actionName values. addRecordStudyStatus uses
     * COMPLETELEARN and PERCENTAGESTUDY.
     */
    public static final String ACTION_NAME_STARTLEARN = "StartLearn";//开始学习
    public static final String ACTION_NAME_CONTINUELEARN = "ContinueLearn";//继续学习
    public static final String ACTION_NAME_BACKLEARN = "BackLearn";//退出
    public static final String ACTION_NAME_PAUSELEARN = "PauseLearn";//暂停
    public static final String ACTION_NAME_COMPLETELEARN = "CompleteLearn";//完成
    public static final String ACTION_NAME_PERCENTAGESTUDY = "PercentageStudy";//学习百分比
    public static final String ACTION_NAME_JUMPLEARN = "JumpLearn";//跳转
    public static final String ACTION_NAME_VIEWLEARNGUIDE = "ViewLearnGuide";//查看学习路径图

    //记录首页点击
    public static final String ACTION_NAME_CLICKHOMEPAGECOURSELIST = "ClickHomepageCourseList";//操作类型-点击首页课表入口
    public static final String ACTION_NAME_CLICKHOMEPAGECOURSE = "ClickHomepageCourse";//操作类型-点击首页栏目课程
    public static final String ACTION_NAME_CLICKHOMEPAGEMORE = "ClickHomepageMore";//操作类型-点击首页多课程栏目课程

    public static final String ACTION_NAME_PLAYNUMBER = "PlayNumber";

    public static final String ACTION_NAME_READINTRO = "ReadIntro";
    public static final String ACTION_NAME_READCOURSELIST = "ReadCourseList";
    public static final String ACTION_NAME_READEVALUATE = "ReadEvaluate";
    public static final String ACTION_NAME_ABOUTCOURSEWORKS = "AboutCourseWorks";

    public static final String ACTION_NAME_LOGOUT = "Logout";
    public static final String ACTION_NAME_CLICKAD = "ClickAd";
    public static final String ACTION_NAME_SMALLCOURSE = "SmallCourse";
    public static final String ACTION_NAME_FREECHOICE = "FreeChoice";
    public static final String ACTION_NAME_MINIMIZEAPP = "MinimizeAPP";
    public static final String ACTION_NAME_LAUNCHAPP = "LaunchAPP";
    public static final String ACTION_NAME_FOOTERREFRESH = "FooterRefresh";
    public static final String ACTION_NAME_HEADERREFRESH = "HeaderRefresh";
    public static final String ACTION_NAME_CLOSEPLAYER = "ClosePlayer";
    public static final String ACTION_NAME_COURSEFILTER = "CourseFilter";
    public static final String ACTION_NAME_QUESTIONFILTER = "QuestionFilter";
    public static final String ACTION_NAME_CHANGEVOLUME = "ChangeVolume";
    /**
     * Case matters, so DragProgress and dragProgress below produce different actionName values.
     */
    public static final String ACTION_NAME_DRAGPROGRESS = "DragProgress";
    public static final String ACTION_NAME_DRAGP = "dragProgress";
    public static final String ACTION_NAME_LEARNOUT = "logoutLearn";
    public static final String ACTION_NAME_PAUSETIME = "pauseTime";
    public static final String ACTION_NAME_LEARNTIME = "learnTime";
    public static final String ACTION_NAME_LEARNNUM = "learnNum";

    public static final String ACTION_NAME_PAUSESTUDY = "PauseStudy";

}
