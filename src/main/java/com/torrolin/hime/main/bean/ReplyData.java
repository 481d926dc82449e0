/*
 * Holds one page of reply or notification records along with the page position fields. ReplyData
 * stores the current and last page numbers next to a list of ReplyInfo entries. ReplyInfo is a
 * flat set of String fields for one action: who acted, on which post or message, when, and what
 * content came with it. Neither class parses, checks or derives any value.
 */
package com.torrolin.hime.main.bean;

import java.util.List;

public class ReplyData {

    /**
     * Both page numbers are plain ints that are 0 when unset. The bean does not check that
     * current_page is at most last_page. Any check for another page, such as current_page <
     * last_page, is left to the caller.
     */
    private int current_page;
    private int last_page;
    /**
     * The entries on this page. It is null until set, and getData returns this same list without
     * copying it.
     */
    private List<ReplyInfo> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<ReplyInfo> getData() {
        return data;
    }

    public void setData(List<ReplyInfo> data) {
        this.data = data;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }



    /**
     * One action record. Every field is a String, including the ids and both time fields, so
     * comparing or sorting by them needs explicit parsing.
     */
    public static class ReplyInfo {
        private String reply_id;
        private String action_user_id;
        private String action_user_nickname;
        private String action_user_iconurl;
        /**
         * The left_* fields are independent. A record may carry a message, an image, both or
         * neither, and type does not force which one is present.
         */
        private String left_type;
        private String left_message;
        private String left_image;
        private String words_id;//留言id
        private String post_id;
        private String target_user_id;//被留言或赞、踩人的id
        private String source_data;//相关内容
        private String created_timestamp;//创建时间戳
        /**
         * Kept apart from target_user_id and post_id. No setter fills one from another.
         */
        private String target_id;
        /**
         * Stored independently of created_timestamp. Setting one does not change the other, so the
         * two can disagree.
         */
        private String created_time;

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public String getAction_user_id() {
            return action_user_id;
        }

        public void setAction_user_id(String action_user_id) {
            this.action_user_id = action_user_id;
        }

        public String getAction_user_nickname() {
            return action_user_nickname;
        }

        public void setAction_user_nickname(String action_user_nickname) {
            this.action_user_nickname = action_user_nickname;
        }

        public String getAction_user_iconurl() {
            return action_user_iconurl;
        }

        public void setAction_user_iconurl(String action_user_iconurl) {
            this.action_user_iconurl = action_user_iconurl;
        }

        public String getLeft_type() {
            return left_type;
        }

        public void setLeft_type(String left_type) {
            this.left_type = left_type;
        }

        public String getLeft_message() {
            return left_message;
        }

        public void setLeft_message(String left_message) {
            this.left_message = left_message;
        }

        public String getLeft_image() {
            return left_image;
        }

        public void setLeft_image(String left_image) {
            this.left_image = left_image;
        }

        public String getWords_id() {
            return words_id;
        }

        public void setWords_id(String words_id) {
            this.words_id = words_id;
        }

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public String getTarget_user_id() {
            return target_user_id;
        }

        public void setTarget_user_id(String target_user_id) {
            this.target_user_id = target_user_id;
        }

        public String getSource_data() {
            return source_data;
        }

        public void setSource_data(String source_data) {
            this.source_data = source_data;
        }

        public String getCreated_timestamp() {
            return created_timestamp;
        }

        public void setCreated_timestamp(String created_timestamp) {
            this.created_timestamp = created_timestamp;
        }
    }
}
