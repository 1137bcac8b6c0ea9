/*
 * Carries the server's reply to a unified test paper request: up to three paper objects, the
 * strings sqList and cqList, a countdown, a message and an integer status code. It holds no logic;
 * each field has a plain getter and setter, and callers pick which other fields to read from code.
 */
package com.belvovio.kegongchang.entity.exam;

public class UnifyTestPaperResult {

    private UnifiedPaper unifiedPaper;// return必填true UnifiedPaper对象 免判卷(免考核对象)
    // return选填 UnifiedResult对象
    private UnifiedResult unifiedResult;
    private String sqList;// return必填true 试卷列表对象(普通考核对象)
    private String cqList;//可以理解为考核积分
    private long countDown;// return选填
    private String msg;// return选填
    private Paper paper;// return必填 true 试卷对象
    //code = 0正常返回 1正常返回，但不代表考试结束（即单元测试点击完成，没有时间返回之前的某个单元测试题）
    // 2正常返回，考试结束（即考试点击完成） 3:正常返回，有历史考试记录（考证） -1:异常返回参数
    private int code;

    public UnifiedPaper getUnifiedPaper() {
        return unifiedPaper;
    }

    public void setUnifiedPaper(UnifiedPaper unifiedPaper) {
        this.unifiedPaper = unifiedPaper;
    }

    public UnifiedResult getUnifiedResult() {
        return unifiedResult;
    }

    public void setUnifiedResult(UnifiedResult unifiedResult) {
        this.unifiedResult = unifiedResult;
    }

    /**
     * sqList is held as a raw String, not a collection, so any list content reaches callers as
     * text.
     */
    public String getSqList() {
        return sqList;
    }

    public void setSqList(String sqList) {
        this.sqList = sqList;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Paper getPaper() {
        return paper;
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    /**
     * An unset code stays at the int default 0, the value the field comment gives for a normal
     * return, so a missing code cannot be told apart from success.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCqList() {
        return cqList;
    }

    public void setCqList(String cqList) {
        this.cqList = cqList;
    }
}
