/*
 * Plain bean with no logic: four strings identify the listed user and three int flags describe
 * that user's relation to the viewer. The flags are ints, so one the response leaves out keeps the
 * default 0, the not-true case.
 */
package com.torrolin.hime.mine.bean;

/**
 * One user row of a following or fans list; focus, focus_on_each_other and is_self are 1 when true.
 */
public class AttentionInfo {
    private String userid;
    private String profile_image_url;
    private String nickname;
    private String signature;
    /**
     * Compare these flags with 1; any other value, including the unset 0, means false.
     */
    private int focus;
    private int focus_on_each_other;
    private int is_self;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getFocus_on_each_other() {
        return focus_on_each_other;
    }

    public void setFocus_on_each_other(int focus_on_each_other) {
        this.focus_on_each_other = focus_on_each_other;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }
}
