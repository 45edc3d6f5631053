/*
 * Holds a user's profile: id, avatar, nick name, birthday, sex, friend goal, signature, other
 * description, province, city and district names, detail address, login name, open-city name and
 * merchant-type name. Only avatar, nick name, friend goal, signature, other description and detail
 * address have setters. The rest have getters only. Every field is a String with no default, so
 * each reads null until it is filled.
 */
package com.albetia.autoparts.model;

/**
 * 个人资料（userinfo）
 */
public class MyInfoModel {
    private String user_id;
    private String head_image;
    private String nick_name;
    /**
     * birth_day and sex are plain text with no format check, so any parsing is left to the caller.
     */
    private String birth_day;
    private String sex;
    private String friend_goal;
    private String signature;
    private String other_description;
    /**
     * Province, city and district are held as names and have no setters. address_detail does have
     * a setter, so editing the address in place changes only the detail line.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String address_detail;
    private String login_name;
    private String open_city_name;
    private String merchant_type_name;

    public String getUser_id() {
        return user_id;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public String getSex() {
        return sex;
    }

    public String getFriend_goal() {
        return friend_goal;
    }

    public void setFriend_goal(String friend_goal) {
        this.friend_goal = friend_goal;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOther_description() {
        return other_description;
    }

    public void setOther_description(String other_description) {
        this.other_description = other_description;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getOpen_city_name() {
        return open_city_name;
    }

    public String getMerchant_type_name() {
        return merchant_type_name;
    }
}
