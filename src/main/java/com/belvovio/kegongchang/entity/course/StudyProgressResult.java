/*
 * Study progress reply whose coreLessonMap is built lazily, on the first getCoreLessonMap call,
 * from the global course tree in CloudClassRoom plus the server's coreLessonList.
 * getCoreLessonMapStr then turns it into a comma-separated key:status string. Call
 * getCoreLessonMap before getCoreLessonMapStr, since the latter reads the field directly.
 */
package com.belvovio.kegongchang.entity.course;

import com.belvovio.kegongchang.CloudClassRoom;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询课程学习进度 - 对应课程studyprogressresult
 */
public class StudyProgressResult implements Serializable {
    private int code;
    private List<CoreLesson> coreLessonList;
    private String lessonLocation;
    private String msg;
    private String useSecond;
    @Expose
    private Map<String, String> coreLessonMap;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CoreLesson> getCoreLessonList() {
        return coreLessonList;
    }

    public void setCoreLessonList(List<CoreLesson> coreLessonList) {
        this.coreLessonList = coreLessonList;
    }

    public String getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(String lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUseSeconde() {
        return useSecond;
    }

    public void setUseSeconde(String useSeconde) {
        this.useSecond = useSeconde;
    }

    public Map<String, String> getCoreLessonMap() {
        // Built once; later calls return the cached map even if coreLessonList changes afterwards.
        if (coreLessonMap == null) {
            coreLessonMap = new LinkedHashMap<>();
            CourseWareBean courseBean = CloudClassRoom.getCourseWareBean();
            // Needs a course loaded in CloudClassRoom with its content set, or this throws
            // NullPointerException.
            List<Module> moduleList = courseBean.getContent().getModuleList();

            for (Module module : moduleList) {
                List<Lesson> lessonList = module.getLessonList();
                for (Lesson lesson : lessonList) {
                    String id = module.getId() + "_" + lesson.getId();
                    // Each module_lesson pair starts as "n", so lessons absent from the reply
                    // still appear.
                    coreLessonMap.put(id, "n");
                }
            }

            if (null != coreLessonList) {
                for (CoreLesson coreLesson : coreLessonList) {
                    // Reply entries overwrite defaults in place; ids not in the course tree go at
                    // the end.
                    coreLessonMap.put(coreLesson.getId(), coreLesson.getStatus());
                }
            }
        }
        return coreLessonMap;
    }

    public String getCoreLessonMapStr() {
        String coreLessonStr = "";
        // A null map here throws; e.g. {1_5=n, 1_6=y} gives "1_5:n,1_6:y".
        Set<String> keys = coreLessonMap.keySet();
        for (String key : keys) {
            String value = coreLessonMap.get(key);
            if (StringUtils.isNotEmpty(coreLessonStr))
                coreLessonStr += ",";
            coreLessonStr += key + ":" + value;
        }
        return coreLessonStr;
    }
}
