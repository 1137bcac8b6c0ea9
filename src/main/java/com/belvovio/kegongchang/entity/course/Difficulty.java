package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;

/**
 * A key point of the learning guide; level is a number in text form (shown as a rating).
 */
public class Difficulty implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String level;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
