/*
 * Holds contact details and counters as plain strings: service phone, address, today's and total
 * call counts, total sign count and a QR code URL.
 */
package com.albetia.autoparts.model;

//联系我们
public class ContactUsModel {
    private String custom_tel;
    private String address_detail;
    /**
     * Counts are strings, so a missing value reads as null rather than 0 and must be parsed before
     * any arithmetic or comparison.
     */
    private String today_tel_count;
    private String total_tel_count;
    private String total_sign_count;
    /**
     * Stored as given; nothing here checks the URL format.
     */
    private String qr_code_url;

    public String getQr_code_url() {
        return qr_code_url;
    }

    public void setQr_code_url(String qr_code_url) {
        this.qr_code_url = qr_code_url;
    }

    public String getTotal_sign_count() {
        return total_sign_count;
    }

    public void setTotal_sign_count(String total_sign_count) {
        this.total_sign_count = total_sign_count;
    }

    public String getTotal_tel_count() {
        return total_tel_count;
    }

    public void setTotal_tel_count(String total_tel_count) {
        this.total_tel_count = total_tel_count;
    }

    public String getToday_tel_count() {
        return today_tel_count;
    }

    public void setToday_tel_count(String today_tel_count) {
        this.today_tel_count = today_tel_count;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getCustom_tel() {
        return custom_tel;
    }

    public void setCustom_tel(String custom_tel) {
        this.custom_tel = custom_tel;
    }
}
