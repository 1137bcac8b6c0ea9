/*
 * Builds the request URL strings the app sends to its servers, plus xUtils RequestParams bodies,
 * without doing any network work itself. Each builder makes a fresh ParameterUtils, adds query
 * fields under keys from Constant, and passes an endpoint path from UrlContant to either
 * getYL005Url (login, courseware, messages, schedule, push) or getQuestionUrl (the exam and
 * question section), returning that string unchanged. Nothing is kept between calls.
 * getSwitchProductsUrl and getUserAction also read the current user from GlobalVariables, so they
 * need a logged-in user. getUserAction skips both URL helpers and joins its base and query by
 * hand.
 */
package com.belvovio.kegongchang.utils;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.entity.exam.Block;
import com.belvovio.kegongchang.entity.exam.Chapter;
import com.belvovio.kegongchang.entity.exam.CourseResult;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.http.RequestParams;

import java.util.Iterator;
import java.util.Map;

/**
 * 所有请求接口拼装方法的工具类对象
 * 
 */
public class UrlUtils {
    /**
     * 普通登录
     * 
     * @param username
     * @param pwd
     * @return
     */
    public static String getNormalLoginUrl(String username, String pwd) {
        // Returns null instead of a URL when either argument is blank after trimming, for example
        // username "u1" with pwd "   " gives null, so callers must null-check the result; a null
        // argument throws a NullPointerException at trim().
        String url = null;
        if (!username.trim().equals("") && !pwd.trim().equals("")) {
            ParameterUtils parameterUtils = new ParameterUtils();
            parameterUtils.addParam(Constant.PASSPORT, username);
            try {
                // The password is replaced by its Md5Utils hash in the local pwd before it is
                // added, so the PASSWORD field carries the hash rather than the typed text.
                pwd = Md5Utils.md5Encode(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            parameterUtils.addParam(Constant.PASSWORD, pwd);
            // getAuthCnParam is called on the same instance after PASSPORT and PASSWORD have been
            // added, and its result is stored under ENCRYPT; moving this line earlier would run it
            // before those two fields exist on the instance.
            parameterUtils.addParam(Constant.ENCRYPT, parameterUtils.getAuthCnParam());
            parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
            // Login goes through the getYL005Url family, while the exam-system login in
            // loginExamSys uses getQuestionUrl with a different set of fields.
            url = parameterUtils.getYL005Url(UrlContant.LOGINURL);
        }
        return url;
    }

    /**
     * 获取普通用户信息
     * 
     * @return
     */
    public static String getPersonaInformationUrl() {
        // Adds no fields of its own, so the result is only what getYL005Url builds for this path.
        ParameterUtils parameterUtils = new ParameterUtils();
        String url = parameterUtils.getYL005Url(UrlContant.PERSONALINFORMATIONURL);
        return url;
    }

    /**
     * 退出的接口
     * 
     * @return
     */
    public static String getLogoutUrl() {
        // Same shape as getPersonaInformationUrl: no fields, only the logout path.
        ParameterUtils parameterUtils = new ParameterUtils();
        String url = parameterUtils.getYL005Url(UrlContant.LOGOUTURL);
        return url;
    }

    /**
     * 获取单个课件的详细信息
     * 
     * @param coursewareId
     * @return
     */
    public static String getSingleCoursewareDetailUrl(Long coursewareId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // String.valueOf on a null Long produces the text "null", so a missing id is sent as the
        // value null under COURSEWAREID instead of failing here.
        parameterUtils.addParam(Constant.COURSEWAREID, String.valueOf(coursewareId));
        String url = parameterUtils.getYL005Url(UrlContant.SINGLE_COURSEWARE_DETAIL);
        return url;
    }

    /**
     * 切换商品请求接口
     * 
     * @param productId
     * @return
     */
    public static String getSwitchProductsUrl(Long productId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        parameterUtils.addParam(Constant.PRODUCTID, String.valueOf(productId));
        // GlobalVariables must already hold user info; if getUserInfo() returned null, the
        // getUserId() call would throw. The key is the literal "userId", not a Constant entry.
        parameterUtils.addParam("userId", String.valueOf(GlobalVariables.getInstance().getUserInfo().getUserId()));
        String url = parameterUtils.getYL005Url(UrlContant.SWITCHPRODUCT);
        return url;

    }

    /**
     * 手机端获取知识点树
     * 
     * @return
     */
    public static String getListUnitsUrl() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Path-only request; no client type or id is added.
        String url = parameterUtils.getYL005Url(UrlContant.LISTUTILSURL);
        return url;
    }

    /**
     * 获取技能点详情
     * 
     * @param
     * @return
     */
    public static String getloadCourseListUrl(Long skillPointId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // As with the courseware id, a null skillPointId becomes the string "null".
        parameterUtils.addParam(Constant.SKILLPOINTID, String.valueOf(skillPointId));
        String url = parameterUtils.getYL005Url(UrlContant.SKILLPOINTDETAIL);
        // Logs the full built URL at error level under the tag "json", so every call to this
        // builder writes its URL to the log.
        JLog.e("json", "技能点详情 拼接=" + url);
        return url;
    }

    /**
     * 点击课程请求接口(进入课程)
     * 
     * @param
     * @return
     */
    public static String getClickCourseUrl(String coursewareId, String skillpointId, String tiggerPoint) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // tiggerPoint is sent exactly as given; getProgressUrl sends the same key with the fixed
        // value "1".
        parameterUtils.addParam(Constant.TIGGERPOINT, tiggerPoint);
        parameterUtils.addParam(Constant.SKILLDOWNPOINTID, skillpointId);
        parameterUtils.addParam(Constant.COURSEWAREID, coursewareId);
        String url = parameterUtils.getYL005Url(UrlContant.COURSEWAREIN);
        JLog.e("json", "点击课程  拼接=" + url);
        return url;
    }

