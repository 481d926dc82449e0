package com.torrolin.hime.main.bean;

/**
 * 删除帖子的结果
 */
public class DeletePostInfo {

    /**
     * The user's post count after the delete.
     */
    private String posting_count;

    public String getPosting_count() {
        return posting_count;
    }

    public void setPosting_count(String posting_count) {
        this.posting_count = posting_count;
    }
}
