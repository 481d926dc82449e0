/*
 * Interface giving an uploaded image's int id, its path and its name.
 */
package com.torrolin.hime.release.bean;

public interface UploadInfo {
    public int getId();

    public String getUrlPath();

    public String getImageName();
}
