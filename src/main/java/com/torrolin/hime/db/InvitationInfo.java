package com.torrolin.hime.db;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A post draft kept on the phone, one row per phone number and type (1 = outfit post, 2 = tree-hole
 * post). The anonymous identity of a tree-hole draft is stored in plain columns, so it comes back
 * with the row.
 */
public class InvitationInfo extends LitePalSupport {
    private String phone;
    private int type;
    private String title;
    private String content;
    private List<String> images;
    private List<String> zone;
    private int isReprint;
    private int isOriginal;
    private String img;
    private String anonymityType;
    private String anonymityId;
    private String anonymityName;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getZone() {
        return zone;
    }

    public void setZone(List<String> zone) {
        this.zone = zone;
    }

    public int getIsReprint() {
        return isReprint;
    }

    public void setIsReprint(int isReprint) {
        this.isReprint = isReprint;
    }

    public int getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Null when the draft holds no chosen identity.
     */
    public AnonymityData getAnonymityData() {
        if (anonymityType == null || anonymityType.length() == 0) {
            return null;
        }
        AnonymityData data = new AnonymityData();
        data.setAnonymityType(anonymityType);
        data.setId(anonymityId);
        data.setName(anonymityName);
        return data;
    }

    public void setAnonymityData(AnonymityData data) {
        anonymityType = data.getAnonymityType();
        anonymityId = data.getId();
        anonymityName = data.getName();
    }
}
