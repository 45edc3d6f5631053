/*
 * Holds the string fields of a login result: user id, chat token, phone, user type, merchant type
 * id and name, an audit flag with its reason, and the city id and name. Every field starts null
 * and has only a plain getter and setter, so nothing validates or converts values here.
 */
package com.albetia.autoparts.model;

//B端登录base
public class BLogInModel {
    private String user_id;
    private String user_rong_token;
    private String user_tel;
    private String user_type;
    /**
     * Id and name are set separately; nothing here keeps merchant_type_id and merchant_type_name
     * in step, so callers must update both together.
     */
    private String merchant_type_id;
    private String merchant_type_name;   // 终端类型名
    /**
     * Kept as a string, not a boolean, so any check must compare text; null means the field was
     * absent.
     */
    private String is_audit;
    private String no_pass_reason;
    /**
     * Same pairing rule as the merchant type: setting open_city_id leaves open_city_name
     * untouched.
     */
    private String open_city_id;         // 所在地城市id
    private String open_city_name;       // 所在地城市名
    public String getOpen_city_name() {
        return open_city_name;
    }

    public void setOpen_city_name(String open_city_name) {
        this.open_city_name = open_city_name;
    }

    public String getOpen_city_id() {
        return open_city_id;
    }

    public void setOpen_city_id(String open_city_id) {
        this.open_city_id = open_city_id;
    }


    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getMerchant_type_name() {
        return merchant_type_name;
    }

    public void setMerchant_type_name(String merchant_type_name) {
        this.merchant_type_name = merchant_type_name;
    }

    public String getMerchant_type_id() {
        return merchant_type_id;
    }

    public void setMerchant_type_id(String merchant_type_id) {
        this.merchant_type_id = merchant_type_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_rong_token() {
        return user_rong_token;
    }

    public void setUser_rong_token(String user_rong_token) {
        this.user_rong_token = user_rong_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
