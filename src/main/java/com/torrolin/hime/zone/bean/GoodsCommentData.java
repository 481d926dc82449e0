/*
 * Plain data holder for the discussion of one goods item. The outer object carries the list of
 * comments. Each nested GoodsCommentInfo holds one comment's ids, its author's nickname and avatar
 * url, its text and its creation time, all as strings. GoodsCommentAdapter reads these getters to
 * fill each row.
 */
package com.torrolin.hime.zone.bean;

import java.util.List;

/**
 * The discussion ("种草讨论") of one goods item.
 */
public class GoodsCommentData {
    /**
     * Null until set. GoodsCommentAdapter treats a null list as empty.
     */
    private List<GoodsCommentInfo> info;

    public List<GoodsCommentInfo> getInfo() {
        return info;
    }

    public void setInfo(List<GoodsCommentInfo> info) {
        this.info = info;
    }

    /**
     * One comment: who wrote it, the words and when.
     */
    public static class GoodsCommentInfo {
        private String words_id;
        private String user_id;
        private String user_nickname;
        /**
         * Passed unchanged to Glide as the avatar source.
         */
        private String user_iconurl;
        private String words;
        /**
         * Kept as a string and shown as-is by the adapter, with no parsing or formatting.
         */
        private String created_time;

        public String getWords_id() {
            return words_id;
        }

        public void setWords_id(String words_id) {
            this.words_id = words_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_iconurl() {
            return user_iconurl;
        }

        public void setUser_iconurl(String user_iconurl) {
            this.user_iconurl = user_iconurl;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
