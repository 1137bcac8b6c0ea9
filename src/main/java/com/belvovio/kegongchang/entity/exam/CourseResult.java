package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * A course of the skill test tree. It is split either into blocks or into chapters (see
 * SkillTestResult.changeChapterToBlock, which turns chapters into blocks).
 */
public class CourseResult {

    private String code;
    private String name;
    private List<Block> blockList;
    private List<Chapter> chapterList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Block> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<Block> blockList) {
        this.blockList = blockList;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }
}
