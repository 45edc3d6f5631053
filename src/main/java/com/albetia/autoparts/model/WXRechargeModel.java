/*
 * Holds the seven WeChat Pay request values as plain strings behind getters only; nothing here
 * validates, reorders or transforms them, so each getter hands back exactly what was stored.
 */
package com.albetia.autoparts.model;

/**
 * 微信支付参数（addrecharge、hybridpaycashier 在 pay_type 为 2 时返回），由 WXPayTools 填入 PayReq
 */
public class WXRechargeModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageValue rather than package because package is a reserved word in Java and cannot
     * be a field name.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
