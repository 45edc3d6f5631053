/*
 * Records one VIP period: month count, level, start time, expiry time and total fees, all Strings
 * with plain accessors. Nothing here computes the expiry from the start and month count or checks
 * that they agree. Callers that need dates or sums must parse the text themselves.
 */
package com.albetia.autoparts.model;

/**
 * vip 列表
 */
public class WjhBusinessInfoModelVipLevelListModel
{
    private String month_num;
    private String vip_level;
    private String expiration_time;
    private String start_time;
    private String total_fees;

    public String getMonth_num() {
        return month_num;
    }

    public void setMonth_num(String month_num) {
        this.month_num = month_num;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getExpiration_time() {
        return expiration_time;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTotal_fees() {
        return total_fees;
    }

    public void setTotal_fees(String total_fees) {
        this.total_fees = total_fees;
    }
}
