/*
 * Holds an int code and errorType with a list of items, each carrying id, img and title.
 */
package com.belvovio.kegongchang.community.model;

import java.util.List;

public class CommBannBean {

    public int code;
    public int errorType;
    public List<InfoBean> info;

    public static class InfoBean {

        public String id;
        public String img;
        public String title;
    }
}
