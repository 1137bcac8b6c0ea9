/*
 * Holds a two-level list: each ListBean has its own id, img, name and pid plus a list of ChildBean
 * entries.
 */
package com.belvovio.kegongchang.community.model;

import java.util.List;

public class SlidBean {

    public int code;
    public int errorType;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String img;
        public String name;
        public int newPost;
        public String pid;
        public List<ChildBean> child;

        public static class ChildBean {
            public String id;
            public String img;
            public String name;
            /**
             * newPost is a String here but an int in the parent ListBean.
             */
            public String newPost;
            public String pid;
        }
    }
}
