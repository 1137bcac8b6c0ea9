/*
 * Holds server addresses, preference and request key names, and numeric codes used across the app.
 * The address fields are non-final statics that setHostType overwrites in place. Code reading them
 * after the switch sees the new host, while any copy taken earlier keeps the old one. At start URL
 * and VIDEO_HEAD_URL equal the SERVER_DEV values, but VERSION_UP_URL and BDQN_QUESTION_BANK start
 * with values that no branch of setHostType assigns.
 */
package com.belvovio.kegongchang.utils;

public class Constant {
	/**
	 * Base address for requests; setHostType replaces it.
	 */
	public static String URL="http://a.dev.school.example/pb";
	
	/**
	 * A plain name string, unlike VIDEO_HEAD_URL below, which setHostType rewrites.
	 */
	public static String VIDEO_HEAD_CURRENT_URL="videoHeadCurrentUrl";
	
	public static String VIDEO_HEAD_URL="http://admin-flv.dev.school.example/";
	
	/**
	 * Selector values for setHostType. Any other number leaves every address as it is.
	 */
	public static final int SERVER_DEV=1;
	public static final int SERVER_TEST=2;
	public static final int SERVER_NORMAL=3;
	
	public static String VERSION_UP_URL="http://api.dev.school.example/html/version.xml";
	
	public static final String USERSID="userSID";
	public static final String USERUID="userUID";
	public static final String USERUIP="userUIP";
	
	public static String LINEISOPEN="lineIsOpen";
	public static String LINENAME="lineName";
	public static String LINEADDRESS="lineAddress";
	public static String LINELOWSPEED="lineLowSpeed";
	/**
	 * The constant's name and its string value are spelled differently. Stored data is keyed by
	 * the value, so changing the value orphans existing entries.
	 */
	public static String LINEHIGHTSPEED="lineHeightSpeed";
	public static String CURRENTLINENUMBER="currentLineNumber";
	public static String LASTVIDEOHEADURL="lastVideoHeadUrl";
	public static String CURRENTDEF="currentDef";
	public static String DEFSTR = "defStr";
	
	public static String DOWN_QNYKT_APK="http://download.school.example/mobile_app/app";

	
	/**
	 * setHostType rewrites the question-bank address. BDQN_IMG_PATH and the two names below keep
	 * one value for every host type.
	 */
	public static  String BDQN_QUESTION_BANK= "http://exam.dev.exams.example/";
	public static  String BDQN_IMG_PATH= "http://home.school-dev.example/pd/";
	public static  String BDQN= "bdqn";
	public static  String CN_BDQN= "cn_bdqn";
	


	/**
	 * Bytes per kilobyte, the same divisor formatFileSize writes as a literal.
	 */
	public static int BYTE=1024;
	
	public static String SHAREDNAME="user";
	public static String CHOICEPRODUCT="choiceProduct";
	public static String PASSPORT="passport";
	public static String PASSPORTS="passports";
	public static String PASSWORD="password";
	public static String OSTYPE="osType";
	public static String PAGE="page";
	public static String SIZE="size";
	public static String PAGENO="pageNo";
	public static String PAGESIZE="pageSize";
	public static String CLIENT_ID_PUSH="mobileDevice.clientId";
	public static String CLIENT_TYPE_PUSH="mobileDevice.type";
	public static String CLIENTT_PUSHCOMPANY_PUSH="mobileDevice.pushCompany";
	public static String MESSAGEID="messageId";
	public static String NOTICEID="noticeId";
	public static String LESSONLOCATION="lessonLocation";
	public static String ONLINETIME="onlineTime";
	public static String OSVERSION="osVersion";
	public static String MECHANISM="mechanism";
	public static String STORAGETYPE="storageType";
	public static String MESSAGETYPES="messageTypes";
	public static String ISNOREADONLY="isNoReadOnly";
	public static String CHOICEPRODUT="choiceProdut";
	public static String CLIENTTYPE="clientType";
	/**
	 * A value sent as data rather than a key name, unlike most of its neighbours.
	 */
	public static String CLIENTNAME="009";
	public static String CLIENT_VERSION_NAME="version";
	/**
	 * A value, paired with the key name CLIENT_VERSION_NAME.
	 */
	public static String CLIENT_VERSION_VALUE="Version_1.1.2";
	public static String USER_NAME_SAVE="user_name_login";
	public static String USER_TYPE_SAVE="user_type_login";
	public static String JSESSIONID="JSESSIONID";
	public static String USER_PASSWORD_SAVE="user_password_login";
	public static String IS_QUESTION_STOP="is_question_stop";
	public static String IS_QUESTION_NOTICE="is_question_notice";
	public static String IS_PRODUCT_STOP="is_product_stop";
	public static String IS_PRODUCT_NOTICE="is_product_notice";

