package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * A block of a course in the skill test: answer and total are the counts of answered and of all
 * questions (as text); skillList is loaded when the block is opened.
 */
public class Block {

    private String id;
    private String code;
    private String name;
    private String answer;
    private String total;
    private List<Skill> skillList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Skill> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<Skill> skillList) {
        this.skillList = skillList;
    }
}
