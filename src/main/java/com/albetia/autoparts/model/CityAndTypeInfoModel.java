/*
 * Holder for the user's city and merchant type as the server sent them, each kept as an id string
 * alongside its display name.
 */
package com.albetia.autoparts.model;
/**
 * 首页返回的用户在服务器上的城市和商家类型
 */
public class CityAndTypeInfoModel {
    /**
     * Fields start null, so the getters return null until set.
     */
    private String city_id;
    private String city_name;
    private String merchant_type_id;
    private String merchant_type_name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getMerchant_type_id() {
        return merchant_type_id;
    }

    public void setMerchant_type_id(String merchant_type_id) {
        this.merchant_type_id = merchant_type_id;
    }

    public String getMerchant_type_name() {
        return merchant_type_name;
    }

    public void setMerchant_type_name(String merchant_type_name) {
        this.merchant_type_name = merchant_type_name;
    }
}
