/*
 * Response wrapper on top of BaseEntity that carries the course's units as a list of Outline
 * entries.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

public class CourseStructureResult extends BaseEntity {

    private List<Outline> unitList;

    public List<Outline> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<Outline> unitList) {
        this.unitList = unitList;
    }

}
