/*
 * Holds the detail of one news entry, made up of flag and count strings, share text, article
 * fields and image fields, plus a list of NewsImgModel gallery items and a list of
 * NewsCommentModel entries. Every scalar value is kept as a String, so counts and flags are not
 * parsed here and a caller must convert them itself. The constructor creates both lists empty,
 * while all other fields stay null until a setter runs. The list getters return the stored list
 * itself, so adding to a returned list changes this object.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

public class NewsInfoModel {
    //是否收藏
    private String is_collect;
    //是否点赞
    private String is_praise;
    //评论次数
    private String comment_count;
    //收藏次数
    private String collect_count;
    //分享次数
    private String share_count;
    //点赞次数
    private String praise_count;
    //阅读次数
    private String visit_count;
    //分享标题
    private String share_title;
    //分享内容
    private String share_content;
    //分享地址
    private String share_url;

    /**
     * Gallery items for this entry, kept apart from the single source_img, big_img and thumb_img
     * fields below; this list starts empty from the constructor.
     */
    private ArrayList<NewsImgModel> news_gallery_list;

    /**
     * The fields from link_url to content_url pass through their setters with no checks, and
     * publish_time is held as text with no date parsing in this class.
     */
    private String link_url;
    private String news_type;
    private String news_id;
    private String news_title;
    private String news_content;
    private String publish_time;
    private String source_address;
    private String source_img;
    private String big_img;
    private String thumb_img;
    private String content_url;


    /**
     * Comment entries for this entry. Like the gallery list, it is non-null after construction,
     * but setNews_comment_list accepts any reference, null included.
     */
    private ArrayList<NewsCommentModel> news_comment_list;

    /**
     * Creates both lists so that getNews_gallery_list and getNews_comment_list return an empty
     * list rather than null on a fresh object.
     */
    public NewsInfoModel() {
        news_gallery_list = new ArrayList<>();
        news_comment_list = new ArrayList<>();
    }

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

    /**
     * Returns the live list, so a caller that adds comments to it alters this model directly.
     */
    public ArrayList<NewsCommentModel> getNews_comment_list() {
        return news_comment_list;
    }

    public void setNews_comment_list(ArrayList<NewsCommentModel> news_comment_list) {
        this.news_comment_list = news_comment_list;
    }

    public ArrayList<NewsImgModel> getNews_gallery_list() {
        return news_gallery_list;
    }

    /**
     * Replaces the list reference instead of copying items, so later changes to the passed list
     * show through this object.
     */
    public void setNews_gallery_list(ArrayList<NewsImgModel> news_gallery_list) {

        this.news_gallery_list = news_gallery_list;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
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

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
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

    public String getSource_address() {
        return source_address;
    }

    public void setSource_address(String source_address) {
        this.source_address = source_address;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }


    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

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

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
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

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    /**
     * content_url is a separate field from link_url and share_url, and each is stored and returned
     * unchanged.
     */
    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
