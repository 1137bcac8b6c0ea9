/*
 * Holds the server request paths the app uses, as static String fields with no logic. The paths
 * come in three forms. Most start with "/pbsub/web/" or "/pbmain/web/" and end in ".action". The
 * exam group starts with "exam/app/" and has no leading slash. USERACTIONSTATISTICS is a full http
 * address. Only DOWN_LOAD_M3U8 is final. Every other field is a plain static variable, so it is
 * read at run time and can be reassigned.
 */
package com.belvovio.kegongchang.utils;

/**
 * Every member is static, so callers read the paths through the class name and never need an
 * instance.
 */
public class UrlContant {

	/**
	 * Being static final and set from a literal, this is a compile-time constant. The compiler
	 * copies its value into the code that reads it, so changing it means recompiling those callers
	 * too.
	 */
	public static final String DOWN_LOAD_M3U8 = "/pbsub/web/courseware/core_downM3u8.action";
	// 定义登陆链接
	public static String LOGINURL = "/pbsub/web/login/user_login.action";
	// 退出登陆接口
	public static String LOGOUTURL = "/pbsub/web/login/user_logout.action";
	// 获取学生信息的接口
	public static String PERSONALINFORMATIONURL = "/pbsub/web/panel/user_simpleProperty.action";
	/**
	 * Sits under "/pbsub/web/qingqing/", the same prefix as TITLETIP. Because it is not final, a
	 * new value assigned at run time is seen by every later reader.
	 */
	public static String SWITCHPRODUCT = "/pbsub/web/qingqing/product_change.action";

	/**
	 * Shares the "/pbsub/web/techbook/" prefix with the other unit paths below: the skill point
	 * lists, the skill point detail and the single courseware detail.
	 */
	public static String LISTUTILSURL = "/pbsub/web/techbook/unit_list.action";

	// 获取知识点列表的接口
	public static String SKILLPOINTLIST = "/pbsub/web/techbook/unit_skillpointlist.action";
	// 制定单元添加sessionId获取所有的知识点,将上面的精简下
	public static String SKILLPOINTDETAIL = "/pbsub/web/techbook/unit_skillpointdetail.action";

	// 课件进入的接口
	public static String COURSEWAREIN = "/pbsub/web/courseware/study_valid.action";

	// 点击课件进入课件下载链接路径的接口
	public static String DOWNFILEPATH = "/pbsub/web/courseware/core_downXml.action";

	// 分享描述的接口
	public static String FEEDDESCRIPTION = "/pbsub/web/suggest/save.action";

	// 检查更新的接口
	public static String VERSIONUPDATA = "/version.xml ";

	// 点播课件时请求的上次保存的时间
	public static String COURSEWARDPROGRESS = "/pbsub/web/courseware/study_getProgress.action";
	// 退出课件时保存的服务器学习进度
	public static String EXITPROGRESS = "/pbsub/web/courseware/study_exitProgress.action";
	// 进入课件上传学生的数量
	public static String USER_LIVING_RATE = "/pbmain/web/report/userLivingRate_register.action";

	// 默认登陆那个产品的接口
	public static String DEFAULTSTARTUP = "/pbsub/web/login/user_defaultstartup.action";

	// 获取广播列表
	public static String TITLETIP = "/pbsub/web/qingqing/title_tip.action";

	// 25.获取本产品单元下的知识点列表
	public static String UNITSKILLPOINTLIST = "/pbsub/web/techbook/unit_skillPointListForProduct.action";

	// 单个课件的详情的接口
	public static String SINGLE_COURSEWARE_DETAIL = "/pbsub/web/techbook/unit_singleCoursewareDetail.action";

	// 获取紧急消息的接口
	public static String LONG_ALIVE = "/pbmain/web/notice/notice_urgencyList.action";

	// 获取用户头像的接口
	public static String USERPORTRAITURL = "/pbsub/web/panel/user_getUserHeadImg.action";
	// 获取未读消息的数量
	public static String UNREADMESSAGECOUNT = "/pbmain/web/infomessage/infomessageStudent_getUserUnReadMessageNum.action";

	// 统计用户行为的接口
	public static String USERACTIONSTATISTICS = "http://datacenter.example/logs/user";

	// 信息管理的接口
	public static String MYMESSAGELIST = "/pbmain/web/infomessage/infomessageStudent_getMessageList.action";
	/**
	 * Goes with MYMESSAGELIST and UNREADMESSAGECOUNT under
	 * "/pbmain/web/infomessage/infomessageStudent_". The three differ only in the final action
	 * name.
	 */
	public static String MYMESSAGEDETAILS = "/pbmain/web/infomessage/infomessageStudent_viewMessage.action";

	// 课表的模块的详情的接口
	public static String SCHEDULEMYMESSAGEDETAILS = "/pbmain/web/notice/notice_info.action";

	// 推送注册
	public static String REGISTERPUSHCLIENTIDURL = "/pbmain/web/passportClientId/clientId_update.action";
	/**
	 * 考试系统Url
	 */
	// 登录
	public static String LOGIN_EXAM_SYS = "exam/app/login";
	// 获取题类型列表
	public static String LIST_OF_TEST_TYPE = "exam/app/index";
	// 四周容量
	public static String LIST_FOUR_WEEK_QUESITION_COUNT = "exam/app/getLas4WeekAnswerCount";
	// 根据产品id获取单元列表
	public static String LIST_OUT_LINE_ID = "exam/app/unitList";
	// 考试卷组装
	public static String TESTASSEMBLY = "exam/app/exam/random";
	// 点击确认进入考试
	public static String UNIFYTEST = "exam/app/unified/exam";

