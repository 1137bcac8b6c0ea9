/*
 * Paper record extended with history data: page type, result id, submit timestamp, skill id,
 * outline code, used time and a block flag. Its only logic is getSubmitTime, which formats the
 * stored long timestamp into text on every call.
 */
package com.belvovio.kegongchang.entity.exam;

import com.belvovio.kegongchang.utils.DateUtils;

import java.text.ParseException;

public class PaperHistory extends Paper {
    private int pageType;
    private Long erId;
    private Long examSubmitTime;
    private String submitTime;
    private String skillId;
    private String outlineCode;
    private String useTime;
    private boolean isBlock;

    public int getPageType() {
        return pageType;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public Long getErId() {
        return erId;
    }

    public void setErId(Long erId) {
        this.erId = erId;
    }

    public Long getExamSubmitTime() {
        return examSubmitTime;
    }

    /**
     * The parameter is named submitTime but sets examSubmitTime; the text field submitTime is
     * written only by getSubmitTime.
     */
    public void setExamSubmitTime(Long submitTime) {
        this.examSubmitTime = submitTime;
    }

    public String getSubmitTime() {
        // Overwrites the cached text on each call; on ParseException it prints the trace and
        // returns whatever the field held before, null if it was never formatted.
        try {
            submitTime = DateUtils.longToString(examSubmitTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return submitTime;
    }

    public String getOutlineCode() {
        return outlineCode;
    }

    public void setOutlineCode(String outlineCode) {
        this.outlineCode = outlineCode;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }
}
