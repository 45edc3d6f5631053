/*
 * One of my comments that received replies, with the topic data and the replies attached. Every
 * string field starts as the empty string, so getters return "" rather than null unless a setter
 * passes null. comment_list starts as an empty list.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 回复我的评论（exchangereplylist）：评论、它所在的话题和其下的回复
 */
public class HuDongHuiFuModel {
    private String comment_id = "";
    private String user_id = "";
    private String comment_nick_name = "";
    private String head_img = "";
    private String content = "";
    private String publish_time = "";
    private String topic_id = "";
    private String publish_nick_name = "";
    private String thumb_img = "";
    /**
     * count is kept as text, so parse it before doing any arithmetic.
     */
    private String count = "";
    /**
     * Replies are HuaTiPingLunErJiModel, so their id is readable through getCommentId as well as
     * getComment_id. getComment_list returns this live list, so adding to it changes the model.
     */
    private ArrayList<HuaTiPingLunErJiModel> comment_list = new ArrayList<>();

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getComment_nick_name() {
        return comment_nick_name;
    }

    public void setComment_nick_name(String comment_nick_name) {
        this.comment_nick_name = comment_nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getPublish_nick_name() {
        return publish_nick_name;
    }

    public void setPublish_nick_name(String publish_nick_name) {
        this.publish_nick_name = publish_nick_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<HuaTiPingLunErJiModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<HuaTiPingLunErJiModel> comment_list) {
        this.comment_list = comment_list;
    }
}
