/*
 * Holds one listing row of fourteen String fields, each with a getter and setter; the type is
 * Serializable. Nothing is parsed, checked or defaulted, so the price, miles, count and time
 * fields are all text and every field reads as null until its setter runs.
 */
package com.albetia.autoparts.model;

import java.io.Serializable;

public class UsedCarListModel implements Serializable {
    /**
     * deal_state and is_sale are separate strings with no rule tying them together in this class,
     * so a caller that reads both must decide what each combination means.
     */
    private String deal_state;
    private String is_sale;
    private String visit_count;
    private String thumb_img;
    private String advance_price;
    private String car_out_put;
    /**
     * used_car_price and advance_price are two independent text fields, and this class never
     * compares them or derives one from the other.
     */
    private String used_car_price;
    private String running_miles;
    /**
     * The location is kept as three separate parts (district_name, city_name and province_name).
     * No combined string is built here, so a caller joining them must skip any part that is null.
     */
    private String district_name;
    private String city_name;
    private String province_name;
    private String add_time;
    /**
     * used_car_name and used_car_id are set independently, and nothing here keeps them consistent.
     */
    private String used_car_name;
    private String used_car_id;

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

    public String getAdvance_price() {
        return advance_price;
    }

    public void setAdvance_price(String advance_price) {
        this.advance_price = advance_price;
    }

    public String getCar_out_put() {
        return car_out_put;
    }

    public void setCar_out_put(String car_out_put) {
        this.car_out_put = car_out_put;
    }

    public String getUsed_car_price() {
        return used_car_price;
    }

    public void setUsed_car_price(String used_car_price) {
        this.used_car_price = used_car_price;
    }

    public String getRunning_miles() {
        return running_miles;
    }

    public void setRunning_miles(String running_miles) {
        this.running_miles = running_miles;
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUsed_car_name() {
        return used_car_name;
    }

    public void setUsed_car_name(String used_car_name) {
        this.used_car_name = used_car_name;
    }

    public String getUsed_car_id() {
        return used_car_id;
    }

    public void setUsed_car_id(String used_car_id) {
        this.used_car_id = used_car_id;
    }
}
