/*
 * Receives a merchant's profile in one object: name, address with latitude and longitude, business
 * range and main line, company details, a reduction offer, VIP flag, star level, city, identity
 * type, logistics and merchant type ids with their names, a service phone and a gallery list.
 * Every value is a String except the gallery, which is a list of gallery entries. Accessors only
 * store and return, with no parsing or checks. No field is initialised, so any value that is never
 * set reads as null.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 获取商户信息数据接收
 */
public class WjhBusinessInfoModel {

    private String merchant_name;//商户名称
    private String shop_address_detail;
    /**
     * Latitude and longitude are text; code that places the shop on a map must parse both and
     * handle null or malformed values first.
     */
    private String shop_lat;
    private String shop_lng;
    private String business_range;
    private String business_major;
    private String company_details;
    /**
     * The reduction offer is three independent texts: this flag, the amount to reach and the
     * amount taken off. Nothing here checks that the flag agrees with the amounts or that the
     * amounts parse as numbers.
     */
    private String is_discount;//是否参与满减
    /**
     * The field and accessor names spell "prcie" as it stands; renaming either one changes the
     * property name the getters and setters expose.
     */
    private String full_limit_prcie;//满足金额
    private String reduce_prcie;//减多少
    private String is_open_vip;//vip 是否开通
    private String star_level;//星级
    private String open_city_name;//所在城市
    private String open_city_id;//所在城市id
    private String merchant_identity_type;//商户身份类型
    /**
     * Ids come as one String under a plural name. Splitting it into separate ids, and keeping it
     * matched with merchant_class_name, is left to callers.
     */
    private String merchant_class_ids;//物流id
    private String merchant_class_name;//物流名称
    /**
     * Merchant type ids follow the same pattern: one String that callers must split and keep
     * matched with merchant_type_name.
     */
    private String merchant_type_ids;//商户类型id
    private String merchant_type_name;//商户类型名字
    private String contact_number;//商城服务电话
    public String getContact_number()
    {
        return contact_number;
    }

    public void setContact_number(String contact_number)
    {
        this.contact_number = contact_number;
    }

    public String getMerchant_type_name() {
        return merchant_type_name;
    }

    public void setMerchant_type_name(String merchant_type_name) {
        this.merchant_type_name = merchant_type_name;
    }

    public String getMerchant_type_ids() {
        return merchant_type_ids;
    }

    public void setMerchant_type_ids(String merchant_type_ids) {
        this.merchant_type_ids = merchant_type_ids;
    }



    /**
     * Declared mid-class. It is null until set, and the getter returns the stored list itself, so
     * changes a caller makes to that list land in this object.
     */
    private ArrayList<WjhBusinessInfoGalleryListModel> gallery_list;
    public String getMerchant_class_name()
    {
        return merchant_class_name;
    }

    public void setMerchant_class_name(String merchant_class_name)
    {
        this.merchant_class_name = merchant_class_name;
    }

    public String getMerchant_class_ids() {
        return merchant_class_ids;
    }

    public void setMerchant_class_ids(String merchant_class_ids) {
        this.merchant_class_ids = merchant_class_ids;
    }

    public String getMerchant_identity_type() {
        return merchant_identity_type;
    }

    public void setMerchant_identity_type(String merchant_identity_type) {
        this.merchant_identity_type = merchant_identity_type;
    }

    public String getOpen_city_name() {
        return open_city_name;
    }

    public void setOpen_city_name(String open_city_name) {
        this.open_city_name = open_city_name;
    }

    public String getOpen_city_id() {
        return open_city_id;
    }

    public void setOpen_city_id(String open_city_id) {
        this.open_city_id = open_city_id;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getIs_open_vip() {
        return is_open_vip;
    }

    public void setIs_open_vip(String is_open_vip) {
        this.is_open_vip = is_open_vip;
    }

    public String getReduce_prcie() {
        return reduce_prcie;
    }

    public void setReduce_prcie(String reduce_prcie) {
        this.reduce_prcie = reduce_prcie;
    }

    public String getFull_limit_prcie() {
        return full_limit_prcie;
    }

    public void setFull_limit_prcie(String full_limit_prcie) {
        this.full_limit_prcie = full_limit_prcie;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public String getCompany_details() {
        return company_details;
    }

    public void setCompany_details(String company_details) {
        this.company_details = company_details;
    }

    public String getBusiness_range() {
        return business_range;
    }

    public void setBusiness_range(String business_range) {
        this.business_range = business_range;
    }

    public String getBusiness_major() {
        return business_major;
    }

    public void setBusiness_major(String business_major) {
        this.business_major = business_major;
    }

    public String getShop_address_detail() {
        return shop_address_detail;
    }

    public void setShop_address_detail(String shop_address_detail) {
        this.shop_address_detail = shop_address_detail;
    }

    public String getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(String shop_lat) {
        this.shop_lat = shop_lat;
    }

    public String getShop_lng() {
        return shop_lng;
    }

    public void setShop_lng(String shop_lng) {
        this.shop_lng = shop_lng;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public ArrayList<WjhBusinessInfoGalleryListModel> getGallery_list() {
        return gallery_list;
    }

    public void setGallery_list(ArrayList<WjhBusinessInfoGalleryListModel> gallery_list) {
        this.gallery_list = gallery_list;
    }
}
