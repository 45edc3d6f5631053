/*
 * One topic row. It holds the author, post text, an optional video, gallery images, and the view,
 * favourite, like and comment counters. All string fields start as "" and the gallery as an empty
 * list, so a row with missing fields still yields non-null values. Counters and flags stay
 * strings, and the class does no parsing or arithmetic.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 话题列表的一行（topiclistnew、mytopiclist、topiccollectlist）
 */
public class HuaTiModel {
    private String topic_id = "";
    private String user_id = "";
    private String user_type = "";
    private String nick_name = "";
    private String head_img = "";
    private String merchant_type_name = "";
    private String publish_time = "";
    private String topic_content = "";
    /**
     * Both start as "", so an empty video_url means the row received no video value.
     */
    private String video_url = "";
    private String video_img = "";
    /**
     * The counters are text such as "12". To show a new like, parse praise_count, add one and set
     * "13" back.
     */
    private String visit_count = "";
    private String collect_count = "";
    /**
     * is_collect and is_praise are string flags; nothing here interprets their values.
     */
    private String is_collect = "";
    private String praise_count = "";
    private String is_praise = "";
    private String comment_count = "";
    private String count = "";
    /**
     * getTopic_gallery_list returns this same list, so edits made through it change the row.
     */
    private ArrayList<GalleryModel> topic_gallery_list = new ArrayList<>();

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMerchant_type_name() {
        return merchant_type_name;
    }

    public void setMerchant_type_name(String merchant_type_name) {
        this.merchant_type_name = merchant_type_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<GalleryModel> getTopic_gallery_list() {
        return topic_gallery_list;
    }

    public void setTopic_gallery_list(ArrayList<GalleryModel> topic_gallery_list) {
        this.topic_gallery_list = topic_gallery_list;
    }
}
