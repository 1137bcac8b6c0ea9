/*
 * Serializable node that holds a lesson's id, title, optional time text and its parts.
 */
package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A &lt;lesson&gt; of a module: title, optional duration text and its parts.
 */
public class Lesson implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String time;
    /**
     * Created empty at construction. There is no setter, so parts are added through the list that
     * getPartList returns. That list is never null.
     */
    private List<Part> partList = new ArrayList<>();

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Part> getPartList() {
        return partList;
    }
}
