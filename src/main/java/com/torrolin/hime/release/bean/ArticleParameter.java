/*
 * Mutable holder for the details of an article to publish: title, content, target zone ids, cover
 * image, uploaded image records and two int flags, with nothing beyond getters and setters.
 */
package com.torrolin.hime.release.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布文章的细节参数
 */

public class ArticleParameter {
    private String title;
    private String content;
    /**
     * An int field is 0 until it is set, which is neither of the values named in the comment, so
     * whoever builds the request decides how 0 is sent.
     */
    private int reprint;                //是否允许转载  -1，不允许，不携带该字段允许转载
    private ArrayList<String> zoneId;
    private int isOriginal;             //是否原创 1:原创  -1：非原创, 不携带该字段为原创
    private String logoImg;             //草稿封面图放置（Android 服务器地址）
    private List<UploadImagesInfo> images;        //上传的图片信息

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

    public int getReprint() {
        return reprint;
    }

    public void setReprint(int reprint) {
        this.reprint = reprint;
    }

    public ArrayList<String> getZoneId() {
        return zoneId;
    }

    public void setZoneId(ArrayList<String> zoneId) {
        this.zoneId = zoneId;
    }

    public int getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * isOriginal() and setOriginal() read and write the same field as getIsOriginal() and
     * setIsOriginal(), so the two pairs are interchangeable.
     */
    public int isOriginal() {
        return isOriginal;
    }

    public void setOriginal(int original) {
        isOriginal = original;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public List<UploadImagesInfo> getImages() {
        return images;
    }

    public void setImages(List<UploadImagesInfo> images) {
        this.images = images;
    }
}
