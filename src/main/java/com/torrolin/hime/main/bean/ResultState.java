/*
 * Holds the result of a follow-status query: the two attention counts, one more count, and an int
 * state. All values are stored as given, with no checks.
 */
package com.torrolin.hime.main.bean;

/**
 * 查询关注状态的数据实体类
 */
public class ResultState{

    /**
     * The counts are Strings, not numbers. Callers must parse them before doing arithmetic, and
     * they are null if never set.
     */
    private String paid_attention_num;
    private String got_attention_num;
    private String other_got_attention;
    /**
     * An int that reads 0 when not set. That default cannot be told apart from a stored 0.
     */
    private int state;//是否关注用户

    public String getPaid_attention_num() {
        return paid_attention_num;
    }

    public void setPaid_attention_num(String paid_attention_num) {
        this.paid_attention_num = paid_attention_num;
    }

    public String getGot_attention_num() {
        return got_attention_num;
    }

    public void setGot_attention_num(String got_attention_num) {
        this.got_attention_num = got_attention_num;
    }

    public String getOther_got_attention() {
        return other_got_attention;
    }

    public void setOther_got_attention(String other_got_attention) {
        this.other_got_attention = other_got_attention;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
