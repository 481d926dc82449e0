package com.torrolin.hime.zone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of finished draws.
 */
public class LotteryEndData {
    private int current_page;
    private int last_page;
    /**
     * Never null unless the server sends null: the list adapter keeps this list and fills it.
     */
    private List<LotteryEndInfo> data = new ArrayList<>();

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public List<LotteryEndInfo> getData() {
        return data;
    }

    public void setData(List<LotteryEndInfo> data) {
        this.data = data;
    }
}
