/*
 * Lists one logistics company with its id, its name and a merchant count, each a String with plain
 * getters and setters.
 */
package com.albetia.autoparts.model;

/**
 * 物流公司列表数据接收
 */
public class WjhBusinessInfoWuLiuClassListModel {
    private String logistics_class_id;
    private String logistics_class_name;
    /**
     * The count is text, so it must be parsed before comparing or summing, and it is null if never
     * set.
     */
    private String merchant_count;

    public String getMerchant_count() {
        return merchant_count;
    }

    public void setMerchant_count(String merchant_count) {
        this.merchant_count = merchant_count;
    }

    public String getLogistics_class_name() {
        return logistics_class_name;
    }

    public void setLogistics_class_name(String logistics_class_name) {
        this.logistics_class_name = logistics_class_name;
    }

    public String getLogistics_class_id() {
        return logistics_class_id;
    }

    public void setLogistics_class_id(String logistics_class_id) {
        this.logistics_class_id = logistics_class_id;
    }
}