    /**
     * 下载core.xml文件请求接口
     * 
     * @param
     * @return
     */
    public static String getDownFilePathUrl(String filePath, String coursewareCode) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // getDownFilePathUrl takes (filePath, coursewareCode) while downLoadM3u8 takes
        // (coursewareCode, filePath); both add the same two keys, so check argument order when
        // calling either.
        parameterUtils.addParam(Constant.FILEPATH, filePath);
        parameterUtils.addParam(Constant.COURSEWARECODE, coursewareCode);
        String url = parameterUtils.getYL005Url(UrlContant.DOWNFILEPATH);
        JLog.e("json", "下载core.xml 拼接=" + url);
        return url;
    }

    /**
     * m3u8的下载地址
     * 
     * @param coursewareCode
     * @param filePath
     * @return
     */
    public static String downLoadM3u8(String coursewareCode, String filePath) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Unlike getDownFilePathUrl, no CLIENTTYPE field is added here.
        parameterUtils.addParam(Constant.COURSEWARECODE, coursewareCode);
        parameterUtils.addParam(Constant.FILEPATH, filePath);
        // The path is written inline rather than taken from UrlContant, so changing endpoint paths
        // there does not affect this builder.
        String url = parameterUtils.getYL005Url("/pbsub/web/courseware/core_downM3u8.action");
        return url;
    }

    /**
     * 意见反馈请求接口
     * 
     * @param
     * @return
     */
    public static String getFeedContentUrl(String description) {
        ParameterUtils parameterUtils = new ParameterUtils();
        String url = parameterUtils.getYL005Url(UrlContant.FEEDDESCRIPTION);
        // Logged at error level under the "json" tag like the other courseware builders.
        JLog.e("json", "意见反馈 拼接=" + url);
        return url;

    }

    /**
     * 用户积分计算
     * 
     * @param
     * @return
     */

    public static String getUserAction(String actionName, String actionValue) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Concatenating with "" turns a null passport into the text "null"; getUserInfo() must not
        // return null or getPassport() throws.
        parameterUtils.addParam("userUID", "" + GlobalVariables.getInstance().getUserInfo().getPassport());
        // These fields are still added with empty values, so their keys appear in the query even
        // though they carry nothing.
        parameterUtils.addParam("userSID", "");
        parameterUtils.addParam("userUIP", "");
        parameterUtils.addParam("actionClient", "");
        // The two timestamps come from separate wall-clock reads, so actionBegin and actionEnd are
        // equal or differ by the few milliseconds between the calls.
        parameterUtils.addParam("actionBegin", "" + System.currentTimeMillis());
        parameterUtils.addParam("actionEnd", "" + System.currentTimeMillis());
        // actionType is fixed at "11" and actionTest at "0" for every call; only actionName and
        // actionValue vary with the caller.
        parameterUtils.addParam("actionType", "11");
        parameterUtils.addParam("actionName", actionName);
        parameterUtils.addParam("actionValue", actionValue);
        parameterUtils.addParam("actionPrepend", "");
        parameterUtils.addParam("actionTest", "0");
        parameterUtils.addParam("ifEquipment", "mobile");
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // The URL is joined by hand from UrlContant.USERACTIONSTATISTICS, a "?" and the output of
        // addslashes(), so whatever getYL005Url or getQuestionUrl would add is not part of this
        // URL.
        String url = UrlContant.USERACTIONSTATISTICS + "?" + parameterUtils.addslashes();
        return url;
    }

    /**
     * 发送 切换商品后提交数据请求接口
     * 
     * @param
     * @return
     */
    public static String getTitleTip(Long productId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // A null productId is sent as "null", the same as in getSwitchProductsUrl, but this
        // builder does not read the current user.
        parameterUtils.addParam(Constant.PRODUCTID, String.valueOf(productId));
        String url = parameterUtils.getYL005Url(UrlContant.TITLETIP);
        JLog.e("json", "发送 切换商品后提交数据请求接口拼接=" + url);
        return url;
    }

    /****
     * 拼接是否弹窗链接
     * 
     * @param isOpenProductDialog
     * @return
     */
    public static String getIsOpenProductDialog(String isOpenProductDialog) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // The flag is passed through as a string with no check of its value.
        parameterUtils.addParam(Constant.ISOPENPRODUCTDIALOG, isOpenProductDialog);
        String url = parameterUtils.getYL005Url(UrlContant.DEFAULTSTARTUP);
        JLog.e("json", "发送 切换商品弹窗接口拼接=" + url);
        return url;
    }

    /******************** 知识树接口 *********************************/

    /**
     * 知识点和技能点树 接口
     * 
     * @return
     */
    public static String getUnitSkillPointList() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Path-only request, like getListUnitsUrl but to a different UrlContant path.
        String url = parameterUtils.getYL005Url(UrlContant.UNITSKILLPOINTLIST);
        return url;
    }

    /**
     * 查询消息未读个数
     * 
     * @return
     */
    public static String getUserUnReadMsgCount(String messageTypes) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // messageTypes is forwarded as one string; combining several types into it is left to the
        // caller.
        parameterUtils.addParam(Constant.MESSAGETYPES, messageTypes);
        String url = parameterUtils.getYL005Url(UrlContant.UNREADMESSAGECOUNT);
        return url;
    }

    /**
     * 消息列表接口
     * 
     * @param messageTypes
     * @param isNoReadOnly
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static String getMyMessageList(String messageTypes, String isNoReadOnly, String pageNo, String pageSize) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // All four values are strings added without checks, so paging numbers must already be
        // formatted by the caller; getMyMessageDetails takes only the id.
        parameterUtils.addParam(Constant.MESSAGETYPES, messageTypes);
        parameterUtils.addParam(Constant.ISNOREADONLY, isNoReadOnly);
        parameterUtils.addParam(Constant.PAGENO, pageNo);
        parameterUtils.addParam(Constant.PAGESIZE, pageSize);
        String url = parameterUtils.getYL005Url(UrlContant.MYMESSAGELIST);
        return url;
    }

    /**
     * 消息详情接口
     * 
     * @return
     */
    public static String getMyMessageDetails(String messageId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Identifies a single message by MESSAGEID; schedule messages use NOTICEID through
        // getScheduleMyMessageDetails instead.
        parameterUtils.addParam(Constant.MESSAGEID, messageId);
        String url = parameterUtils.getYL005Url(UrlContant.MYMESSAGEDETAILS);
        return url;
    }

    /**
     * 日程消息详情接口
     *
     * @return
     */
    public static String getScheduleMyMessageDetails(String noticeId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.NOTICEID, noticeId);
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULEMYMESSAGEDETAILS);
        return url;
    }
    /**
     * 留存率接口
     *
     * @return
     */
    public static String registerLivingRate() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // No fields added; only the path is sent.
        String url = parameterUtils.getYL005Url(UrlContant.USER_LIVING_RATE);
        return url;
    }
    /*****************************考试接口***********************************************/

    /**
     * 登录考试系统
     *
     * @param passPort
     * @param pwd
     * @return
     */
    public static String loginExamSys(String passPort, String pwd) {
        String apiPassUserPassword = "";
        ParameterUtils parameterUtils = new ParameterUtils();
        try {
            // Same MD5 step as getNormalLoginUrl, but the hash goes into a separate local and
            // there is no blank check, so empty credentials still produce a URL.
            apiPassUserPassword = Md5Utils.md5Encode(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parameterUtils.addParam(Constant.PASSPORT, passPort);
        parameterUtils.addParam(Constant.PASSWORD, apiPassUserPassword);
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // Adds the client version pair from Constant, which the normal login does not send.
        parameterUtils.addParam(Constant.CLIENT_VERSION_NAME, Constant.CLIENT_VERSION_VALUE);
        // getAuthCnParam runs after the four fields above are on the instance and is stored under
        // YL005_ rather than ENCRYPT; the URL then comes from getQuestionUrl, not getYL005Url.
        parameterUtils.addParam(Constant.YL005_, parameterUtils.getAuthCnParam());
        String url = parameterUtils.getQuestionUrl(UrlContant.LOGIN_EXAM_SYS);
        return url;
    }

    /**
     * 获取考试类型
     *
     * @return
     */
    public static String listOfTestType(Long ProductId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // "" + ProductId turns a null Long into "null" rather than omitting the field.
        parameterUtils.addParam(Constant.PRODUCTID, "" + ProductId);
        String url = parameterUtils.getQuestionUrl(UrlContant.LIST_OF_TEST_TYPE);
        return url;
    }

    /**
     * 获取最近四周内答题情况的统计
     *
     * @return
     */
    public static String getLas4WeekAnswerCount(Long ProductId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same field and conversion as listOfTestType, only the path differs.
        parameterUtils.addParam(Constant.PRODUCTID, "" + ProductId);
        String url = parameterUtils.getQuestionUrl(UrlContant.LIST_FOUR_WEEK_QUESITION_COUNT);
        return url;
    }

    /**
     * 获取所有考试方案
     *
     * @return
     */
    public static String getExamList() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // No fields added; the full exam list comes from the path alone.
        String url = parameterUtils.getQuestionUrl(UrlContant.EXAM_LIST);
        return url;
    }

    /**
     * 根据商品获取考试课程列表 1
     *
     * @return
     */
    public static String courseList(String outlineId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Takes the outline id under OUTLINEID, while the practice builders below take an outline
        // code under OUTLINECODE.
        parameterUtils.addParam(Constant.OUTLINEID, outlineId);
        String url = parameterUtils.getQuestionUrl(UrlContant.LIST_OUT_LINE_ID);
        return url;
    }

    /**
     * 顺序练习/章节练习/机考练习/模拟考试 以上都通过这个方法请求，取决于传的参数不同
     *
     * @return
     */
    public static String testAssembly(String examType, String outlineCode) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Both fields are added whatever their value, unlike skillTestAssembly and
        // simulationTestAssembly, which leave out null optional ones; all three share the
        // TESTASSEMBLY path.
        parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        parameterUtils.addParam(Constant.EXAMTYPE, examType);
        String url = parameterUtils.getQuestionUrl(UrlContant.TESTASSEMBLY);
        return url;
    }

    /**
     * 章节或技能点热点问题
     *
     * @return
     */
    public static String skillTestAssembly(String examType, String outlineCode,
                                           String skillId, String isBlock,
                                           String chapterCode) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // examType and isBlock are always added; outlineCode, skillId and chapterCode are added
        // only when non-null, so a null omits the key entirely. Example: ("2", null, "12", "1",
        // null) yields only EXAMTYPE, SKILLID and ISBLOCK.
        parameterUtils.addParam(Constant.EXAMTYPE, examType);
        if (outlineCode != null) {
            parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        }
        if (skillId != null) {
            parameterUtils.addParam(Constant.SKILLID, skillId);
        }
        if (chapterCode != null) {
            parameterUtils.addParam(Constant.CHAPTERCODE, chapterCode);
        }
        parameterUtils.addParam(Constant.ISBLOCK, isBlock);
        String url = parameterUtils.getQuestionUrl(UrlContant.TESTASSEMBLY);
        return url;
    }

    /**
     * 模拟考试
     *
     * @return
     */
    public static String simulationTestAssembly(String examType, String outlineCode) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.EXAMTYPE, examType);
        // Only outlineCode is optional here; a null leaves OUTLINECODE out while EXAMTYPE is still
        // sent.
        if (outlineCode != null) {
            parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        }
        String url = parameterUtils.getQuestionUrl(UrlContant.TESTASSEMBLY);
        return url;
    }

    /**
     * 查看错题
     *
     * @return
     */
    public static String trainingErrorTest(String outlineCode) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same single field as trainingFavoriteTest; only the path tells the two apart.
        parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        String url = parameterUtils.getQuestionUrl(UrlContant.TRAININGERROR);
        return url;
    }

    /**
     * 收藏列表
     *
     * @return
     */
    public static String trainingFavoriteTest(String outlineCode) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        String url = parameterUtils.getQuestionUrl(UrlContant.TRAININGFAVORITE);
        return url;
    }

    /**
     * 统一测试
     *
     * @return
     */
    public static String unifyTest(String unifiedId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // unifiedId is sent as given under UNIFIEDID.
        parameterUtils.addParam(Constant.UNIFIEDID, unifiedId);
        String url = parameterUtils.getQuestionUrl(UrlContant.UNIFYTEST);
        return url;
    }

    /**
     * 提交答题结果
     *
     * @return
     */
    public static String getSaveExamQuestionResult() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // No fields are added; only the path separates this from getSaveExamQuestionUnifyResult.
        String url = parameterUtils.getQuestionUrl(UrlContant.SAVEQUESTIONS);
        return url;
    }

    /**
     * 提交统一答题结果
     *
     * @return
     */
    public static String getSaveExamQuestionUnifyResult() {
        ParameterUtils parameterUtils = new ParameterUtils();
        String url = parameterUtils.getQuestionUrl(UrlContant.SAVEUNIFYQUESTIONS);
        return url;
    }

    /**
     * 提交试卷1
     *
     * @return
     */
    public static String getSaveExamPaper(String paperId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // paperId is already a String, so "" + paperId only changes a null into "null".
        parameterUtils.addParam(Constant.PAPERID, "" + paperId);
        String url = parameterUtils.getQuestionUrl(UrlContant.SAVEEXAMPAPER);
        return url;
    }

    /**
     * 提交统一测试1
     *
     * @return
     */
    public static String getSaveExamUnifyPaper(int submitWay) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // The int is converted to text, for example 2 becomes "2"; no range is checked.
        parameterUtils.addParam(Constant.SUBMITWAY, "" + submitWay);
        String url = parameterUtils.getQuestionUrl(UrlContant.SAVEEXAMUNIFYPAPER);
        return url;
    }

    /**
     * 获取答题报告（路线2）
     *
     * @return
     */
    public static String getExamReport(Long paperId, Long examResultId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Both Long ids go through "" +, so a null id is sent as "null"; getAnalysisTestPaper
        // builds the same two fields for a different path.
        parameterUtils.addParam(Constant.PAPERID, "" + paperId);
        parameterUtils.addParam(Constant.EXAMRESULTID, "" + examResultId);
        String url = parameterUtils.getQuestionUrl(UrlContant.EXAMREPORT);
        return url;
    }

    /**
     * 试卷分析2
     *
     * @return
     */
    public static String getAnalysisTestPaper(Long paperId, Long examResultId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.PAPERID, "" + paperId);
        parameterUtils.addParam(Constant.EXAMRESULTID, "" + examResultId);
        String url = parameterUtils.getQuestionUrl(UrlContant.ANALYSISPAPER);
        return url;
    }

    /**
     * (单个)试题分析3
     *
     * @return
     */
    public static String getItemAnalysis(Long paperId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // The Long argument is converted and sent under QUESTIONID.
        parameterUtils.addParam(Constant.QUESTIONID, "" + paperId);
        String url = parameterUtils.getQuestionUrl(UrlContant.ITEMANALYSIS);
        return url;
    }

    /**
     * (多个)试题分析3
     *
     * @return
     */
    public static String getItemAnalysisList(String questionIds) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // questionIds is one string sent under QUESTIONIDS; joining several ids is up to the
        // caller.
        parameterUtils.addParam(Constant.QUESTIONIDS, questionIds);
        String url = parameterUtils.getQuestionUrl(UrlContant.MUTILANALYSIS);
        return url;
    }

    /**
     * 我的试卷，学习记录补充：答题试卷记录（路线0）
     *
     * @return
     */
    public static String getmyHistory(int page, int size) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Ints become text, for example page 1 and size 20 give "1" and "20"; no bounds are
        // checked.
        parameterUtils.addParam(Constant.PAGE, "" + page);
        parameterUtils.addParam(Constant.SIZE, "" + size);
        String url = parameterUtils.getQuestionUrl(UrlContant.MYHISTORY);
        return url;
    }

    /**
     * 统一测试试卷列表
     *
     * @return
     */
    public static String getUnifyTestList() {
        ParameterUtils parameterUtils = new ParameterUtils();
        String url = parameterUtils.getQuestionUrl(UrlContant.UNIFYTESTLIST);
        return url;
    }

    /**
     * 统一测试提交记录
     *
     * @return
     */
    public static String getUnifyTestHistoryList(int page, int size) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same paging fields and conversion as getmyHistory, to the unified-test history path.
        parameterUtils.addParam(Constant.PAGE, "" + page);
        parameterUtils.addParam(Constant.SIZE, "" + size);
        String url = parameterUtils.getQuestionUrl(UrlContant.UNIFYTESTHISTORYLIST);
        return url;
    }

    /**
     * 获取错题列表
     *
     * @return
     */
    public static String getWrongQuestion() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // No fields; the whole wrong-question list comes from the path.
        String url = parameterUtils.getQuestionUrl(UrlContant.WRONGLIST);
        return url;
    }

    /**
     * 错题详情
     *
     * @return
     */
    public static String getWrongdetails(String outlineCode, String page, String size) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // page and size arrive as strings here, unlike the int paging of getmyHistory.
        parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        parameterUtils.addParam(Constant.PAGE, page);
        parameterUtils.addParam(Constant.SIZE, size);
        String url = parameterUtils.getQuestionUrl(UrlContant.WRONDETAILS);
        return url;
    }

    /**
     * 删除错题
     *
     * @return
     */
    public static String getDeleteWrong(Long questionId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // A null questionId is sent as "null" through the "" + conversion.
        parameterUtils.addParam(Constant.QUESTIONID, "" + questionId);
        String url = parameterUtils.getQuestionUrl(UrlContant.DELETEWRONG);
        return url;
    }

    /**
     * 考试分析
     *
     * @return
     */
    public static String getAnalysisExamination(Long paperId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Sends a paper id under PAPERID to the PAPERANALYSIS path; only that one id is sent, with
        // no exam result id.
        parameterUtils.addParam(Constant.PAPERID, "" + paperId);
        String url = parameterUtils.getQuestionUrl(UrlContant.PAPERANALYSIS);
        return url;
    }
    //保活接口
    public static String getYL005KeepAliveUrl() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Keep-alive call for the getYL005Url side; getExamSysKeepAliveUrl is its counterpart for
        // the getQuestionUrl side.
        String url = parameterUtils.getYL005Url(UrlContant.LONG_ALIVE);
        return url;
    }

    /**
     * 查看收藏列表
     *
     * @return
     */
    public static String getFavorites() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Path-only, mirroring getWrongQuestion for favourites.
        String url = parameterUtils.getQuestionUrl(UrlContant.FAVORITELIST);
        return url;
    }

    /**
     * 查看收藏详情
     *
     * @return
     */
    public static String getFavoritesDetail(String outlineCode, String page, String size) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same three string fields as getWrongdetails, to the favourite-detail path.
        parameterUtils.addParam(Constant.OUTLINECODE, outlineCode);
        parameterUtils.addParam(Constant.PAGE, page);
        parameterUtils.addParam(Constant.SIZE, size);
        String url = parameterUtils.getQuestionUrl(UrlContant.FAVORITEDETAIL);
        return url;
    }

    /**
     * 改变试题收藏状态（单个试题）
     *
     * @return
     */
    public static String getChangeCollect(String questionId, String isCollect) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.QUESTIONID, questionId);
        // isCollect is passed as a string, so the caller decides the value format.
        parameterUtils.addParam(Constant.ISCOLLECT, isCollect);
        String url = parameterUtils.getQuestionUrl(UrlContant.CHANGECOLLECT);
        return url;
    }

    //保活接口
    public static String getExamSysKeepAliveUrl() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Keep-alive for the exam side, built through getQuestionUrl.
        String url = parameterUtils.getQuestionUrl(UrlContant.EXAM_KEEP_ALIVE_URL);
        return url;
    }

    /**
     * 考试系统手机端获取服务器时间
     *
     * @return
     */
    public static String getExamServerNowTime() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // No fields; only the path is sent.
        String url = parameterUtils.getQuestionUrl(UrlContant.EXAM_APP_NOWTIMEL);
        return url;
    }

    /**
     * 获取统一测试结束时间
     *
     * @return
     */
    public static String getUnifiedTestSecondsToExamEnd() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // No fields; only the path is sent.
        String url = parameterUtils.getQuestionUrl(UrlContant.UNIFIED_TEST_SECONDSTOEXAMEND);
        return url;
    }


    /**
     * 获取考试系统用户技能点分析
     *
     * @return
     */
    public static String getUserSkillAnalysis(String period, String courseId, String currentPage, String pageSize) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // The period is sent under MONTHORWEEK, the same key the ranking builders use.
        parameterUtils.addParam(Constant.MONTHORWEEK, period);
        // A null courseId becomes "" so the COURSEID key is always present; the other three
        // arguments are added as given.
        courseId = courseId == null ? "" : courseId;
        parameterUtils.addParam(Constant.COURSEID, courseId);
        parameterUtils.addParam(Constant.PAGE, currentPage);
        parameterUtils.addParam(Constant.SIZE, pageSize);
        String url = parameterUtils.getQuestionUrl(UrlContant.USERSKILLANALYSIS);
        return url;
    }

    /**
     * 获取考试系统用户课程分析
     *
     * @return
     */
    public static String getUserCourseAnalysis(String period, String currentPage, String pageSize) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same period and paging fields as getUserSkillAnalysis, but without a course id.
        parameterUtils.addParam(Constant.MONTHORWEEK, period);
        parameterUtils.addParam(Constant.PAGE, currentPage);
        parameterUtils.addParam(Constant.SIZE, pageSize);
        String url = parameterUtils.getQuestionUrl(UrlContant.USERCOURSEANALYSIS);
        return url;
    }

    /**
     * 获取考试系统用户模拟考试分析
     *
     * @return
     */
    public static String getUserSimulationAnalysis(String currentPage, String pageSize) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Paging only; no period is sent for simulation analysis.
        parameterUtils.addParam(Constant.PAGE, currentPage);
        parameterUtils.addParam(Constant.SIZE, pageSize);
        String url = parameterUtils.getQuestionUrl(UrlContant.USERSIMULATIONANALYSIS);
        return url;
    }


    /**
     * 获取考试系统问题班级排名
     *
     * @return
     */
    public static String getClassRanking(String monthOrWeek) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // getClassRanking, getOrganizationRanking and getCountryRanking differ only in their path;
        // each sends just MONTHORWEEK.
        parameterUtils.addParam(Constant.MONTHORWEEK, monthOrWeek);
        String url = parameterUtils.getQuestionUrl(UrlContant.CLASSRANKING);
        return url;
    }

    /**
     * 获取考试系统问题机构排名
     *
     * @return
     */
    public static String getOrganizationRanking(String monthOrWeek) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same single field as getClassRanking.
        parameterUtils.addParam(Constant.MONTHORWEEK, monthOrWeek);
        String url = parameterUtils.getQuestionUrl(UrlContant.ORGANIZATIONRANKING);
        return url;
    }

    /**
     * 获取考试系统问题全国排名
     *
     * @return
     */
    public static String getCountryRanking(String monthOrWeek) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Same single field as getClassRanking.
        parameterUtils.addParam(Constant.MONTHORWEEK, monthOrWeek);
        String url = parameterUtils.getQuestionUrl(UrlContant.COUNTRYRANKING);
        return url;
    }

    // 用户基本信息关联推送接口
    public static String getUserPortraitUrl(String passport) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // The passport goes under PASSPORTS, a different key from the PASSPORT used at login.
        parameterUtils.addParam(Constant.PASSPORTS, passport);
        String url = parameterUtils.getYL005Url(UrlContant.USERPORTRAITURL);
        return url;
    }

    // 注册推送clientid到服务器
    public static String getRegisterClientIDUrl(String clientId, String type, String pushCompany) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // The three push values are forwarded as given, with no check.
        parameterUtils.addParam(Constant.CLIENT_ID_PUSH, clientId);
        parameterUtils.addParam(Constant.CLIENT_TYPE_PUSH, type);
        parameterUtils.addParam(Constant.CLIENTT_PUSHCOMPANY_PUSH, pushCompany);
        String url = parameterUtils.getYL005Url(UrlContant.REGISTERPUSHCLIENTIDURL);
        return url;
    }

    /**
     * Copies each map entry into the form body of a UTF-8 xUtils RequestParams, one body field per
     * key.
     */
    public static RequestParams getRequestParamsByInputParams(
            Map<String, String> params) {
        RequestParams requestParams = new RequestParams("UTF-8");
        // A null or empty map yields a RequestParams with no body fields, so the method never
        // returns null.
        if (params != null && params.size() > 0) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Values are looked up by key while iterating keySet, so body order follows the
                // map's own iteration order and a null value is passed through as-is.
                String value = params.get(key);
                requestParams.addBodyParameter(key, value);
            }
        }
        return requestParams;
    }

    /**
     * Same as getRequestParamsByInputParams, but each key can carry several values.
     */
    public static RequestParams getRequestParamsByInputParamsArray(
            Map<String, String[]> params) {
        RequestParams requestParams = new RequestParams("UTF-8");
        if (params != null && params.size() > 0) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String[] values = params.get(key);
                // Each array element is added under the same key, for example {"ids": ["1","2"]}
                // gives two body fields both named ids; a null array throws a NullPointerException
                // here.
                for (String value : values) {
                    requestParams.addBodyParameter(key, value);
                }

            }
        }
        return requestParams;
    }

    /**
     * Adds three fixed fields to the given instance and returns that same instance so calls can be
     * chained; a null argument throws.
     */
    public static ParameterUtils addVersionInfo(ParameterUtils parameterUtils) {
        parameterUtils.addParam(Constant.OSTYPE, "android");
        // OS type, version and mechanism are constant strings, so every caller sends the same
        // values.
        parameterUtils.addParam(Constant.OSVERSION, "3.9");
        parameterUtils.addParam(Constant.MECHANISM, "kgc");
        return parameterUtils;
    }

    /**
     * 获取考试系统知识点列表
     *
     * @return
     */
    public static String chapterList(String outlineId, String chapterStatus) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.OUTLINEID, outlineId);
        // chapterStatus picks the path: "0" uses BLOCKLIST and "1" uses CHAPTERLIST.
        String suburl = "";
        // Comparing from the constant side keeps a null chapterStatus from throwing; it just falls
        // through like any other unmatched value.
        if ("0".equals(chapterStatus)) {
            suburl = UrlContant.BLOCKLIST;
        } else if ("1".equals(chapterStatus)) {
            suburl = UrlContant.CHAPTERLIST;
        }
        // For any status other than "0" or "1", suburl stays "" and getQuestionUrl is still called
        // with it, after OUTLINEID has been added.
        String url = parameterUtils.getQuestionUrl(suburl);
        return url;
    }

    /**
     * 获取考试系统技能点列表
     *
     * @return
     */
    public static String getskillList(CourseResult courseResult, String chapterStatus, int childPosition) {
        ParameterUtils parameterUtils = new ParameterUtils();

        // Branches like chapterList: "0" builds a block-based skill request, "1" a chapter-based
        // one.
        String suburl = "";
        if ("0".equals(chapterStatus)) {
            suburl = UrlContant.SKILL_LIST_FOR_BLOCK;
            // childPosition must be a valid index into getBlockList(), and courseResult must be
            // non-null, or this line throws.
            Block block = courseResult.getBlockList().get(childPosition);
            parameterUtils.addParam(Constant.PARENTID, block.getId());
            // The block branch sends the block id as PARENTID plus the course outline code; the
            // chapter branch sends only the chapter code.
            parameterUtils.addParam(Constant.OUTLINECODE, courseResult.getCode());
        } else if ("1".equals(chapterStatus)) {
            suburl = UrlContant.SKILL_LIST_FOR_CHAPTER;
            // Here childPosition must be a valid index into getChapterList().
            Chapter chapter = courseResult.getChapterList().get(childPosition);
            parameterUtils.addParam(Constant.CHAPTERCODE, chapter.getCode());
        }
        // For any other chapterStatus, no fields are added and suburl stays "" when getQuestionUrl
        // is called.
        String url = parameterUtils.getQuestionUrl(suburl);
        return url;
    }


    /**
     * 获取课件的进度
     *
     * @param
     * @return
     */
    public static String getProgressUrl(Long coursewareId, Long skillpointId) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        // The trigger point is fixed at "1" here, where getClickCourseUrl takes it as an argument;
        // the ids are passed in the opposite order from that builder.
        parameterUtils.addParam(Constant.TIGGERPOINT, "1");
        parameterUtils.addParam(Constant.SKILLDOWNPOINTID, String.valueOf(skillpointId));
        parameterUtils.addParam(Constant.COURSEWAREID, String.valueOf(coursewareId));
        // Both ids are logged at error level before the URL is built; a null id logs as "null".
        JLog.e("获取的coursewareId", String.valueOf(coursewareId));
        JLog.e("获取的skillpointId", String.valueOf(skillpointId));
        String url = parameterUtils.getYL005Url(UrlContant.COURSEWARDPROGRESS);
        JLog.e("json", "获取课件进度 拼接=" + url);
        return url;
    }

    /**
     * 发送课件进度请求接口
     *
     * @param
     * @return
     */
    public static String getExitProgressUrl() {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Path-only; the progress data is not part of this URL.
        String url = parameterUtils.getYL005Url(UrlContant.EXITPROGRESS);
        JLog.e("json", "发送课件进度 拼接=" + url);
        return url;
    }


    /**
     * 日程列表
     *
     * @return
     */
    public static String getScheduleList(String startDate, String endDate) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Dates are passed as given, so their format is set by the caller.
        parameterUtils.addParam("startDate", startDate);
        parameterUtils.addParam("endDate", endDate);
        // Uses the literal key "clientType" with the value "1" instead of Constant.CLIENTTYPE and
        // Constant.CLIENTNAME, which the other builders use.
        parameterUtils.addParam("clientType", "1");
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULELIST);
        return url;
    }

    /**
     * 日程-查询个人课表
     *
     * @return
     */
    public static String getScheduleCoursetable(String currDay) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // Only currDay is sent; this builder adds no "clientType" field, unlike getScheduleList.
        parameterUtils.addParam("currDay", currDay);
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULECOURSETABLE);
        return url;
    }

    /**
     * 日程-考试公告提示
     *
     * @return
     */
    public static String getScheduleNotice(String currDay) {
        ParameterUtils parameterUtils = new ParameterUtils();
        parameterUtils.addParam("currDay", currDay);
        // Adds the same literal "clientType" = "1" pair as getScheduleList.
        parameterUtils.addParam("clientType", "1");
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULENOTICE);
        return url;
    }

    /**
     * 日程-查询每日学习计划
     *
     * @return
     */
    public static String getScheduleDayPlan(String currDay) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // currDay only, with no client type.
        parameterUtils.addParam("currDay", currDay);
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULEDAYPLAN);
        return url;
    }

    /**
     * 日程-查询考试计划
     *
     * @return
     */
    public static String getScheduleExam(String currDay) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // currDay only, with no client type.
        parameterUtils.addParam("currDay", currDay);
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULEEXAM);
        return url;
    }

    /**
     * 日程-学习预警列表
     *
     * @return
     */
    public static String getScheduleWarningList(String currDay) {
        ParameterUtils parameterUtils = new ParameterUtils();
        // currDay plus the literal "clientType" = "1" pair, like getScheduleNotice.
        parameterUtils.addParam("currDay", currDay);
        parameterUtils.addParam("clientType", "1");
        String url = parameterUtils.getYL005Url(UrlContant.SCHEDULEWARNINGLIST);
        return url;
    }

}
