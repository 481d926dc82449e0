/*
 * Parcelable contract for items that expose only an id and a name.
 */
package com.torrolin.hime.release.bean;

import android.os.Parcelable;

/**
 * 自动补位
 */

public interface AutoBestInfo extends Parcelable{


    public String getId();

    public String getName();

}
