/*
 * Holds shared numeric codes: two product ids, dialog and answer values, and request codes. Many
 * of the ints equal 1, so a bare value cannot tell them apart.
 */
package com.belvovio.kegongchang.utils;

public class YKTConstant {

	/**
	 * Boxed Long, so compare it with equals. The == operator compares object identity.
	 */
	public static final Long PRODUCT_PBEMEC_ID = 10004L; // 口语通四级产品的id

	public static final Long PRODUCT_TRIAL_ID = 9999L; // 试听产品的id

	/* 对话框的类型 */
	public static final int SCHEDULE = 1; // 审核

	public static final int NO = 0; // 0
	public static final int YES = 1; // 确定
	public static final int YESERRO = 2; // 插入

	public static final int READ_SUCCESS = 1; // 来判断读取响应成功后接下来执行什么操作的数值
	public static final int REQUEST_JBIT_PLAYER_CODE = 1;// 启动播放课件窗口的做标;
	public static final int REQUEST_EXAM_REPORT_CODE = 1;// 启动要查看考试报告的标记;
	public static final int REQUEST_MESSAGE_CODE = 1; // 查看消息传递的code
	public static final int REQUEST_SCHEDULE_PLAN_CODE = 1001;
	public static final int REQUEST_COURSEWARE_DETAIL_CODE = 2; // 跳到课件下载列表的消息传递code
}
