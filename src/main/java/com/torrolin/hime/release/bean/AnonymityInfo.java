/*
 * Holds one anonymous identity as three strings so Android can pass it between components in a
 * Parcel. writeToParcel writes nickname_id, nickname and incarnation in that order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.torrolin.hime.release.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 匿名者信息
 */

public class AnonymityInfo implements Parcelable {
    private String nickname_id;
    private String nickname;
    private String incarnation;

    public String getNickname_id() {
        return nickname_id;
    }

    public void setNickname_id(String nickname_id) {
        this.nickname_id = nickname_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIncarnation() {
        return incarnation;
    }

    public void setIncarnation(String incarnation) {
        this.incarnation = incarnation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this write order the same as the read order in the Parcel constructor, since Parcel
        // strings are read by position and not by name; a new field has to go at the same place in
        // both.
        dest.writeString(this.nickname_id);
        dest.writeString(this.nickname);
        dest.writeString(this.incarnation);
    }

    public AnonymityInfo() {
    }

    protected AnonymityInfo(Parcel in) {
        this.nickname_id = in.readString();
        this.nickname = in.readString();
        this.incarnation = in.readString();
    }

    public static final Parcelable.Creator<AnonymityInfo> CREATOR = new Parcelable.Creator<AnonymityInfo>() {
        @Override
        public AnonymityInfo createFromParcel(Parcel source) {
            return new AnonymityInfo(source);
        }

        @Override
        public AnonymityInfo[] newArray(int size) {
            return new AnonymityInfo[size];
        }
    };
}
