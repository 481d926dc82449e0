/*
 * Holds a like count and an int state as plain fields. Both read 0 until they are set.
 */
package com.torrolin.hime.main.bean;

public class State {
    private int liked_num;
    private int state;

    public int getLiked_num() {
        return liked_num;
    }

    public void setLiked_num(int liked_num) {
        this.liked_num = liked_num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
