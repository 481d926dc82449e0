/*
 * Records one uploaded image as an object key and a path, and exposes them through UploadInfo,
 * where getImageName returns objKey and getUrlPath returns path.
 */
package com.torrolin.hime.release.bean;

public class UploadImagesInfo implements UploadInfo{
    public int id;
    public String path;
    public String objKey;
    public UploadImagesInfo(String objKey,String path){
        this.path = path;
        this.objKey = objKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return objKey;
    }

    public void setName(String objKey) {
        this.objKey = objKey;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrlPath() {
        return path;
    }

    @Override
    public String getImageName() {
        return objKey;
    }

    /**
     * Compares by exact string equality on path, so a null path throws NullPointerException and a
     * null url gives false.
     */
    public boolean checkIsOk(String url) {
        return getUrlPath().equals(url);
    }
}
