/*
 * Holds board (zone) listings, slide entries and a month/day pair, and can travel through an
 * Android Parcel, for example inside an Intent or a Bundle. ZoneInfo writes its three fields in a
 * fixed order, and its Parcel constructor reads them back in that same order. It relies on
 * BoardsInfo.CREATOR for the typed board list, on Java serialization for the SlideInfo entries
 * inside the generic list, and on DataInfo's own Parcelable code for the date. A change to any
 * field list must update the matching write and read pair together.
 */
package com.torrolin.hime.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 各大区信息
 */
public class ZoneInfo implements Parcelable {

    private List<BoardsInfo> boards_list;
    private List<SlideInfo> slide_list;
    /**
     * Named date but typed DataInfo, and it holds only month and day Strings.
     */
    private DataInfo date;


    public List<BoardsInfo> getBoards_list() {
        return boards_list;
    }

    public void setBoards_list(List<BoardsInfo> boards_list) {
        this.boards_list = boards_list;
    }

    public List<SlideInfo> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideInfo> slide_list) {
        this.slide_list = slide_list;
    }

    public DataInfo getDate() {
        return date;
    }

    public void setDate(DataInfo date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (boards, slides, date) has to match the read order in the Parcel
        // constructor exactly. Swapping two calls would make each read consume the wrong bytes.
        dest.writeTypedList(this.boards_list);
        // writeList writes each SlideInfo through Parcel's generic value path, which handles it as
        // a Serializable. If slide_list is null, it writes a -1 length marker.
        dest.writeList(this.slide_list);
        // Passes flags through to DataInfo.writeToParcel. A null date is written as a null
        // Parcelable and comes back as null.
        dest.writeParcelable(this.date, flags);
    }

    public ZoneInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. createTypedArrayList returns
     * null when it finds the -1 marker, so a null boards_list round-trips as null.
     */
    protected ZoneInfo(Parcel in) {
        this.boards_list = in.createTypedArrayList(BoardsInfo.CREATOR);
        // A fresh list is made before readList fills it. readList adds nothing for the -1 marker,
        // so a null slide_list comes back as an empty ArrayList, not null.
        this.slide_list = new ArrayList<SlideInfo>();
        in.readList(this.slide_list, SlideInfo.class.getClassLoader());
        // DataInfo's class loader is passed so the stored class name can be resolved when the
        // object is rebuilt.
        this.date = in.readParcelable(DataInfo.class.getClassLoader());
    }

    /**
     * Android reads this static CREATOR field by name to rebuild ZoneInfo objects, so its name and
     * its public static final modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ZoneInfo> CREATOR = new Parcelable.Creator<ZoneInfo>() {
        @Override
        public ZoneInfo createFromParcel(Parcel source) {
            return new ZoneInfo(source);
        }

        @Override
        public ZoneInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel then fills.
            return new ZoneInfo[size];
        }
    };


    /**
     * Holds month and day as Strings. They cross a Parcel as two strings in that order.
     */
    public static class DataInfo implements Parcelable {
        private String month;
        private String day;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Month is written before day, and the Parcel constructor reads them in the same
            // order. Reversing either side would swap the two values.
            dest.writeString(this.month);
            dest.writeString(this.day);
        }

        public DataInfo() {
        }

        protected DataInfo(Parcel in) {
            this.month = in.readString();
            this.day = in.readString();
        }

        public static final Parcelable.Creator<DataInfo> CREATOR = new Parcelable.Creator<DataInfo>() {
            @Override
            public DataInfo createFromParcel(Parcel source) {
                return new DataInfo(source);
            }

            @Override
            public DataInfo[] newArray(int size) {
                return new DataInfo[size];
            }
        };
    }


    /**
     * Not Parcelable but Serializable, as ZoneInfo's writeList call writes it.
     */
    public static class SlideInfo implements java.io.Serializable {

        /**
         * Every slide field is a String, including order, so ordering slides numerically means
         * parsing it.
         */
        private String id;
        private String slide_id;
        private String slide_title;
        private String slide_img;
        private String slide_redirect;
        private String order;
        private String creater_id;
        private String state;
        private String created_at;
        private String updated_at;
        private String slide_type;


        public String getSlide_type() {
            return slide_type;
        }

        public void setSlide_type(String slide_type) {
            this.slide_type = slide_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSlide_id() {
            return slide_id;
        }

        public void setSlide_id(String slide_id) {
            this.slide_id = slide_id;
        }

        public String getSlide_title() {
            return slide_title;
        }

        public void setSlide_title(String slide_title) {
            this.slide_title = slide_title;
        }

        public String getSlide_img() {
            return slide_img;
        }

        public void setSlide_img(String slide_img) {
            this.slide_img = slide_img;
        }

        public String getSlide_redirect() {
            return slide_redirect;
        }

        public void setSlide_redirect(String slide_redirect) {
            this.slide_redirect = slide_redirect;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getCreater_id() {
            return creater_id;
        }

        public void setCreater_id(String creater_id) {
            this.creater_id = creater_id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }


    }


    /**
     * Board entry that is Parcelable on its own, so ZoneInfo can write the whole list as a typed
     * list.
     */
    public static class BoardsInfo implements Parcelable {

        private String boards_id;
        private String boards_name;
        private String boards_logo;
        private String boards_intro;
        private int posts_num;
        private String boards_type;
        private String background;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getBoards_id() {
            return boards_id;
        }

        public void setBoards_id(String boards_id) {
            this.boards_id = boards_id;
        }

        public String getBoards_name() {
            return boards_name;
        }

        public void setBoards_name(String boards_name) {
            this.boards_name = boards_name;
        }

        public String getBoards_logo() {
            return boards_logo;
        }

        public void setBoards_logo(String boards_logo) {
            this.boards_logo = boards_logo;
        }

        public String getBoards_intro() {
            return boards_intro;
        }

        public void setBoards_intro(String boards_intro) {
            this.boards_intro = boards_intro;
        }

        public int getPosts_num() {
            return posts_num;
        }

        public void setPosts_num(int posts_num) {
            this.posts_num = posts_num;
        }

        public String getBoards_type() {
            return boards_type;
        }

        public void setBoards_type(String boards_type) {
            this.boards_type = boards_type;
        }

        /**
         * The no-arg constructor leaves the Strings null and posts_num 0.
         */
        public BoardsInfo() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven values are written: four Strings, one int, then two Strings. A new field must
            // go into both this method and the Parcel constructor at the same position.
            dest.writeString(this.boards_id);
            dest.writeString(this.boards_name);
            dest.writeString(this.boards_logo);
            dest.writeString(this.boards_intro);
            // posts_num is the only int here. Reading it with readString, or moving it, would
            // shift every later value.
            dest.writeInt(this.posts_num);
            dest.writeString(this.boards_type);
            dest.writeString(this.background);
        }

        /**
         * Mirrors writeToParcel step by step, so boards_type and background come back in the order
         * they were written.
         */
        protected BoardsInfo(Parcel in) {
            this.boards_id = in.readString();
            this.boards_name = in.readString();
            this.boards_logo = in.readString();
            this.boards_intro = in.readString();
            this.posts_num = in.readInt();
            this.boards_type = in.readString();
            this.background = in.readString();
        }

        /**
         * Used by createTypedArrayList in ZoneInfo to rebuild each board from the Parcel.
         */
        public static final Parcelable.Creator<BoardsInfo> CREATOR = new Parcelable.Creator<BoardsInfo>() {
            @Override
            public BoardsInfo createFromParcel(Parcel source) {
                return new BoardsInfo(source);
            }

            @Override
            public BoardsInfo[] newArray(int size) {
                return new BoardsInfo[size];
            }
        };
    }
}
