/*
 * Models a calendar of commodities as a four-level Parcelable tree: CalendarData holds months
 * (CalendarInfo), each month holds dates (CommoditiesDate), and each date holds commodity entries
 * (CommoditiesInfo). Each level writes its fields to a Parcel in a fixed order, and its Parcel
 * constructor, called by its CREATOR, reads them back in that same order. The top level uses
 * typed-list calls with CalendarInfo.CREATOR. The lower levels use writeList and readList instead,
 * which record each element's class and need a class loader to rebuild it.
 */
package com.torrolin.hime.zone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CalendarData implements Parcelable {
    /**
     * One CalendarInfo per month. A null list is written as null and read back as null by
     * createTypedArrayList.
     */
    private List<CalendarInfo> calendar_list;

    public List<CalendarInfo> getCalendar_list() {
        return calendar_list;
    }

    public void setCalendar_list(List<CalendarInfo> calendar_list) {
        this.calendar_list = calendar_list;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects, such as file descriptors, are in the written data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A typed list does not store per-element class names, so reading it needs
        // CalendarInfo.CREATOR, which the constructor below supplies.
        dest.writeTypedList(this.calendar_list);
    }

    /**
     * Lets callers build the tree with setters instead of from a Parcel.
     */
    public CalendarData() {
    }

    protected CalendarData(Parcel in) {
        // Must read exactly what writeToParcel wrote; a different creator or order would misread
        // the data.
        this.calendar_list = in.createTypedArrayList(CalendarInfo.CREATOR);
    }

    /**
     * Creator required by the Parcelable contract; the framework uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<CalendarData> CREATOR = new Creator<CalendarData>() {
        @Override
        public CalendarData createFromParcel(Parcel source) {
            return new CalendarData(source);
        }

        @Override
        public CalendarData[] newArray(int size) {
            return new CalendarData[size];
        }
    };

    /**
     * One month: four strings (two month formats, a start time and an end time) plus the date
     * groups for that month.
     */
    public static class CalendarInfo implements Parcelable {
        private String monthFormatA;
        private String monthFormatB;
        private String monthStartTime;
        private String monthEndTime;
        /**
         * The date groups that ZonePagerAdapter hands to ReserveFragment for this month's page.
         */
        private List<CommoditiesDate> commodities;

        public List<CommoditiesDate> getCommodities() {
            return commodities;
        }

        public void setCommodities(List<CommoditiesDate> commodities) {
            this.commodities = commodities;
        }

        public String getMonthFormatA() {
            return monthFormatA;
        }

        public void setMonthFormatA(String monthFormatA) {
            this.monthFormatA = monthFormatA;
        }

        public String getMonthFormatB() {
            return monthFormatB;
        }

        public void setMonthFormatB(String monthFormatB) {
            this.monthFormatB = monthFormatB;
        }

        public String getMonthStartTime() {
            return monthStartTime;
        }

        public void setMonthStartTime(String monthStartTime) {
            this.monthStartTime = monthStartTime;
        }

        public String getMonthEndTime() {
            return monthEndTime;
        }

        public void setMonthEndTime(String monthEndTime) {
            this.monthEndTime = monthEndTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings go first and the list last. The Parcel constructor reads them in
            // the same order, so adding a field means changing both methods in step.
            dest.writeString(this.monthFormatA);
            dest.writeString(this.monthFormatB);
            dest.writeString(this.monthStartTime);
            dest.writeString(this.monthEndTime);
            // writeList stores each CommoditiesDate with its class name through the Parcelable
            // path, which is why readList below needs a class loader.
            dest.writeList(this.commodities);
        }

        public CalendarInfo() {
        }

        protected CalendarInfo(Parcel in) {
            this.monthFormatA = in.readString();
            this.monthFormatB = in.readString();
            this.monthStartTime = in.readString();
            this.monthEndTime = in.readString();
            // readList fills this new list rather than replacing it, so after reading, the field
            // is a non-null list.
            this.commodities = new ArrayList<>();
            in.readList(this.commodities, CommoditiesDate.class.getClassLoader());
        }

        public static final Creator<CalendarInfo> CREATOR = new Creator<CalendarInfo>() {
            @Override
            public CalendarInfo createFromParcel(Parcel source) {
                return new CalendarInfo(source);
            }

            @Override
            public CalendarInfo[] newArray(int size) {
                return new CalendarInfo[size];
            }
        };
    }

    /**
     * One date: its date string, shown as the group header in ReserverDataAdapter, and the
     * commodity entries listed under it.
     */
    public static class CommoditiesDate implements Parcelable {
        private String date;
        private List<CommoditiesInfo> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<CommoditiesInfo> getList() {
            return list;
        }

        public void setList(List<CommoditiesInfo> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The date comes first, then the list; the constructor reads them in the same order.
            dest.writeString(this.date);
            dest.writeList(this.list);
        }

        public CommoditiesDate() {
        }

        protected CommoditiesDate(Parcel in) {
            this.date = in.readString();
            // As in CalendarInfo, readList fills this new list. A date rebuilt from a Parcel
            // therefore always has a non-null list, which ReserverDataAdapter relies on when it
            // reads sizes.
            this.list = new ArrayList<>();
            in.readList(this.list, CommoditiesInfo.class.getClassLoader());
        }

        public static final Creator<CommoditiesDate> CREATOR = new Creator<CommoditiesDate>() {
            @Override
            public CommoditiesDate createFromParcel(Parcel source) {
                return new CommoditiesDate(source);
            }

            @Override
            public CommoditiesDate[] newArray(int size) {
                return new CommoditiesDate[size];
            }
        };
    }

    /**
     * One commodity entry. ReserverDataAdapter shows its name, down and final payments,
     * reservation count and main image.
     */
    public static class CommoditiesInfo implements Parcelable {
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
        private String c_down_payment;
        private String c_final_payment;
        /**
         * Stored as an int, so it is 0 when never set. ReserverDataAdapter turns it into text by
         * string concatenation.
         */
        private int reserve_count;
        private String payment;

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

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

        public int getReserve_count() {
            return reserve_count;
        }

        public void setReserve_count(int reserve_count) {
            this.reserve_count = reserve_count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.c_id);
            dest.writeString(this.c_name);
            dest.writeString(this.c_intro);
            dest.writeString(this.c_category);
            dest.writeString(this.c_brand);
            dest.writeString(this.c_place);
            dest.writeString(this.c_main_image);
            dest.writeString(this.c_intro_image);
            dest.writeString(this.c_launch_date);
            dest.writeString(this.c_closing_date);
            dest.writeString(this.c_down_payment);
            dest.writeString(this.c_final_payment);
            dest.writeInt(this.reserve_count);
        }

        public CommoditiesInfo() {
        }

        protected CommoditiesInfo(Parcel in) {
            this.c_id = in.readString();
            this.c_name = in.readString();
            this.c_intro = in.readString();
            this.c_category = in.readString();
            this.c_brand = in.readString();
            this.c_place = in.readString();
            this.c_main_image = in.readString();
            this.c_intro_image = in.readString();
            this.c_launch_date = in.readString();
            this.c_closing_date = in.readString();
            this.c_down_payment = in.readString();
            this.c_final_payment = in.readString();
            // The int comes last, matching writeToParcel; swapping it with a string read would
            // misalign every value after it.
            this.reserve_count = in.readInt();
        }

        public static final Creator<CommoditiesInfo> CREATOR = new Creator<CommoditiesInfo>() {
            @Override
            public CommoditiesInfo createFromParcel(Parcel source) {
                return new CommoditiesInfo(source);
            }

            @Override
            public CommoditiesInfo[] newArray(int size) {
                return new CommoditiesInfo[size];
            }
        };
    }
}
