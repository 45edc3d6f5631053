/*
 * Holds one used-part listing entry as plain text: identity, quality grade, trade and sale status,
 * price, location in three parts, product name, time added, thumbnail and view count. Every value,
 * numeric ones included, is stored as a String with no parsing or checking, and each of the twelve
 * fields has one getter and one setter with no other logic. The class is Serializable and no field
 * is transient, so all twelve are written out by Java serialization.
 */
package com.albetia.autoparts.model;

import java.io.Serializable;

/**
 * 二手配件列表
 */

public class UsedPartListModel implements Serializable {

    private String used_part_id;//配件id
    private String quality_type_name;//质量等级
    private String deal_state;//交易状态
    /**
     * Price is kept as text exactly as set, so converting it to a number, and handling null or
     * non-numeric text, is left to the caller.
     */
    private String current_price;//售价
    /**
     * Location is split into district, city and province fields, so a full place name has to be
     * put together by the reader.
     */
    private String district_name;//区名
    private String city_name;//城市名
    private String province_name;//省名
    private String product_name;//商品名称
    private String add_time;//添加时间
    private String thumb_img;//缩略图
    /**
     * View count is a String, so sorting by it or adding to it needs parsing first.
     */
    private String visit_count;//浏览次数
    /**
     * Sale status sits beside deal_state, and nothing here keeps the two consistent.
     */
    private String is_sale;//销售状态

    public String getDeal_state() {
        return deal_state;
    }

    public void setDeal_state(String deal_state) {
        this.deal_state = deal_state;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getQuality_type_name() {
        return quality_type_name;
    }

    public void setQuality_type_name(String quality_type_name) {
        this.quality_type_name = quality_type_name;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getUsed_part_id() {
        return used_part_id;
    }

    public void setUsed_part_id(String used_part_id) {
        this.used_part_id = used_part_id;
    }
}
