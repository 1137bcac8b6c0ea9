/*
 * Serializable bundle of paper id, scores, titles, timing, page state, question and answer lists
 * and routing flags, gathered for the next page. Every member is a public field with no logic, so
 * the code that fills it and the code that reads it must agree on which fields are set.
 */
package com.belvovio.kegongchang.entity.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 传递到下一个页面需要的数据，
 * <p>
 * 选中的题目数量，也就是答案的大小
 *
 */
public class IntentData implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * Static and not final, so it is shared by all instances and can be reassigned at runtime.
     */
    public static String INTENT_DATA_NAME = "IntentData";

    /**
     * 模拟和联考的判断标志
     */
    public String from;
    public long paperId;
    /**
     * Scores are kept as text here, while Paper holds them as double.
     */
    public String totalScore;
    public String chapterStatus;
    public String choiceScore;
    public String paperTitle;
    public String outlineId;
    public boolean hasSubjectiveQuestion;
    /**
     * Total time is held as a long and the question count as an int; no units are set here.
     */
    public long pagerTotalTime;
    public int pagerTotalNum;

    public int pageType;// 0没做过，和周考相同，1已提交(试卷最后一页)，2重做试卷
    public long examResultId;
    public List<Integer> choiceQuestionAnswers;
    public List<Integer> subjectiveQuestionAnswers;
    public List<Question> choiceQuestions;
    public List<Question> subjectiveQuestions;
    public String unifyTestEndtime;
    public int positionIndex;

    /**
     * 考试时传递
     */
    public int firstSQuestionPosition;

    /**
     * 章节测试时用的
     */
    public String outlineCode;
    public String chapterCode;

    /**
     * 技能列表
     */
    public List<String> testTypeStrList;


    /**
     * 测试类型
     */
    public String examType;
    public String sPageHead;
    public String cPageHead;

    /**
     * 来自推送的异常退出
     */
    public boolean isMsgFromSchedule;

    public String messageId;

    /**
     * 从首页进入
     */
    public String skillId;
    public boolean isBlock;
}
