package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;

/**
 * Study state of one lesson: id "moduleId_lessonId", status n (not started), i (learning),
 * c (finished) or s (passed).
 */
public class CoreLesson implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
