package com.torrolin.hime.mine.bean;

/**
 * Carries the gender saved by the server.
 */
public class SexInfo {
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
