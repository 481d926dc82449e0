/*
 * Mutable bean holding a list of AttentionInfo entries and two int values, more and ex, each read
 * and written through its own getter and setter.
 */
package com.torrolin.hime.mine.bean;

import java.util.List;

public class AttentionData {
    private int more;
    private int ex;
    /**
     * Stays null until setList runs, so check it before iterating.
     */
    private List<AttentionInfo> list;

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getEx() {
        return ex;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public List<AttentionInfo> getList() {
        return list;
    }

    public void setList(List<AttentionInfo> list) {
        this.list = list;
    }
}
