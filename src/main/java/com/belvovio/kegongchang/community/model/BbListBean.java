/*
 * Holds one list response: an int code, errorType and msg, then lists of posts, top items and a
 * subList whose element type is left open as List<?>. Posts and top items share the same fields
 * apart from their nested AuthorBean, where only the post author carries img.
 */
package com.belvovio.kegongchang.community.model;

import java.util.List;

public class BbListBean {

    public int code;
    public int errorType;
    public String msg;
    public List<PostsListBean> postsList;
    public List<?> subList;
    public List<TopListBean> topList;

    /**
     * comments, favorites, views and price are Strings while status is an int, so numeric use of
     * them needs parsing first.
     */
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
        public List<String> imgList;

        /**
         * A separate type from PostsListBean.AuthorBean, so an author object cannot be passed
         * where the other type is expected.
         */
        public static class AuthorBean {

            public String avatar;
            public int grade;
            public String id;
            public String nickname;
        }
    }
}
