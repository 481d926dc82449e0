/*
 * Holds the two string fields returned after a new post is published; both stay null until set,
 * and there is no logic beyond getters and setters.
 */
package com.torrolin.hime.release.bean;

/**
 * 发布新帖返回的数据
 */

public class ReleaseData {
    private String posting_count;     //	当日发帖数
    private String post_id;           //	新帖子ID

    public String getPosting_count() {
        return posting_count;
    }

    public void setPosting_count(String posting_count) {
        this.posting_count = posting_count;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
