/*
 * Carries one logistics class entry, with a name, an id and a merchant count, each held as a
 * string with a plain getter and setter.
 */
package com.albetia.autoparts.model;

public class LogisticsClassListModel {
    private String logistics_class_name;
    private String logistics_class_id;
    /**
     * Kept as text, not a number, so arithmetic needs parsing, and null must be handled first.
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
