/*
 * Plain data holder for a post's detail screen. It holds author fields, the post's text and
 * images, counts, and 0/1 flags for the current user's relation to the post and its author.
 * Related posts come as Recommend entries. Flags are ints to compare with 1, not booleans, and
 * counts are ints here, unlike the text like count in CommentInfo.StairComment.
 */
package com.torrolin.hime.main.bean;

import java.util.List;

/**
 * 帖子详情
 */
public class DetailsInfo {

    /**
     * Author's user id, kept as a String; compare it with equals.
     */
    private String creater_id;
    private String nickname;
    private String icon;
    /**
     * Avatar frame; empty when the author has none.
     */
    private String frame;
    private String str_level;
    private String title;
    private String content;
    /**
     * Image addresses of the post; null until set.
     */
    private List<String> images;
    /**
     * Creation time as text only; no raw timestamp field is kept.
     */
    private String str_created_at;
    private String share_url;
    /**
     * Separate from like: setting one does not change the other, so a like toggle must update
     * both.
     */
    private int liked_number;
    /**
     * Total number of comments.
     */
    private int words_count;
    /**
     * 1 when the current user liked the post.
     */
    private int like;
    /**
     * 1 when the current user follows the author.
     */
    private int attention;
    /**
     * 1 when the current user wrote the post.
     */
    private int is_self;
    /**
     * 1 for an anonymous tree-hole post.
     */
    private int is_treehole;
    /**
     * 1 for an original post.
     */
    private int is_original;
    /**
     * Related posts.
     */
    private List<Recommend> recommend;

    public String getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(String creater_id) {
        this.creater_id = creater_id;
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

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getStr_level() {
        return str_level;
    }

    public void setStr_level(String str_level) {
        this.str_level = str_level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getStr_created_at() {
        return str_created_at;
    }

    public void setStr_created_at(String str_created_at) {
        this.str_created_at = str_created_at;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getLiked_number() {
        return liked_number;
    }

    public void setLiked_number(int liked_number) {
        this.liked_number = liked_number;
    }

    /**
     * Total for the post, not the number of comments loaded so far.
     */
    public int getWords_count() {
        return words_count;
    }

    public void setWords_count(int words_count) {
        this.words_count = words_count;
    }

    /**
     * Compare with 1; the name differs from is_liked used for comments.
     */
    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Compare with 1; any other value means not followed.
     */
    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**
     * Compare with 1; any other value means another user wrote the post.
     */
    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public int getIs_treehole() {
        return is_treehole;
    }

    public void setIs_treehole(int is_treehole) {
        this.is_treehole = is_treehole;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    /**
     * Null until set; each entry carries its own post_id, title, author nickname and images.
     */
    public List<Recommend> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<Recommend> recommend) {
        this.recommend = recommend;
    }

    /**
     * 相关推荐的帖子
     */
    public static class Recommend {
        /**
         * Id of the related post, kept as text.
         */
        private String post_id;
        private String title;
        private String creater_nickname;
        private List<String> images;

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreater_nickname() {
            return creater_nickname;
        }

        public void setCreater_nickname(String creater_nickname) {
            this.creater_nickname = creater_nickname;
        }

        /**
         * Null until set, like the post's own images.
         */
        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
