/*
 * Plain holder of five string fields for an icon entry, each with a getter and setter and no
 * logic; unlike most holders here it is not Parcelable, so it cannot go into a Bundle as is.
 */
package com.torrolin.hime.release.bean;

/**
 * 分区匿名者
 */

public class AnonymityTypeInfo {
    private String icon_category;
    private String icon_intro;
    private String icon_id;
    /**
     * Stored as a String, so any numeric use needs parsing by the caller.
     */
    private String position_num;
    private String icon;

    public String getIcon_category() {
        return icon_category;
    }

    public void setIcon_category(String icon_category) {
        this.icon_category = icon_category;
    }

    public String getIcon_intro() {
        return icon_intro;
    }

    public void setIcon_intro(String icon_intro) {
        this.icon_intro = icon_intro;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    public String getPosition_num() {
        return position_num;
    }

    public void setPosition_num(String position_num) {
        this.position_num = position_num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
