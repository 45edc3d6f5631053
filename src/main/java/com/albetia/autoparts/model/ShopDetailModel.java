/*
 * Holds a merchant's detail: id, nick name and star level; praise, collect, share, visit, dial,
 * image, video and comment counts; discount terms; contact and address; distance and coordinates;
 * business text; follow state; share text; and four lists of gallery pictures, reviews, images and
 * videos. Every scalar is a String with no default and reads null until its setter runs, while the
 * four lists start empty. Nothing here links a count to its list or a flag to its count, so a
 * caller that changes one must update the other itself.
 */
package com.albetia.autoparts.model;
import java.util.ArrayList;

/**
 * 商家详情（merchantinfo）
 */
public class ShopDetailModel {
    private String user_id;
    private String nick_name;
    /**
     * star_level is text, so drawing stars means parsing it. A null or non-numeric value fails at
     * that parse, not here.
     */
    private String star_level;
    /**
     * praise_count and is_praise are set separately. Toggling a praise in place means writing
     * both, for example praise_count from "5" to "6" together with the new is_praise, or the shown
     * count and the flag disagree.
     */
    private String praise_count;
    private String is_praise;
    /**
     * collect_count and is_collect pair the same way as the praise fields and need the same joint
     * update.
     */
    private String collect_count;
    private String is_collect;
    /**
     * share_count, visit_count and dial_count are plain text, and nothing here increments them.
     */
    private String share_count;
    private String visit_count;
    private String dial_count;
    /**
     * img_count and video_count are stored apart from merchant_img_list and merchant_video_list,
     * so a count can differ from its list's size.
     */
    private String img_count;
    private String video_count;
    private String comment_count;
    /**
     * is_discount and the two amounts below are independent fields, each with its own setter.
     */
    private String is_discount;
    /**
     * full_limit_prcie and reduce_prcie keep amounts as text, so any arithmetic on them must parse
     * them first.
     */
    private String full_limit_prcie;
    private String reduce_prcie;
    private String contact_number;
    private String address_detail;
    /**
     * distance, lat and lng are Strings. Using them as numbers means parsing, for example with
     * Double.parseDouble(lat), which throws on null or non-numeric text.
     */
    private String distance;
    private String lat;
    private String lng;
    private String business_major;
    private String business_range;
    private String company_details;
    /**
     * is_follow is a text flag like is_praise and is_collect, but no count field sits beside it.
     */
    private String is_follow;
    /**
     * These share values start null, unlike the "" defaults in HuaTiXiangQingModel, so share text
     * must be checked for null before use.
     */
    private String share_title;
    private String share_content;
    private String share_url;
    /**
     * The four lists start empty, so a reader can iterate them without a null check. Getters
     * return the stored list itself, and setters swap in the caller's list, so passing null to a
     * setter brings back the null case.
     */
    private ArrayList<ShopGrallyModel> merchant_gallery_list = new ArrayList<>();
    private ArrayList<ShopCommentListModel> merchant_comment_list = new ArrayList<>();
    private ArrayList<ShopImgModel> merchant_img_list = new ArrayList<>();
    private ArrayList<ShopImgModel> merchant_video_list = new ArrayList<>();

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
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

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getDial_count() {
        return dial_count;
    }

    public void setDial_count(String dial_count) {
        this.dial_count = dial_count;
    }

    public String getImg_count() {
        return img_count;
    }

    public void setImg_count(String img_count) {
        this.img_count = img_count;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public String getFull_limit_prcie() {
        return full_limit_prcie;
    }

    public void setFull_limit_prcie(String full_limit_prcie) {
        this.full_limit_prcie = full_limit_prcie;
    }

    public String getReduce_prcie() {
        return reduce_prcie;
    }

    public void setReduce_prcie(String reduce_prcie) {
        this.reduce_prcie = reduce_prcie;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getBusiness_major() {
        return business_major;
    }

    public void setBusiness_major(String business_major) {
        this.business_major = business_major;
    }

    public String getBusiness_range() {
        return business_range;
    }

    public void setBusiness_range(String business_range) {
        this.business_range = business_range;
    }

    public String getCompany_details() {
        return company_details;
    }

    public void setCompany_details(String company_details) {
        this.company_details = company_details;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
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

    public ArrayList<ShopGrallyModel> getMerchant_gallery_list() {
        return merchant_gallery_list;
    }

    /**
     * Replaces the gallery by reference, so items added through an earlier getter result stay with
     * the old list.
     */
    public void setMerchant_gallery_list(ArrayList<ShopGrallyModel> merchant_gallery_list) {
        this.merchant_gallery_list = merchant_gallery_list;
    }

    public ArrayList<ShopCommentListModel> getMerchant_comment_list() {
        return merchant_comment_list;
    }

    /**
     * Swapping the review list leaves comment_count unchanged.
     */
    public void setMerchant_comment_list(ArrayList<ShopCommentListModel> merchant_comment_list) {
        this.merchant_comment_list = merchant_comment_list;
    }

    public ArrayList<ShopImgModel> getMerchant_img_list() {
        return merchant_img_list;
    }

    public void setMerchant_img_list(ArrayList<ShopImgModel> merchant_img_list) {
        this.merchant_img_list = merchant_img_list;
    }

    public ArrayList<ShopImgModel> getMerchant_video_list() {
        return merchant_video_list;
    }

    public void setMerchant_video_list(ArrayList<ShopImgModel> merchant_video_list) {
        this.merchant_video_list = merchant_video_list;
    }
}
