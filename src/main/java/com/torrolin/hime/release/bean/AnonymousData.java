/*
 * Carries the two strings sent with a new post made anonymously, and is Parcelable so it can
 * travel in a Bundle or Intent. writeToParcel writes anonymous_nickname then incarnation_id, and
 * the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.torrolin.hime.release.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布新帖时的匿名数据包体
 */

public class AnonymousData implements Parcelable {
    private String anonymous_nickname;  //	匿名者名称
    private String incarnation_id;      //	匿条图标id

    public String getAnonymous_nickname() {
        return anonymous_nickname;
    }

    public void setAnonymous_nickname(String anonymous_nickname) {
        this.anonymous_nickname = anonymous_nickname;
    }

    public String getIncarnation_id() {
        return incarnation_id;
    }

    public void setIncarnation_id(String incarnation_id) {
        this.incarnation_id = incarnation_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: readString in the Parcel constructor takes values by position, so
        // swapping these two writes without swapping the reads would exchange the nickname and the
        // id.
        dest.writeString(this.anonymous_nickname);
        dest.writeString(this.incarnation_id);
    }

    public AnonymousData() {
    }

    protected AnonymousData(Parcel in) {
        this.anonymous_nickname = in.readString();
        this.incarnation_id = in.readString();
    }

    public static final Parcelable.Creator<AnonymousData> CREATOR = new Parcelable.Creator<AnonymousData>() {
        @Override
        public AnonymousData createFromParcel(Parcel source) {
            return new AnonymousData(source);
        }

        @Override
        public AnonymousData[] newArray(int size) {
            return new AnonymousData[size];
        }
    };
}
