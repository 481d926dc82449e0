/*
 * Mutable bean with four String fields: an invite code, a frame URL, a share URL and a share text.
 * Its getter and setter names keep the snake_case field names, and MineLoader.getInviteCode
 * returns it inside ResponseInfo.
 */
package com.torrolin.hime.mine.bean;

public class InviteCodeData {

    /**
     * All four fields start null and stay so until their setters run; no value is checked or
     * trimmed.
     */
    private String invite_code;
    private String frame_url;
    private String share_url;
    private String share_str;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getFrame_url() {
        return frame_url;
    }

    public void setFrame_url(String frame_url) {
        this.frame_url = frame_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_str() {
        return share_str;
    }

    public void setShare_str(String share_str) {
        this.share_str = share_str;
    }
}
