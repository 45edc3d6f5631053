/*
 * Holds a topic list page: counts and images as strings, the user id, and the list of HuaTiModel
 * topics.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

//话题 列表的 页面model
public class HuaTiLieBiaoModel {
    /**
     * String fields start as "", so a missing value reads as empty text, never null, unless a
     * setter stores null; counts still need parsing for arithmetic.
     */
    private String new_topic_count = "";
    private String no_read_count = "";
    private String head_img = "";
    private String user_id = "";
    private String big_img = "";
    private String last_head_img = "";
    /**
     * Starts empty; setTopic_list replaces the reference, so later changes to the passed list show
     * up here.
     */
    private ArrayList<HuaTiModel> topic_list = new ArrayList<>();

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getNew_topic_count() {
        return new_topic_count;
    }

    public void setNew_topic_count(String new_topic_count) {
        this.new_topic_count = new_topic_count;
    }

    /**
     * last_head_img is a field separate from head_img; the two are set independently.
     */
    public String getLast_head_img() {
        return last_head_img;
    }

    public void setLast_head_img(String last_head_img) {
        this.last_head_img = last_head_img;
    }

    public String getNo_read_count() {
        return no_read_count;
    }

    public void setNo_read_count(String no_read_count) {
        this.no_read_count = no_read_count;
    }

    public ArrayList<HuaTiModel> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<HuaTiModel> topic_list) {
        this.topic_list = topic_list;
    }
}
