/*
 * Holds a response shaped like BbListBean, but subList is typed as SubListBean entries and
 * TopListBean.imgList is List<?> instead of List<String>. Each nested AuthorBean here carries img.
 * Fields never assigned keep Java defaults: 0 for the ints, null for the Strings and lists.
 */
package com.belvovio.kegongchang.community.model;

import java.util.List;

public class CiaddifiCationBean {

    public int code;
    public int errorType;
    public String msg;
    public List<PostsListBean> postsList;
    public List<SubListBean> subList;
    public List<TopListBean> topList;

    public static class PostsListBean {

        public AuthorBean author;
        public String category;
        public String categoryId;
        public String comments;
        public String dateline;
        public String description;
        public String favorites;
        public String id;
        public String price;
        public int status;
        public String title;
        public String views;
        public List<String> imgList;

        public static class AuthorBean {

            public String avatar;
            public int grade;
            public String id;
            public String img;
            public String nickname;
        }
    }

    /**
     * fid, name and threads are all Strings, so comparing threads as a number needs parsing first.
     */
    public static class SubListBean {

        public String fid;
        public String name;
        public String threads;
    }

    public static class TopListBean {

        public AuthorBean author;
        public String category;
        public String categoryId;
        public String comments;
        public String dateline;
        public String description;
        public String favorites;
        public String id;
        public String price;
        public int status;
        public String title;
        public String views;
        /**
         * Elements are untyped here, so readers must cast each one, unlike PostsListBean.imgList,
         * which is List<String>.
         */
        public List<?> imgList;

        public static class AuthorBean {

            public String avatar;
            public int grade;
            public String id;
            public String img;
            public String nickname;
        }
    }
}
