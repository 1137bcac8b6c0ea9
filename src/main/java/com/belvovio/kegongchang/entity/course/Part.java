/*
 * Serializable node for a part: its id, endpoint, media type, subtitle path and scos, plus two
 * flags. scoList starts empty and is filled through the list that getScoList returns.
 */
package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A &lt;part&gt; of a lesson: its media type (mp4, m3u8, swf, flv...), endpoint, subtitle file and
 * its scos.
 */
public class Part implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Both flags are false until their setters run. Neither has a getter in this class.
     */
    private boolean scrollbar;
    private boolean auto;
    private String endpoint;
    private String type;
    private String lrc;
    /**
     * There is no setter, so this list instance is the same one for the object's whole life.
     */
    private List<Sco> scoList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScrollbar(boolean scrollbar) {
        this.scrollbar = scrollbar;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public List<Sco> getScoList() {
        return scoList;
    }
}
