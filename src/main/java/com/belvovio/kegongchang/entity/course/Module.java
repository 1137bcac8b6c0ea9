/*
 * Serializable node for a module with its id, title and lessons. lessonList is created empty, and
 * lessons are added through the list that getLessonList returns.
 */
package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A &lt;module&gt; of a courseware and its lessons.
 */
public class Module implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private List<Lesson> lessonList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Lesson> getLessonList() {
        return lessonList;
    }
}
