/*
 * Holds one commodity's details as plain get and set properties, with no logic or checks. It has
 * the same twelve c_ strings as CalendarData.CommoditiesInfo, plus two more date strings and an
 * int reserving state. Unlike that class, it implements neither Parcelable nor Serializable, so it
 * cannot be put into an Intent or Bundle as it is.
 */
package com.torrolin.hime.zone.bean;

public class GoodsDetailsData {
    private String c_id;
    private String c_name;
    private String c_intro;
    private String c_category;
    private String c_brand;
    private String c_place;
    private String c_main_image;
    private String c_intro_image;
    private String c_launch_date;
    private String c_closing_date;
    /**
     * Payments are kept as strings, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String c_down_payment;
    private String c_final_payment;
    /**
     * The str_ dates are separate strings from c_launch_date and c_closing_date. Nothing here
     * derives one from the other, so each must be set on its own.
     */
    private String str_launch_date;
    private String str_closing_date;
    /**
     * An int that is 0 when never set; the class itself gives its values no meaning.
     */
    private int current_reserving_state;

    /**
     * Getters return the stored references directly, and setters replace them without checks, so
     * nulls pass through unchanged.
     */
    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_intro() {
        return c_intro;
    }

    public void setC_intro(String c_intro) {
        this.c_intro = c_intro;
    }

    public String getC_category() {
        return c_category;
    }

    public void setC_category(String c_category) {
        this.c_category = c_category;
    }

    public String getC_brand() {
        return c_brand;
    }

    public void setC_brand(String c_brand) {
        this.c_brand = c_brand;
    }

    public String getC_place() {
        return c_place;
    }

    public void setC_place(String c_place) {
        this.c_place = c_place;
    }

    public String getC_main_image() {
        return c_main_image;
    }

    public void setC_main_image(String c_main_image) {
        this.c_main_image = c_main_image;
    }

    public String getC_intro_image() {
        return c_intro_image;
    }

    public void setC_intro_image(String c_intro_image) {
        this.c_intro_image = c_intro_image;
    }

    public String getC_launch_date() {
        return c_launch_date;
    }

    public void setC_launch_date(String c_launch_date) {
        this.c_launch_date = c_launch_date;
    }

    public String getC_closing_date() {
        return c_closing_date;
    }

    public void setC_closing_date(String c_closing_date) {
        this.c_closing_date = c_closing_date;
    }

    public String getC_down_payment() {
        return c_down_payment;
    }

    public void setC_down_payment(String c_down_payment) {
        this.c_down_payment = c_down_payment;
    }

    public String getC_final_payment() {
        return c_final_payment;
    }

    public void setC_final_payment(String c_final_payment) {
        this.c_final_payment = c_final_payment;
    }

    public String getStr_launch_date() {
        return str_launch_date;
    }

    public void setStr_launch_date(String str_launch_date) {
        this.str_launch_date = str_launch_date;
    }

    public String getStr_closing_date() {
        return str_closing_date;
    }

    public void setStr_closing_date(String str_closing_date) {
        this.str_closing_date = str_closing_date;
    }

    public int getCurrent_reserving_state() {
        return current_reserving_state;
    }

    public void setCurrent_reserving_state(int current_reserving_state) {
        this.current_reserving_state = current_reserving_state;
    }
}