	// 上传答案链接
	public static String SAVEQUESTIONS = "exam/app/question/answer";

	/**
	 * Unified counterpart of SAVEQUESTIONS. It adds the "unified/" segment, as UNIFYTEST and
	 * SAVEEXAMUNIFYPAPER do for their own pairs.
	 */
	public static String SAVEUNIFYQUESTIONS = "exam/app/unified/answer";

	/**
	 * Non-unified paper submission. SAVEEXAMUNIFYPAPER on the next line is the unified version,
	 * under "exam/app/unified/".
	 */
	public static String SAVEEXAMPAPER = "exam/app/saveExamPaper";
	public static String SAVEEXAMUNIFYPAPER = "exam/app/unified/submitExam"; // 统考提交试卷
	// 调用试卷报告接口
	public static String EXAMREPORT = "exam/app/paper/report";

	// 调用试卷解析接口
	public static String ANALYSISPAPER = "exam/app/paper/solutions";

	// 专用于注册保活倒计时。
	public static String EXAM_KEEP_ALIVE_URL = "exam/app/appRefresh";
	// 此接口无实际意义，只用于计算客户端与服务器之间的时差
	public static String EXAM_APP_NOWTIMEL = "exam/app/nowTime";
	
	// 统考时提供剩余时间
	public static String UNIFIED_TEST_SECONDSTOEXAMEND = "exam/app/unified/secondsToExamEnd";
	
	// 获取考试列表
	public static String EXAM_LIST = "exam/app/examList";
	
	// 单题解析
	public static String ITEMANALYSIS = "exam/app/questionAnalysis";
	// 多题解析
	public static String MUTILANALYSIS = "exam/app/getMutilQuestionAnalysises";

	// 9. 我的历史
	public static String MYHISTORY = "exam/app/paper/history";
	// 7. 统考历史
	public static String UNIFYTESTLIST = "exam/app/unified/classExam";
	// 8.点击统考成绩所在的详情
	public static String UNIFYTESTHISTORYLIST = "exam/app/unified/history/classExam";
	// 11. 错题列表
	public static String WRONGLIST = "exam/app/incorrect";
	// 12.错题详情
	public static String WRONDETAILS = "exam/app/incorrectList";
	// 13.移出错题本
	public static String DELETEWRONG = "exam/app/deleteCorrect";

	// 16.试卷分析
	public static String PAPERANALYSIS = "exam/app/paperAnalysis";
	// 21.我的收藏的list
	public static String FAVORITELIST = "exam/app/favorite";
	// 22.我的收藏的详情
	public static String FAVORITEDETAIL = "exam/app/favoriteList";
	// 23.收藏或取消收藏
	public static String CHANGECOLLECT = "exam/app/collect/question";

	// 17.教材列表
	public static String BLOCKLIST = "exam/app/skill/BlockList";
	// 教材下的知识点列表
	public static String SKILL_LIST_FOR_BLOCK = "exam/app/skillListForBlock";
	// 18.章节列表
	public static String CHAPTERLIST = "exam/app/skill/ChapterList";
	// 章节下的知识点列表
	public static String SKILL_LIST_FOR_CHAPTER = "exam/app/skillListForChapter";
	// 26.用户知识点分析图
	public static String USERSKILLANALYSIS = "exam/app/loadUserSkillAnalysis";
	// 22. 用户课程分析图
	public static String USERCOURSEANALYSIS = "exam/app/loadCourseAnalysis";
	// 28. 用户仿真答卷分析图和答卷信息
	public static String USERSIMULATIONANALYSIS = "exam/app/loadFuxiAnalysis";
	// 排名
	public static String CLASSRANKING = "exam/app/classRanking";
	/**
	 * One of three ranking paths with CLASSRANKING and COUNTRYRANKING. All are "exam/app/"
	 * followed by a single segment, so they differ only in that last name.
	 */
	public static String ORGANIZATIONRANKING = "exam/app/organizationRanking";
	public static String COUNTRYRANKING = "exam/app/countryRanking";

	// ====================================================================

	// 获取课表的接口
	public static String SCHEDULECOURSETABLE = "/pbsub/web/schedule/schedule_courseTable.action";

	// 获取个人详情的接口
	public static String SCHEDULELIST = "/pbsub/web/schedule/schedule_list.action";

	// 获取消息
	public static String SCHEDULENOTICE = "/pbsub/web/schedule/schedule_notice.action";

	// 获取日计划
	public static String SCHEDULEDAYPLAN = "/pbsub/web/schedule/schedule_dayPlan.action";

	// 获取考宁
	public static String SCHEDULEEXAM = "/pbsub/web/schedule/schedule_exam.action";

	/**
	 * 获取学习预警的接口
	 */
	public static String SCHEDULEWARNINGLIST = "/pbsub/web/schedule/schedule_findWarningList.action";

	// ====================================================================

	// 19.错题训练答卷 TrainingError
	public static String TRAININGERROR = "exam/app/unified/history/randomIncorrectPaper";
	// 20.收藏试题训练 TrainingFavorite
	public static String TRAININGFAVORITE = "exam/app/unified/history/collectionQuestion";

}
