/*
 * Holds one merchant entry: id, avatar, name, address, distance, star level, main business,
 * contact number, identity type, discount flag and two price fields. All are nullable strings with
 * plain getters and setters. Nothing here computes the distance, checks the codes or relates the
 * two prices.
 */
package com.albetia.autoparts.model;

public class MerchantModel {
    private String user_id;//用户id
    private String head_img;
    private String nick_name;
    private String address_detail;
    /**
     * Distance arrives as text, so sorting merchants by it needs parsing; string order would put
     * "10" before "9".
     */
    private String distance;
    private String star_level;
    private String business_major;//主营业务
    private String contact_number;
    private String merchant_identity_type;//1--个人，2--公司
    /**
     * The flag is a string, so a test must compare with "1". An unset field is null and matches
     * neither noted value.
     */
    private String is_discount;//是否折扣店：0-否1--是
    /**
     * This and reduce_prcie are plain strings with no link between them here. For values "100" and
     * "10", any rule that uses both belongs to the caller, which must parse each one first.
     */
    private String fulllimit_prcie;
    private String reduce_prcie;
    public String getReduce_prcie() {
        return reduce_prcie;
    }
    public void setReduce_prcie(String reduce_prcie) {
        this.reduce_prcie = reduce_prcie;
    }
    public String getFulllimit_prcie() {
        return fulllimit_prcie;
    }
    public void setFulllimit_prcie(String fulllimit_prcie) {
        this.fulllimit_prcie = fulllimit_prcie;
    }
    public String getIs_discount() {
        return is_discount;
    }
    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }
    public String getMerchant_identity_type() {
        return merchant_identity_type;
    }
    public void setMerchant_identity_type(String merchant_identity_type) {
        this.merchant_identity_type = merchant_identity_type;
    }
    public String getContact_number() {
        return contact_number;
    }
    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }
    public String getBusiness_major() {
        return business_major;
    }
    public void setBusiness_major(String business_major) {
        this.business_major = business_major;
    }
    public String getStar_level() {
        return star_level;
    }
    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getAddress_detail() {
        return address_detail;
    }
    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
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
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
}
