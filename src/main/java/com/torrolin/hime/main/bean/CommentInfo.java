/*
 * Plain data holder for one page of top-level comments on a post. detail holds this page, key and
 * more drive paging, and words_count is the post's total. Each StairComment carries author, text,
 * optional image, like state and its first replies. The replies use
 * SecondCommentData.SecondCommentItem, the type both reply adapters display. No method does more
 * than read or write a field.
 */
package com.torrolin.hime.main.bean;

import java.util.List;

/**
 * 帖子的一页一级评论
 */
public class CommentInfo {

    /**
     * Total number of comments on the post, not the size of this page.
     */
    private int words_count;
    /**
     * Null until set; its size is the page size, not the total.
     */
    private List<StairComment> detail;
    /**
     * Cursor to send for the next page.
     */
    private int key;
    /**
     * 1 when another page exists.
     */
    private int more;

    /**
     * Use this for a count label, not detail's size. For example, a post with 45 comments loaded
     * in pages of 10 still reports 45 on every page.
     */
    public int getWords_count() {
        return words_count;
    }

    public void setWords_count(int words_count) {
        this.words_count = words_count;
    }

    public List<StairComment> getDetail() {
        return detail;
    }

    public void setDetail(List<StairComment> detail) {
        this.detail = detail;
    }

    /**
     * Send this value back unchanged when asking for the following page.
     */
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Compare with 1; any other value means this page is the last.
     */
    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    /**
     * 一级评论
     */
    public static class StairComment {
        /**
         * Identifies this comment; kept as text, so compare it with equals.
         */
        private String words_id;
        private String userid;
        private String nickname;
        private String icon;
        private String str_level;
        private String content;
        private String img;
        private String str_time;
        /**
         * Like count, kept as text because it goes straight to a TextView.
         */
        private String liked;
        /**
         * 1 when the current user liked this comment.
         */
        private int is_liked;
        /**
         * 1 when the current user wrote this comment.
         */
        private int is_mine;
        /**
         * The first replies to this comment.
         */
        private List<SecondCommentData.SecondCommentItem> detail;

        public String getWords_id() {
            return words_id;
        }

        public void setWords_id(String words_id) {
            this.words_id = words_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStr_level() {
            return str_level;
        }

        public void setStr_level(String str_level) {
            this.str_level = str_level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStr_time() {
            return str_time;
        }

        public void setStr_time(String str_time) {
            this.str_time = str_time;
        }

        /**
         * Text, unlike the int counts in DetailsInfo; parse it before doing arithmetic.
         */
        public String getLiked() {
            return liked;
        }

        public void setLiked(String liked) {
            this.liked = liked;
        }

        /**
         * Compare with 1; any other value means not liked by the current user.
         */
        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        /**
         * Compare with 1; any other value means someone else wrote it.
         */
        public int getIs_mine() {
            return is_mine;
        }

        public void setIs_mine(int is_mine) {
            this.is_mine = is_mine;
        }

        /**
         * Null until set. It may hold fewer items than the comment really has, since it carries
         * only the first replies.
         */
        public List<SecondCommentData.SecondCommentItem> getDetail() {
            return detail;
        }

        public void setDetail(List<SecondCommentData.SecondCommentItem> detail) {
            this.detail = detail;
        }
    }
}