	/**
	 * BusinessUtils appends the passport to this prefix to keep each user's last report time
	 * separately.
	 */
	public static final String LAST_REGISTERLIVING_TIME="last_registerliving_time";

	public static final String USERACTION_UPDATEVERSION="updateVersion";
	public static final String USERACTION_DOWNLOADVIDEO="downloadVideo";

	public static final String ACTIONCLIENT="actionClient";
	public static final String ACTIONNAME="actionName";//动作事件名称
	public static final String ACTIONVALUE="actionValue";//动作事件的值
	public static final String ACTIONBEGIN="actionBegin";//事件开始时间戳
	public static final String ACTIONEND="actionEnd";//事件结束时间戳
	public static final String ACTIONPREPEND="actionPrepend";

	public static final String ACTIONTYPE="actionType";//动作事件类型
	/**
	 * Kept as the string "11", not as a number.
	 */
	public static final String ACTIONTYPE_VALUE="11";//动作事件类型的值

	public static String ENCRYPT="encrypt";//加密解密
	public static String YL005_="_yl005_";

	/**
	 * The values below are strings: "1" for test and "0" for normal.
	 */
	public static final String ACTIONTEST="actionTest";//1:测试 0:正式
	public static final String ACTION_TEST_TRUE="1";//1:测试
	public static final String ACTION_TEST_FALSE="0";//0:正式


	/**
	 * Message type codes 3, 4 and 5 are ints and must not clash with each other.
	 */
	public static final int MESSAGETYPE_NOTICE=3;//通知
	public static final int MESSAGETYPE_ANSWER=4;//答疑
	public static final int MESSAGETYPE_SUGGEST=5;//建议

	
	public static String PRODUCTID="productId";
	public static String OUTLINEID="outlineId";
	public static String OUTLINECODE="outlineCode";
	public static String SKILLID="skillId";
	public static String ISBLOCK="isBlock";
	public static String SAVEPRODUCTID="saveproductid";
	public static String EXAMTYPE="examType";
	public static String UNIFIEDID="unifiedId";
	public static String COURSEID="courseId";
	public static String PLAYFINISH="playFinish";
	public static String LRCBUTTON="lrcButton";
	/**
	 * A mutable flag shared by the whole process.
	 */
	public static boolean SWITCHPRODUCTS=false;
	public static String UNITRESULTJSON="unitresultjson";
	public static String SKILLPOINTID="skillPointId";
	/**
	 * Differs from SKILLPOINTID only in the case of one letter. Key lookups are case-sensitive, so
	 * the two are distinct keys.
	 */
	public static String SKILLDOWNPOINTID="skillpointId";
	public static String TIGGERPOINT="tiggerPoint";
	public static String COURSEWAREID="coursewareId";
	public static String FILEPATH="filePath";
	public static String COURSEWARECODE="coursewareCode";
	public static String DESCRIPTION="description";
	public static String CORELESSON="coreLesson";
	public static String USESECOND="useSecond";
	public static String ISOPENPRODUCTDIALOG="isOpenProductDialog";
	public static String ISLOGINEXIT="isLoginExit";
	public static String PAPERID="paperId";
	public static String CHOICESCORE="choiceScore";
	public static String TOTALSCORE="totalScore";
	public static String UNIFYTESTENDTIME="unifyTestEndtime";
	public static String UNIFYPAGERTITLE="unifyPagerTitle";
	public static String UNIFYPAGERHASS="unifyPagerHasS";
	public static String SUBMITWAY="submitWay";
	public static String EXAMRESULTID="examResultId";
	public static String QUESTIONID="questionId";
	public static String QUESTIONIDS="questionIds";
	/**
	 * Two distinct exam-state codes, 1001 and 1002.
	 */
	public static final int EXAMNONE=1001;
	public static final int EXAMINING=1002;
	public static String MONTHORWEEK="monthOrWeek";
	public static String FUXIAUTO="fuxiAuto";

