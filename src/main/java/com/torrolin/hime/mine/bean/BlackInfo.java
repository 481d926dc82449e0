/*
 * Plain bean with four string fields for one blocked user and no logic. Its id and avatar fields
 * are named user_id and iconurl, not userid and profile_image_url as in AttentionInfo, so rows of
 * the two lists can't be mapped by shared field names.
 */
package com.torrolin.hime.mine.bean;

/**
 * One blocked user as the block list returns it.
 */
public class BlackInfo {
    private String user_id;
    private String iconurl;
    private String nickname;
    private String signature;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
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
}
