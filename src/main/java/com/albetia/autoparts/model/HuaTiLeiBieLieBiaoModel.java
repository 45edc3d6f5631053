/*
 * Topic class list result: the classes plus two image strings.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 话题类别列表（usertopicclasslist的结果）
 */
public class HuaTiLeiBieLieBiaoModel {
    /**
     * Unlike the two image strings, which start as "", the list starts null and stays null until
     * set, so check it before iterating.
     */
    private ArrayList<HuaTiLeiBieModel> topic_class_list;
    private String big_img = "";
    private String head_img = "";

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public ArrayList<HuaTiLeiBieModel> getTopic_class_list() {
        return topic_class_list;
    }

    public void setTopic_class_list(ArrayList<HuaTiLeiBieModel> topic_class_list) {
        this.topic_class_list = topic_class_list;
    }
}
