/*
 * Holds an int code and errorType plus a list of items with String id, img and name.
 */
package com.belvovio.kegongchang.community.model;

import java.util.List;

public class PlateBean {

    public int code;
    public int errorType;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String img;
        public String name;
    }
}
