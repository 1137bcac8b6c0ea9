package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The &lt;content&gt; of a courseware: its modules in document order.
 */
public class CourseContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Module> moduleList = new ArrayList<>();

    public List<Module> getModuleList() {
        return moduleList;
    }
}
