package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;

/**
 * A &lt;sco&gt; (one playable video) of a part. key is "moduleId_lessonId_partId", position its
 * index among the playable scos, filesize a comma list whose last item is the size in bytes and
 * definition the available qualities ("t2,t3,t4").
 */
public class Sco implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String location;
    private String key;
    private Part part;
    private int position;
    private String filesize;
    private String definition;

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
