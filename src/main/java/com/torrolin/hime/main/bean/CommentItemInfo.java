/*
 * Plain data holder for one comment opened on its own: author, text, optional image and two
 * separate time texts. It also holds tree-hole, authorship and follow flags, and the first page of
 * replies wrapped in SecondCommentData. All members are plain getters and setters.
 */
package com.torrolin.hime.main.bean;

/**
 * 一条评论的详情及其回复
 */
public class CommentItemInfo {

    private String userid;
    private String nickname;
    private String icon;
    private String str_level;
    private String content;
    private String img;
    /**
     * Time shown on the comment page.
     */
    private String str_time;
    /**
     * Time shown on the reply-message page.
     */
    private String time;
    /**
     * 1 when the comment belongs to a tree-hole post.
     */
    private int is_treehole;
    /**
     * 1 when the current user wrote the comment.
     */
    private int is_self;
    /**
     * 1 when the current user follows the comment's author.
     */
    private int liked;
    /**
     * The first page of replies.
     */
    private SecondCommentData leave_words;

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

    /**
     * Pick str_time or time by the page being filled; neither field is derived from the other.
     */
    public String getStr_time() {
        return str_time;
    }

    public void setStr_time(String str_time) {
        this.str_time = str_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIs_treehole() {
        return is_treehole;
    }

    public void setIs_treehole(int is_treehole) {
        this.is_treehole = is_treehole;
    }

    /**
     * Compare with 1; any other value means another user wrote it.
     */
    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    /**
     * An int flag here, unlike the like-count text of the same name in CommentInfo.StairComment;
     * compare with 1.
     */
    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * Null until set; its items are the same reply type the reply adapters display.
     */
    public SecondCommentData getLeave_words() {
        return leave_words;
    }

    public void setLeave_words(SecondCommentData leave_words) {
        this.leave_words = leave_words;
    }
}
