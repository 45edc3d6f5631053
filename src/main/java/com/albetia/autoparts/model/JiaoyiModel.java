/*
 * Holds one trade order with a merchant: identifiers, state code and state name, total fees, time
 * added, and the merchant's avatar, nick name and user id. Every field is a String with no
 * default, so each reads null until its setter runs. Nothing here checks or converts a value.
 */
package com.albetia.autoparts.model;
/**
 * 与商家的交易订单（merchantorderlist）
 */
public class JiaoyiModel {
    private String order_id;
    private String order_sn;
    /**
     * order_state and order_state_name are set separately. Setting one never updates the other, so
     * a caller that changes the state must set both.
     */
    private String order_state;
    private String order_state_name;
    /**
     * total_fees stays text, so any arithmetic must parse it first. A null or non-numeric value
     * fails at that parse, not here.
     */
    private String total_fees;
    private String add_time;
    private String head_img;
    private String merchant_nick_name;
    /**
     * Two user ids are held, merchant_user_id and user_id, and each is set on its own.
     */
    private String merchant_user_id;
    private String user_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public String getTotal_fees() {
        return total_fees;
    }

    public void setTotal_fees(String total_fees) {
        this.total_fees = total_fees;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMerchant_nick_name() {
        return merchant_nick_name;
    }

    public void setMerchant_nick_name(String merchant_nick_name) {
        this.merchant_nick_name = merchant_nick_name;
    }

    public String getMerchant_user_id() {
        return merchant_user_id;
    }

    public void setMerchant_user_id(String merchant_user_id) {
        this.merchant_user_id = merchant_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
