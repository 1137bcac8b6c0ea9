/*
 * Remembers the selections of a three-column dropdown, where the left column's value decides which
 * center and right slots are read and written. The skill mode keeps its own center and right
 * values, the course mode keeps only a right value, and any other left value reads fixed defaults
 * and drops writes. The center and right setters route by leftCacheStr, so after a mode change the
 * left value must be set before the others.
 */
package com.belvovio.kegongchang.customview;

public class MyAnalysisSelectState implements DropdownListSelectView.SelectState {

    public static final String LEFT_STR_SKILL = "按技能点分析";//左
    public static final String LEFT_STR_COURSE = "按课程分析";//左
    public static final String LEFT_STR_SIMULATION = "模拟测试分析";//左

    //默认选择分析方式
    private String leftCacheStr = LEFT_STR_SKILL;

    //左侧默认首项索引
    private int leftCacheIndex;

    //中间默认选择技能分析的全部课程
    private String centerCacheStrSkill = "全部课程";
    //中间默认选择技能分析的全部课程首项索引
    private int centerCacheIndexSkill;

    //右侧默认选择技能分析的最近一周
    private String rightCacheStrSkill = "最近一周";
    //右侧默认选择技能分析的最近一周首项索引
    private int rightCacheIndexSkill;

    //右侧默认选择课程分析的最近一周
    private String rightCacheStrCourse = "最近一周";
    //右侧默认选择课程分析的最近一周首项索引
    private int rightCacheIndexCourse;

    //获取左侧缓存项
    @Override
    public String getLeftCacheStr() {
        return leftCacheStr;
    }

    @Override
    public int getLeftCacheIndex() {
        return leftCacheIndex;
    }

    @Override
    public String getCenterCacheStr() {
        // Only the skill mode has a stored center slot; every other mode reports the full-course
        // default with index 0.
        return LEFT_STR_SKILL.equals(leftCacheStr) ? centerCacheStrSkill : "全部课程";
    }

    @Override
    public int getCenterCacheIndex() {
        return LEFT_STR_SKILL.equals(leftCacheStr) ? centerCacheIndexSkill : 0;
    }

    @Override
    public String getRightCacheStr() {
        return LEFT_STR_SKILL.equals(leftCacheStr) ? rightCacheStrSkill
                : LEFT_STR_COURSE.equals(leftCacheStr) ? rightCacheStrCourse
                : "全部";
    }

    @Override
    public int getRightCacheIndex() {
        return LEFT_STR_SKILL.equals(leftCacheStr) ? rightCacheIndexSkill
                : LEFT_STR_COURSE.equals(leftCacheStr) ? rightCacheIndexCourse
                : 0;
    }

    //缓存项设置

    @Override
    public void setLeftCacheStr(String str) {
        leftCacheStr = str;
    }

    @Override
    public void setLeftCacheIndex(int index) {
        leftCacheIndex = index;
    }

    @Override
    public void setCenterCacheStr(String str) {
        // Writes made while the left value is not the skill mode are discarded.
        if (LEFT_STR_SKILL.equals(leftCacheStr)) {
            centerCacheStrSkill = str;
        }
    }

    @Override
    public void setCenterCacheIndex(int index) {
        if (LEFT_STR_SKILL.equals(leftCacheStr)) {
            centerCacheIndexSkill = index;
        }
    }

    @Override
    public void setRightCacheStr(String str) {
        // Two separate checks, so a left value that is neither skill nor course stores nothing.
        if (LEFT_STR_SKILL.equals(leftCacheStr)) {
            rightCacheStrSkill = str;
        }
        if (LEFT_STR_COURSE.equals(leftCacheStr)) {
            rightCacheStrCourse = str;
        }
    }

    @Override
    public void setRightCacheIndex(int index) {
        if (LEFT_STR_SKILL.equals(leftCacheStr)) {
            rightCacheIndexSkill = index;
        }
        if (LEFT_STR_COURSE.equals(leftCacheStr)) {
            rightCacheIndexCourse = index;
        }
    }
}
