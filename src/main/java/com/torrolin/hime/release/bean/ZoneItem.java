/*
 * Describes one zone by id, name, logo and intro strings, and is Parcelable so it can be passed in
 * a Bundle or Intent; CREATOR builds instances through the Parcel constructor.
 */
package com.torrolin.hime.release.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分区对象
 */
@SuppressLint("ParcelCreator")
public class ZoneItem implements Parcelable {
    /**
     * Declared first but written and read last in the parcel; only the matching order of
     * writeToParcel and the Parcel constructor counts, not the declaration order.
     */
    private String boards_id;
    private String boards_name;         //	板块名称
    private String boards_logo;         //	板块图片
    private String boards_intro;        //	详细介绍

    public String getBoards_id() {
        return boards_id;
    }

    public void setBoards_id(String boards_id) {
        this.boards_id = boards_id;
    }

    public String getBoards_name() {
        return boards_name;
    }

    public void setBoards_name(String boards_name) {
        this.boards_name = boards_name;
    }

    public String getBoards_logo() {
        return boards_logo;
    }

    public void setBoards_logo(String boards_logo) {
        this.boards_logo = boards_logo;
    }

    public String getBoards_intro() {
        return boards_intro;
    }

    public void setBoards_intro(String boards_intro) {
        this.boards_intro = boards_intro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, logo, intro, then id. The Parcel constructor must read in exactly this
        // order, or the fields take each other's values, for example the id landing in the name.
        dest.writeString(this.boards_name);
        dest.writeString(this.boards_logo);
        dest.writeString(this.boards_intro);
        dest.writeString(this.boards_id);
    }

    public ZoneItem() {
    }

    protected ZoneItem(Parcel in) {
        this.boards_name = in.readString();
        this.boards_logo = in.readString();
        this.boards_intro = in.readString();
        this.boards_id = in.readString();
    }

    public static final Parcelable.Creator<ZoneItem> CREATOR = new Parcelable.Creator<ZoneItem>() {
        @Override
        public ZoneItem createFromParcel(Parcel source) {
            return new ZoneItem(source);
        }

        @Override
        public ZoneItem[] newArray(int size) {
            return new ZoneItem[size];
        }
    };
}
