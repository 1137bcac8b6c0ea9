/*
 * Weekly test reply holding a code, a message and a course list; changeChapterToBlock can rebuild
 * each course's block list from its chapter list.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.ArrayList;
import java.util.List;

/**
 * 周考
 */
public class SkillTestResult {
	private int code;
	private String msg;
	private List<CourseResult> courseList;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<CourseResult> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<CourseResult> courseList) {
		this.courseList = courseList;
	}

    /**
     * Only the string "1" triggers the copy; any other value, including null, leaves the courses
     * untouched.
     */
    public void changeChapterToBlock(String chapterStatus) {
        // 是否为分块
        if ("1".equals(chapterStatus)) {
            // Needs courseList and each chapterList to be non-null once chapterStatus is "1".
            for (CourseResult c : this.courseList) {
                List<Block> blockList = new ArrayList<>();
                List<Chapter> chapterList = c.getChapterList();
                for (Chapter ct : chapterList) {
                    Block block = new Block();
                    block.setAnswer(ct.getAnswer());
                    block.setCode(ct.getCode());
                    block.setId(ct.getId());
                    block.setTotal(ct.getTotal());
                    block.setName(ct.getName());
                    // Each block gets a fresh empty skill list, and the other fields come from its
                    // chapter; e.g. 3 chapters give 3 blocks in the same order.
                    block.setSkillList(new ArrayList<>());
                    blockList.add(block);
                }
                c.setBlockList(blockList);
            }
        }
    }
}
