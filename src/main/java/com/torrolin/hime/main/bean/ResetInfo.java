/*
 * Plain bean with three independent string fields and no logic; since an event carries only one
 * change, the two fields it doesn't use keep Java's default null.
 */
package com.torrolin.hime.main.bean;

/**
 * 个人资料修改事件, 一次只带一项
 */
public class ResetInfo {

    private String intro;
    private String icon;
    private String name;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
