package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * Skills of one block or chapter.
 */
public class SkillListResult extends BaseEntity {

    private List<Skill> skillList;

    public List<Skill> getSkillList() {
        return skillList;
    }
}
