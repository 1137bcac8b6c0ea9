/*
 * Public-field holder for the latest courseware study progress reply: status code, message,
 * elapsed seconds, last location string and a per-lesson status list, with no logic of its own.
 */
package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.List;

/**
 * 返回最近一次课件学习进度
 */
public class LocalStudyProgressResult implements Serializable {

    /**
     * code : 200
     * msg : null
     * useSecond : 1212126
     * lessonLocation : 1_6_7_11
     * coreLessonList : [{"id":"1_5","status":"n"},{"id":"1_6","status":"n"}]
     */
    public String code;
    public Object msg;
    public int useSecond;
    public String lessonLocation;
    public List<CoreLessonListBean> coreLessonList;

    public static class CoreLessonListBean {
        /**
         * id : 1_5
         * status : n
         */
        public String id;
        public String status;
    }
}
