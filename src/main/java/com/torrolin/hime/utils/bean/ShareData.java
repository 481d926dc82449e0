/*
 * Parcelable holder for four share strings (web URL, title, description and thumbnail), any of
 * which may be null. It can travel in Intents and Bundles and is read by UMShareUtils.
 */
package com.torrolin.hime.utils.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容:网页地址、标题、描述、缩略图
 */
public class ShareData implements Parcelable {
    private String webUrl;
    private String title;
    private String description;
    private String thumbPic;

    public ShareData() {
    }

    protected ShareData(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; a mismatch would
        // shift every value into the wrong field.
        webUrl = in.readString();
        title = in.readString();
        description = in.readString();
        thumbPic = in.readString();
    }

    /**
     * Parcelable requires a public static CREATOR, which the system uses to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so unset fields round-trip
        // unchanged.
        dest.writeString(webUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbPic);
    }
}
