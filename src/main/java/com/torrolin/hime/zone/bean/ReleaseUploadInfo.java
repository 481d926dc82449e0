/*
 * Parcelable holder for the title, content, target boards and two string flags of a post being
 * released. writeToParcel writes the five fields in a fixed order. The protected Parcel
 * constructor reads them back in the same order, and Android uses CREATOR to rebuild instances
 * from a Parcel.
 */
package com.torrolin.hime.zone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The texts and options of a post being released, handed to the upload dialog in its arguments.
 */
public class ReleaseUploadInfo implements Parcelable {
    private String title;
    private String content;
    /**
     * Ids of the boards the post goes to.
     */
    private List<String> zone;
    /**
     * "1" original, "0" not.
     */
    private String is_original;
    /**
     * "1" reprint allowed, "0" not.
     */
    private String reprint_auth;

    public ReleaseUploadInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getZone() {
        return zone;
    }

    public void setZone(List<String> zone) {
        this.zone = zone;
    }

    public String getIs_original() {
        return is_original;
    }

    public void setIs_original(String is_original) {
        this.is_original = is_original;
    }

    public String getReprint_auth() {
        return reprint_auth;
    }

    public void setReprint_auth(String reprint_auth) {
        this.reprint_auth = reprint_auth;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        // The write order here must match the reading constructor field for field. A field added
        // in only one place, or in a different position, shifts every later value into the wrong
        // field.
        dest.writeStringList(this.zone);
        dest.writeString(this.is_original);
        dest.writeString(this.reprint_auth);
    }

    protected ReleaseUploadInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        // createStringArrayList returns a new ArrayList, or null when writeStringList wrote a null
        // list, so a null zone survives the round trip.
        this.zone = in.createStringArrayList();
        this.is_original = in.readString();
        this.reprint_auth = in.readString();
    }

    /**
     * Android calls createFromParcel when unparcelling, for example when reading the object out of
     * a Bundle. newArray creates typed arrays.
     */
    public static final Creator<ReleaseUploadInfo> CREATOR = new Creator<ReleaseUploadInfo>() {
        @Override
        public ReleaseUploadInfo createFromParcel(Parcel source) {
            return new ReleaseUploadInfo(source);
        }

        @Override
        public ReleaseUploadInfo[] newArray(int size) {
            return new ReleaseUploadInfo[size];
        }
    };
}
