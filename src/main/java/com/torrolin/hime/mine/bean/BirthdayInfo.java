package com.torrolin.hime.mine.bean;

/**
 * Carries the birthday saved by the server, as the server formats it.
 */
public class BirthdayInfo {
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
