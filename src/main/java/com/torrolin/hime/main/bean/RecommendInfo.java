/*
 * Holds the data of a paged post feed as plain getter/setter beans. A RecommendInfo carries a list
 * of FallsData posts plus four int fields. Each post links to its boards through TagStr entries
 * and to its medals through Grade entries, and each Grade wraps one GradeInfo. None of the classes
 * checks, derives or links its values. Every field holds only what a setter or a caller writes
 * into it, and a field that was never set stays null or 0.
 */
package com.torrolin.hime.main.bean;

import java.util.List;

/**
 * 各种接口返回的info
 */
public class RecommendInfo {

    /**
     * The list of posts. It stays null until setFalls_data is called. Code that reads it must
     * handle null as well as an empty list.
     */
    private List<FallsData> falls_data;
    /**
     * Plain int field with no rule attached. If it is never set it reads as 0, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int more;
    private int rex;
    private int nex;

    /**
     * Kept apart from the three ints above, but it behaves the same way: stored as given and 0
     * when unset.
     */
    private int ex;

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getRex() {
        return rex;
    }

    public void setRex(int rex) {
        this.rex = rex;
    }

    public int getNex() {
        return nex;
    }

    public void setNex(int nex) {
        this.nex = nex;
    }

    /**
     * Returns the stored list object itself, not a copy, so adding or removing posts through it
     * changes this bean.
     */
    public List<RecommendInfo.FallsData> getFalls_data() {
        return falls_data;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up here.
     */
    public void setFalls_data(List<RecommendInfo.FallsData> falls_data) {
        this.falls_data = falls_data;
    }

    public int getEx() {
        return ex;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    /**
     * 勋章的信息
     */
    public static class GradeInfo{
        /**
         * Every medal field is a String, including medal_num_required and add_time. Callers must
         * parse them before comparing values as numbers or times.
         */
        private String add_time;
        private String medal_condition;
        private String medal_img;
        private String medal_intro;
        private String medal_name;
        private String medal_num_required;
        private String medal_state;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getMedal_name() {
            return medal_name;
        }

        public void setMedal_name(String medal_name) {
            this.medal_name = medal_name;
        }

        public String getMedal_state() {
            return medal_state;
        }

        public void setMedal_state(String medal_state) {
            this.medal_state = medal_state;
        }

        public String getMedal_intro() {
            return medal_intro;
        }

        public void setMedal_intro(String medal_intro) {
            this.medal_intro = medal_intro;
        }

        public String getMedal_img() {
            return medal_img;
        }

        public void setMedal_img(String medal_img) {
            this.medal_img = medal_img;
        }

        public String getMedal_condition() {
            return medal_condition;
        }

        public void setMedal_condition(String medal_condition) {
            this.medal_condition = medal_condition;
        }

        public String getMedal_num_required() {
            return medal_num_required;
        }

        public void setMedal_num_required(String medal_num_required) {
            this.medal_num_required = medal_num_required;
        }
    }

    /**
     * 关联的勋章
     */
    public static class Grade{
        /**
         * These fields are public and also have accessors. Code may assign them directly, which
         * gives the same result because the setters only store the value.
         */
        public String medal_id;
        /**
         * The medal's details. It may be null when medal_id is set but no data was attached.
         */
        public GradeInfo medal_data;

        public String getMedal_id() {
            return medal_id;
        }

        public void setMedal_id(String medal_id) {
            this.medal_id = medal_id;
        }

        public GradeInfo getMedal_data() {
            return medal_data;
        }

        public void setMedal_data(GradeInfo medal_data) {
            this.medal_data = medal_data;
        }
    }


    /**
     * 关联的大区
     */
    public static class TagStr{

        /**
         * These four fields have the same names as the first four in ZoneInfo.BoardsInfo, but
         * TagStr is a separate, non-Parcelable type. Moving a board between the two means copying
         * field by field.
         */
        private String boards_id;
        private String boards_name;
        private String boards_logo;
        private String boards_intro;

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
    }


    /**
     * 帖子的实体类
     */
    public static class FallsData{
        /**
         * The counters use mixed types. liked_number, leave_words_num and total_image_num are ints
         * that default to 0, while clicked_number and enshrined_number are Strings that default to
         * null.
         */
        private String post_id;
        private String frame;
        private String nickname;
        private String icon;
        private String creater_id;
        /**
         * Not computed from images. Setting one does not update the other, so the two can
         * disagree, for example a value of 3 with an images list of size 1.
         */
        private int total_image_num;
        private String title;
        private String content;
        private String clicked_number;
        /**
         * Stored separately from images. Nothing checks that it equals images.get(0).
         */
        private String first_image;
        private int liked_number;
        private int leave_words_num;
        /**
         * Both timestamps and str_created_at are independent Strings, and none of them is derived
         * from the others.
         */
        private String created_at;
        private String updated_at;
        private String enshrined_number;
        private String is_advertising;
        /**
         * All three lists stay null until set, and the getters below return the stored references
         * without copying.
         */
        private List<String> images;
        private List<TagStr> zone;
        private List<Grade> medal;
        private String share_url;
        private String str_created_at;
        private String level;
        private String post_type;
        /**
         * An int flag that defaults to 0 when unset. Its meaning is taken from the stored value
         * only, because the class applies no rule to it.
         */
        private int liked_determining;//判断赞

        public String getPost_type() {
            return post_type;
        }

        public void setPost_type(String post_type) {
            this.post_type = post_type;
        }

        /**
         * This field is declared among the methods. Its position changes nothing, because field
         * order does not affect these accessors.
         */
        private String state;

        public int getIs_self() {
            return is_self;
        }

        public void setIs_self(int is_self) {
            this.is_self = is_self;
        }

        /**
         * Declared after its own getter and setter. That is legal Java, and the default of 0 still
         * applies until setIs_self is called.
         */
        private int is_self;

        public String getStr_created_at() {
            return str_created_at;
        }

        public void setStr_created_at(String str_created_at) {
            this.str_created_at = str_created_at;
        }

        public String getFrame() {
            return frame;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public int getLeave_words_num() {
            return leave_words_num;
        }

        public void setLeave_words_num(int leave_words_num) {
            this.leave_words_num = leave_words_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public int getLiked_determining() {
            return liked_determining;
        }

        public void setLiked_determining(int liked_determining) {
            this.liked_determining = liked_determining;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<Grade> getMedal() {
            return medal;
        }

        public void setMedal(List<Grade> medal) {
            this.medal = medal;
        }

        public List<TagStr> getZone() {
            return zone;
        }

        public void setZone(List<TagStr> zone) {
            this.zone = zone;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getLiked_number() {
            return liked_number;
        }

        public void setLiked_number(int liked_number) {
            this.liked_number = liked_number;
        }

        public String getCreater_id() {
            return creater_id;
        }

        public void setCreater_id(String creater_id) {
            this.creater_id = creater_id;
        }

        public int getTotal_image_num() {
            return total_image_num;
        }

        public void setTotal_image_num(int total_image_num) {
            this.total_image_num = total_image_num;
        }

        public String getEnshrined_number() {
            return enshrined_number;
        }

        public void setEnshrined_number(String enshrined_number) {
            this.enshrined_number = enshrined_number;
        }

        public String getClicked_number() {
            return clicked_number;
        }

        public void setClicked_number(String clicked_number) {
            this.clicked_number = clicked_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getFirst_image() {
            return first_image;
        }

        public void setFirst_image(String first_image) {
            this.first_image = first_image;
        }

        public String getIs_advertising() {
            return is_advertising;
        }

        public void setIs_advertising(String is_advertising) {
            this.is_advertising = is_advertising;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }

}
