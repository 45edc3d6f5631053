/*
 * Describes one merchant class entry: its id, name, image, class type, jump type and merchant type
 * id, all strings with plain accessors.
 */
package com.albetia.autoparts.model;

public class MainClazzModel {
    private String merchant_class_id;
    private String merchant_class_name;
    private String thumb_img;
    /**
     * The codes are strings, so a check must compare text such as "1" rather than numbers. The
     * noted values skip 2.
     */
    private String merchant_class_type;//0--检测中心，1--洗车店，3--4s店
    /**
     * This is separate from merchant_class_type above. Both hold small numeric codes, but their
     * numbering differs, so the same digit, for example 3, means different things in each field.
     */
    private String jump_type;//1-封类，2--助力中心，3-- 4s中心, 4-- 洗车中心 ,5-- 检测中心
    private String merchant_type_id;
    
    public String getMerchant_type_id() {
        return merchant_type_id;
    }
    public void setMerchant_type_id(String merchant_type_id) {
        this.merchant_type_id = merchant_type_id;
    }
    public String getJump_type() {
        return jump_type;
    }
    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }
    public String getMerchant_class_type() {
        return merchant_class_type;
    }
    public void setMerchant_class_type(String merchant_class_type) {
        this.merchant_class_type = merchant_class_type;
    }
    public String getThumb_img() {
        return thumb_img;
    }
    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
    public String getMerchant_class_name() {
        return merchant_class_name;
    }
    public void setMerchant_class_name(String merchant_class_name) {
        this.merchant_class_name = merchant_class_name;
    }
    public String getMerchant_class_id() {
        return merchant_class_id;
    }
    public void setMerchant_class_id(String merchant_class_id) {
        this.merchant_class_id = merchant_class_id;
    }
}
