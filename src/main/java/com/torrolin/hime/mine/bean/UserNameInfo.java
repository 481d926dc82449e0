/*
 * Bean holding one String, new_nickname; MineLoader.setUserName returns it inside ResponseInfo,
 * and it is null until set.
 */
package com.torrolin.hime.mine.bean;

public class UserNameInfo {
    private String new_nickname;

    public String getNew_nickname() {
        return new_nickname;
    }

    public void setNew_nickname(String new_nickname) {
        this.new_nickname = new_nickname;
    }
}
