/*
 * Holds the newest release as the server reports it: numeric code, display name, release notes,
 * download address and update type. It has no logic of its own, so comparing versioncode with the
 * installed build and testing update_type for "mandatory" are left to its users.
 */
package com.torrolin.hime.main.bean;

/**
 * 最新版本信息
 */
public class VersionInfo {

    /**
     * An int, so versions compare numerically, unlike the versionname string.
     */
    private int versioncode;
    private String versionname;
    private String version_intro;
    private String download_address;
    /**
     * "mandatory" for a forced update.
     */
    private String update_type;

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersion_intro() {
        return version_intro;
    }

    public void setVersion_intro(String version_intro) {
        this.version_intro = version_intro;
    }

    public String getDownload_address() {
        return download_address;
    }

    public void setDownload_address(String download_address) {
        this.download_address = download_address;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }
}
