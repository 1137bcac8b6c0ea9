package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * A node of the syllabus: an outline, a unit or a course. Units carry their courses in courseList
 * (courseEXList in the wrong-question book); questionCount is the number of questions filed under
 * a course. chapterStatus "1" means the outline is split into chapters.
 */
public class Outline {

    private String id;
    private String code;
    private String name;
    private String chapterStatus;
    private int questionCount;
    private List<Outline> courseList;
    private List<Outline> courseEXList;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getChapterStatus() {
        return chapterStatus;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<Outline> getCourseList() {
        return courseList;
    }

    public List<Outline> getCourseEXList() {
        return courseEXList;
    }
}
