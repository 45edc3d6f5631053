/*
 * Holds a topic's detail: the fields inherited from HuaTiModel plus share title, text, link and
 * count, the users who praised it, and its comments. Every field here starts non-null, the strings
 * as "" and the two lists empty, so a reader can use any of them before a setter runs.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 话题详情（topicinfo）：列表行的字段加上分享、点赞的人和评论
 */
public class HuaTiXiangQingModel extends HuaTiModel {
    private String share_title = "";
    private String share_content = "";
    private String share_url = "";
    /**
     * share_count is kept as text like the other share values, so showing or changing it as a
     * number means parsing it first.
     */
    private String share_count = "";
    /**
     * The getters return these same list objects, so adding to a returned list changes the model.
     * The setters replace the reference with the caller's list, so a null passed in removes the
     * empty default.
     */
    private ArrayList<HuaTiZanModel> topic_praise_list = new ArrayList<>();
    private ArrayList<HuaTiPingLunModel> comment_list = new ArrayList<>();

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public ArrayList<HuaTiZanModel> getTopic_praise_list() {
        return topic_praise_list;
    }

    public void setTopic_praise_list(ArrayList<HuaTiZanModel> topic_praise_list) {
        this.topic_praise_list = topic_praise_list;
    }

    public ArrayList<HuaTiPingLunModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<HuaTiPingLunModel> comment_list) {
        this.comment_list = comment_list;
    }
}
