/*
 * Holds a logged-in user's account data as plain string fields, each with a getter and setter, and
 * no logic or checks of its own. Every value, including counts, points and fees, is kept as text,
 * so callers that need numbers must parse them and handle null or non-numeric text. Three fields
 * start as empty strings and the rest start as null, so a caller that reads them before any setter
 * runs must tell the two cases apart.
 */
package com.albetia.autoparts.model;

public class LoginModel {
    private String user_id;
    private String user_points;
    private String user_fees;
    private String nick_name;
    private String audit_state;
    private String no_pass_reason;
    private String expiration_time;
    private String star_level;
    private String systeminfo_count;
    private String head_image;
    /**
     * Starts as an empty string rather than null, so a check for the value 1 is false until a
     * setter stores something. The setter accepts null, which replaces this default.
     */
    private String is_set_payment_pwd="";//1--已设置支付密码
    /**
     * This and the next count start empty rather than null, unlike systeminfo_count above. Reading
     * either before it is set gives an empty string, and integer parsing fails on that.
     */
    private String merchant_order_count="";
    private String user_order_count="";

    public String getMerchant_order_count() {
        return merchant_order_count;
    }

    public void setMerchant_order_count(String merchant_order_count) {
        this.merchant_order_count = merchant_order_count;
    }

    public String getUser_order_count() {
        return user_order_count;
    }

    public void setUser_order_count(String user_order_count) {
        this.user_order_count = user_order_count;
    }

    public String getIs_set_payment_pwd() {
        return is_set_payment_pwd;
    }

    public void setIs_set_payment_pwd(String is_set_payment_pwd) {
        this.is_set_payment_pwd = is_set_payment_pwd;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getSysteminfo_count() {
        return systeminfo_count;
    }

    public void setSysteminfo_count(String systeminfo_count) {
        this.systeminfo_count = systeminfo_count;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getExpiration_time() {
        return expiration_time;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }

    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
