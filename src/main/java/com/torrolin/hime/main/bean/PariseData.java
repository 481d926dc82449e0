package com.torrolin.hime.main.bean;

/**
 * 评论点赞的结果
 */
public class PariseData {

    /**
     * 1 when the comment is now liked.
     */
    private int is_liked;
    /**
     * Like count after the action.
     */
    private String liked_num;

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public String getLiked_num() {
        return liked_num;
    }

    public void setLiked_num(String liked_num) {
        this.liked_num = liked_num;
    }
}
