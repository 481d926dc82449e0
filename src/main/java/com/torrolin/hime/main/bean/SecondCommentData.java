/*
 * Models one page of replies under a comment: the reply list plus the more flag and key cursor
 * that tell the caller whether, and from where, to fetch the next page. Each reply is a
 * SecondCommentItem, whose Parcelable support writes its nine fields in a fixed order and reads
 * them back in that same order, so items can travel in an Intent or Bundle. The paging fields are
 * plain ints, so one left unset stays 0, which the more flag reads as no further page.
 */
package com.torrolin.hime.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一条评论下的一页回复
 */
public class SecondCommentData {

    /**
     * 1 when another page exists.
     */
    private int more;
    /**
     * Cursor of the next page (words/words-flush key).
     */
    private int key;
    /**
     * Replies on this page; stays null until setData or the parser fills it.
     */
    private List<SecondCommentItem> data;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public List<SecondCommentItem> getData() {
        return data;
    }

    public void setData(List<SecondCommentItem> data) {
        this.data = data;
    }

    /**
     * 二级评论(回复), Parcelable because the reply list goes back to the post page in an Intent.
     */
    public static class SecondCommentItem implements Parcelable {
        private String words_id;
        private String userid;
        private String nickname;
        private String icon;
        private String str_level;
        private String content;
        private String img;
        private String str_time;
        /**
         * 1 when the current user wrote this reply.
         */
        private int is_mine;

        public String getWords_id() {
            return words_id;
        }

        public void setWords_id(String words_id) {
            this.words_id = words_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getStr_level() {
            return str_level;
        }

        public void setStr_level(String str_level) {
            this.str_level = str_level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStr_time() {
            return str_time;
        }

        public void setStr_time(String str_time) {
            this.str_time = str_time;
        }

        public int getIs_mine() {
            return is_mine;
        }

        public void setIs_mine(int is_mine) {
            this.is_mine = is_mine;
        }

        public SecondCommentItem() {
        }

        /**
         * Rebuilds an item by reading eight strings and then one int in exactly the order
         * writeToParcel writes them; a new field must go in at the same position in both methods,
         * or every later field is read from the wrong slot.
         */
        protected SecondCommentItem(Parcel in) {
            this.words_id = in.readString();
            this.userid = in.readString();
            this.nickname = in.readString();
            this.icon = in.readString();
            this.str_level = in.readString();
            this.content = in.readString();
            this.img = in.readString();
            this.str_time = in.readString();
            this.is_mine = in.readInt();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the item holds only strings and an int, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the format the Parcel constructor mirrors: words_id first,
            // is_mine last.
            dest.writeString(this.words_id);
            dest.writeString(this.userid);
            dest.writeString(this.nickname);
            dest.writeString(this.icon);
            dest.writeString(this.str_level);
            dest.writeString(this.content);
            dest.writeString(this.img);
            dest.writeString(this.str_time);
            dest.writeInt(this.is_mine);
        }

        /**
         * Android looks up this public static CREATOR field by name to unparcel items, for example
         * when a reply list is read back from an Intent extra.
         */
        public static final Creator<SecondCommentItem> CREATOR = new Creator<SecondCommentItem>() {
            @Override
            public SecondCommentItem createFromParcel(Parcel source) {
                return new SecondCommentItem(source);
            }

            @Override
            public SecondCommentItem[] newArray(int size) {
                // Allocates an empty typed array for the framework to fill when it unparcels an
                // array of items.
                return new SecondCommentItem[size];
            }
        };
    }
}
