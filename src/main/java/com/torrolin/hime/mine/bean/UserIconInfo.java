/*
 * Bean wrapping one String, new_icon, which MineLoader.setUserIcon returns inside ResponseInfo.
 */
package com.torrolin.hime.mine.bean;

public class UserIconInfo {
    private String new_icon;

    public String getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }
}
