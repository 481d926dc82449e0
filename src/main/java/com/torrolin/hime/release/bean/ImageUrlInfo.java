/*
 * Pairs an image's path string with its Uri and is Parcelable, so both can be passed in a Bundle
 * or Intent. The Parcel constructor, reached through CREATOR, reads back what writeToParcel wrote,
 * in the same order.
 */
package com.torrolin.hime.release.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片链接信息
 */

public class ImageUrlInfo implements Parcelable {

    private String strPath;//要展示的是哪一张图片
    private Uri uriPath;

    public ImageUrlInfo(String strPath, Uri uriPath) {
        this.strPath = strPath;
        this.uriPath = uriPath;
    }

    protected ImageUrlInfo(Parcel in) {
        strPath = in.readString();
        // Uri's class loader lets readParcelable rebuild the Uri object, and the string has to be
        // read first because writeToParcel writes it first.
        uriPath = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<ImageUrlInfo> CREATOR = new Creator<ImageUrlInfo>() {
        @Override
        public ImageUrlInfo createFromParcel(Parcel in) {
            return new ImageUrlInfo(in);
        }

        @Override
        public ImageUrlInfo[] newArray(int size) {
            return new ImageUrlInfo[size];
        }
    };

    public String getStrPath() {
        return strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public Uri getUriPath() {
        return uriPath;
    }

    public void setUriPath(Uri uriPath) {
        this.uriPath = uriPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strPath);
        dest.writeParcelable(uriPath, flags);
    }
}
