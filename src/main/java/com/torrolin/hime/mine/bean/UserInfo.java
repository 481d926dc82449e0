/*
 * One bean is parsed from several responses, so which fields are set depends on the response;
 * unset strings stay null and unset ints 0. It groups session credentials, profile data, social
 * counters, an anonymous nickname and three sets of third-party account fields, with no logic
 * linking them. Because the whole object is also posted as an event after an account switch,
 * subscribers get every field the switch response carried at once.
 */
package com.torrolin.hime.mine.bean;

import java.util.List;

/**
 * 用户信息:登录、个人主页、切换账号等接口返回;也作为EventBus事件(切换账号后)
 */
public class UserInfo {
    /**
     * userid identifies the account the rest of the object describes; after a switch it is the new
     * account's id.
     */
    private String userid;
    /**
     * token and im_token are separate credentials carried side by side; code that stores the
     * session after login or a switch finds both in this one object.
     */
    private String token;
    private String im_token;
    /**
     * "binding": 第三方账号第一次登录,需要先绑定手机号
     */
    private String action;
    private String mobile;
    private String nickname;
    private String icon;
    private String frame;
    private String signature;
    /**
     * Gender and birthday are strings in the server's format, as are the values SexInfo and
     * BirthdayInfo carry back after a change.
     */
    private String gender;
    private String birthday;
    /**
     * The level arrives as display text, not a number.
     */
    private String str_level;
    private String user_state;
    /**
     * "granted": 已认证
     */
    private String granted_state;
    /**
     * 1: 可以切换账号
     */
    private int b_l;
    /**
     * 1: 已关注
     */
    private int focus;
    /**
     * Counters arrive as strings, so they can be shown as they are but need parsing before any
     * arithmetic, and a missing count is null rather than 0.
     */
    private String got_attention_num;
    private String paid_attention_num;
    private String posting_count;
    private String incarnation_id;
    /**
     * Kept apart from nickname, so the anonymous name and the public one can differ.
     */
    private String anonymous_nickname;
    /**
     * Null when the response has no background list, so check before indexing; an empty list and a
     * missing one are different cases.
     */
    private List<String> background_img_group;
    /**
     * Each third-party platform contributes its own uid, nickname and avatar; the three groups are
     * independent, so one platform's fields say nothing about another's.
     */
    private String qq_uid;
    private String qq_nickname;
    private String qq_iconurl;
    private String wx_uid;
    private String wx_nickname;
    private String wx_iconurl;
    private String wb_uid;
    private String wb_nickname;
    private String wb_iconurl;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStr_level() {
        return str_level;
    }

    public void setStr_level(String str_level) {
        this.str_level = str_level;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }

    public String getGranted_state() {
        return granted_state;
    }

    public void setGranted_state(String granted_state) {
        this.granted_state = granted_state;
    }

    public int getB_l() {
        return b_l;
    }

    public void setB_l(int b_l) {
        this.b_l = b_l;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getGot_attention_num() {
        return got_attention_num;
    }

    public void setGot_attention_num(String got_attention_num) {
        this.got_attention_num = got_attention_num;
    }

    public String getPaid_attention_num() {
        return paid_attention_num;
    }

    public void setPaid_attention_num(String paid_attention_num) {
        this.paid_attention_num = paid_attention_num;
    }

    public String getPosting_count() {
        return posting_count;
    }

    public void setPosting_count(String posting_count) {
        this.posting_count = posting_count;
    }

    public String getIncarnation_id() {
        return incarnation_id;
    }

    public void setIncarnation_id(String incarnation_id) {
        this.incarnation_id = incarnation_id;
    }

    public String getAnonymous_nickname() {
        return anonymous_nickname;
    }

    public void setAnonymous_nickname(String anonymous_nickname) {
        this.anonymous_nickname = anonymous_nickname;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<String> getBackground_img_group() {
        return background_img_group;
    }

    public void setBackground_img_group(List<String> background_img_group) {
        this.background_img_group = background_img_group;
    }

    public String getQq_uid() {
        return qq_uid;
    }

    public void setQq_uid(String qq_uid) {
        this.qq_uid = qq_uid;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    public String getQq_iconurl() {
        return qq_iconurl;
    }

    public void setQq_iconurl(String qq_iconurl) {
        this.qq_iconurl = qq_iconurl;
    }

    public String getWx_uid() {
        return wx_uid;
    }

    public void setWx_uid(String wx_uid) {
        this.wx_uid = wx_uid;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public String getWx_iconurl() {
        return wx_iconurl;
    }

    public void setWx_iconurl(String wx_iconurl) {
        this.wx_iconurl = wx_iconurl;
    }

    public String getWb_uid() {
        return wb_uid;
    }

    public void setWb_uid(String wb_uid) {
        this.wb_uid = wb_uid;
    }

    public String getWb_nickname() {
        return wb_nickname;
    }

    public void setWb_nickname(String wb_nickname) {
        this.wb_nickname = wb_nickname;
    }

    public String getWb_iconurl() {
        return wb_iconurl;
    }

    public void setWb_iconurl(String wb_iconurl) {
        this.wb_iconurl = wb_iconurl;
    }
}
