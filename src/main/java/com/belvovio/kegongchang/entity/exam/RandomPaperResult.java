/*
 * Classroom test reply with the same paper, result id and question list string as ExamPaperResult,
 * plus msg and code, but declared standalone without BaseEntity.
 */
package com.belvovio.kegongchang.entity.exam;

/**
 * 随堂考试
 */
public class RandomPaperResult {

	private Long examResultId;
	private Paper paper;
	private String msg;
    private int code;
	/**
	 * Question list kept as one string and not parsed here.
	 */
	private String qcList;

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
	public Long getExamResultId() {
		return examResultId;
	}
	public void setExamResultId(Long examResultId) {
		this.examResultId = examResultId;
	}

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

	public String getQcList() {
		return qcList;
	}

	public void setQcList(String qcList) {
		this.qcList = qcList;
	}
}
