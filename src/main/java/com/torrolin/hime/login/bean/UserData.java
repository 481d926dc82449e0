/*
 * Plain data holder for one switchable account, with getters and setters and no logic. current
 * marks the active entry and useful tells whether the entry can be picked.
 */
package com.torrolin.hime.login.bean;

/**
 * 可切换的账号列表中的一项
 */
public class UserData {
    private String userid;
    private String nickname;
    private String icon;
    private String signature;
    /**
     * 1: 当前正在使用的账号
     */
    private int current;
    /**
     * "self" / "useful": 可切换; "used-by-self": 使用中; "used-by-others": 被其他用户使用
     */
    private String useful;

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Compare with 1; any other value means this is not the active account.
     */
    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * A String, so compare it with equals against the listed values, not with ==.
     */
    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }
}