	public static String JINENGAUTO="jinengAuto";
	public static String MONI="moni";

	public static String HOSTTYPE="hosttype";
	public static String SAVEPOSTION="savepostion";
	/**
	 * Numeric codes 404, 480, 481 and 483. Each must stay unique for comparisons to tell them
	 * apart.
	 */
	public static final int LONG_NOT_FIND=404;
	public static final int LONG_NOT_OPERATE=480;//长时间未操作
	public static final int LACK_NO=481;//缺陷码
	public static final int AGAIN_LOGIN=483;//用户重复登录
	



	public static final String ACTION_UPDATEMSGUI="action.updatemsgui";
	public static final String ACTION_FINISH_LOGINACTIVITY = "action.finishlogin";
	/**
	 * Codes 21, 22 and 23 must stay distinct so the results can be told apart.
	 */
	public static final int ACTIVITY_RESULT_CODE_CHOOSE_HEAD_IMAGE_WAY_CAMERA=21;
	public static final int ACTIVITY_RESULT_CODE_CHOOSE_HEAD_IMAGE_WAY_GALLERY=22;
	public static final int ACTIVITY_REQUEST_CODE_CHOOSE_HEAD_IMAGE_WAY=23;


    public static String PARENTID="parentId";
    public static String CHAPTERCODE="chapterCode";

    public static String ISCOLLECT="isCollect";

	public static final String IFEQUIPMENT="ifEquipment";

	/**
	 * Each branch rewrites the same five addresses. BDQN_IMG_PATH and all key names are never
	 * touched. The new values only reach code that reads the fields after this runs.
	 */
	public static void setHostType(int hostType){
		switch (hostType) {
		case SERVER_DEV:
			URL="http://a.dev.school.example/pb";
			VIDEO_HEAD_URL="http://admin-flv.dev.school.example/";
			VERSION_UP_URL="http://download.dev.school.example/version.xml";
			DOWN_QNYKT_APK="http://download.dev.school.example/app";
			BDQN_QUESTION_BANK="http://exam.dev.exams.example/testing/";
			break;
		case SERVER_TEST:
			URL="http://a-test.school.example/pb";
			VIDEO_HEAD_URL="http://admin-flv.school.example/";
			VERSION_UP_URL="http://api-test.school.example/app-test/version.xml";
			DOWN_QNYKT_APK="http://download.school.example/mobile_app/app";
			BDQN_QUESTION_BANK="http://exam-test.exams.example/testing/";
			break;
		case SERVER_NORMAL:
			URL="http://a.school.example/pb";
			VIDEO_HEAD_URL="http://admin-flv.school.example/";
			VERSION_UP_URL="http://api.school.example/app/version.xml";
			DOWN_QNYKT_APK="http://download.school.example/mobile_app/app";
			BDQN_QUESTION_BANK="http://tiku.exams.example/testing/";
			break;

		// Unknown host types change nothing.
		default:
			break;
		}
	}
	
}
