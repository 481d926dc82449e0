/*
 * Holds one report reason, an id and its display title; ReportDialog fetches a list of these and
 * hands it to its adapter.
 */
package com.torrolin.hime.main.bean;

/**
 * 举报类型
 */
public class ReportType {

    private String t_id;
    private String t_title;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }
}
