/*
 * Holds a summary of one news entry as nine String fields, all of which also appear on
 * NewsInfoModel: id, title, type, link, publish time, two image fields and two counts. Each field
 * has a plain getter and setter, so counts such as visit_count stay as text and unset fields read
 * as null.
 */
package com.albetia.autoparts.model;

public class NewsItemModel {
    private String link_url;
    private String collect_count;
    private String visit_count;
    private String news_type;
    private String news_id;
    private String news_title;
    private String publish_time;
    private String big_img;
    private String thumb_img;

    /**
     * collect_count and visit_count are the only counts here, whereas NewsInfoModel additionally
     * has share, praise and comment counts.
     */
    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }


    /**
     * There are only two image fields, big_img and thumb_img; unlike NewsInfoModel, there is no
     * source_img here.
     */
    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
