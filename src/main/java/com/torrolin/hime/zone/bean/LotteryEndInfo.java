/*
 * Holds data for one draw as plain get and set properties: draw and commodity identifiers, names
 * and image, str_ strings for times and prices, raw timestamps, a list of lottery_yards strings
 * and a nested OtherChannel. No field is computed from another, so a caller filling it must set
 * each one. LotteryDetailsData holds one instance of it as its draw field.
 */
package com.torrolin.hime.zone.bean;

import java.util.List;

public class LotteryEndInfo {
    private String draw_id;
    private String commodity_id;
    private String commodity_name;
    private String commodity_main_image;
    private String str_events_time;
    /**
     * Prices are held only as strings, so comparing or summing them needs the caller to parse
     * them.
     */
    private String str_commodity_original_price;
    private String str_lucky_draw_price;
    private String user_nickname;
    private String user_icon;
    /**
     * These str_ times sit beside str_events_time and the three timestamp fields with no link in
     * code, so updating one leaves the others unchanged.
     */
    private String str_events_start_time;
    private String str_events_end_time;
    private String draw_name;
    private String draw_phase;
    private String lucky_draw_intro;
    /**
     * Timestamps are strings, not numbers, so sorting them as text can differ from numeric order:
     * "9" sorts after "10".
     */
    private String events_start_timestamp;
    private String events_end_timestamp;
    private String lottery_timestamp;
    /**
     * A list of strings that is null until set. The getter returns the stored list itself, so
     * changes made to it show in this object.
     */
    private List<String> lottery_yards;
    /**
     * Nested holder with a single share string; null until set.
     */
    private OtherChannel other_opportunity_channel;

    /**
     * One getter and setter pair per field, declared in a different order from the fields, with no
     * checks on the values.
     */
    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getCommodity_main_image() {
        return commodity_main_image;
    }

    public void setCommodity_main_image(String commodity_main_image) {
        this.commodity_main_image = commodity_main_image;
    }

    public String getStr_events_time() {
        return str_events_time;
    }

    public void setStr_events_time(String str_events_time) {
        this.str_events_time = str_events_time;
    }

    public String getStr_commodity_original_price() {
        return str_commodity_original_price;
    }

    public void setStr_commodity_original_price(String str_commodity_original_price) {
        this.str_commodity_original_price = str_commodity_original_price;
    }

    public String getStr_lucky_draw_price() {
        return str_lucky_draw_price;
    }

    public void setStr_lucky_draw_price(String str_lucky_draw_price) {
        this.str_lucky_draw_price = str_lucky_draw_price;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getStr_events_start_time() {
        return str_events_start_time;
    }

    public void setStr_events_start_time(String str_events_start_time) {
        this.str_events_start_time = str_events_start_time;
    }

    public String getStr_events_end_time() {
        return str_events_end_time;
    }

    public void setStr_events_end_time(String str_events_end_time) {
        this.str_events_end_time = str_events_end_time;
    }

    public String getDraw_id() {
        return draw_id;
    }

    public void setDraw_id(String draw_id) {
        this.draw_id = draw_id;
    }

    public String getDraw_name() {
        return draw_name;
    }

    public void setDraw_name(String draw_name) {
        this.draw_name = draw_name;
    }

    public String getDraw_phase() {
        return draw_phase;
    }

    public void setDraw_phase(String draw_phase) {
        this.draw_phase = draw_phase;
    }

    public String getLucky_draw_intro() {
        return lucky_draw_intro;
    }

    public void setLucky_draw_intro(String lucky_draw_intro) {
        this.lucky_draw_intro = lucky_draw_intro;
    }

    public String getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getEvents_start_timestamp() {
        return events_start_timestamp;
    }

    public void setEvents_start_timestamp(String events_start_timestamp) {
        this.events_start_timestamp = events_start_timestamp;
    }

    public String getEvents_end_timestamp() {
        return events_end_timestamp;
    }

    public void setEvents_end_timestamp(String events_end_timestamp) {
        this.events_end_timestamp = events_end_timestamp;
    }

    public String getLottery_timestamp() {
        return lottery_timestamp;
    }

    public void setLottery_timestamp(String lottery_timestamp) {
        this.lottery_timestamp = lottery_timestamp;
    }

    public List<String> getLottery_yards() {
        return lottery_yards;
    }

    public void setLottery_yards(List<String> lottery_yards) {
        this.lottery_yards = lottery_yards;
    }

    public OtherChannel getOther_opportunity_channel() {
        return other_opportunity_channel;
    }

    public void setOther_opportunity_channel(OtherChannel other_opportunity_channel) {
        this.other_opportunity_channel = other_opportunity_channel;
    }


    /**
     * Static nested class, so it can be built without a LotteryEndInfo instance; its only property
     * is share.
     */
    public static class OtherChannel {
        private String share;

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }
    }
}
