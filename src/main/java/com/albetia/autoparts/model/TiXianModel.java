/*
 * Holds user_fees, rate, login_name, is_set_pay_pwd and a nested ZhangHuModel account_info, each
 * with a getter and setter.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * 提现
 */
public class TiXianModel {
    private String user_fees;
    private String rate;
    private String login_name;
    private String is_set_pay_pwd;
    @InstanceModel
    private ZhangHuModel account_info;


    /**
     * Sets every String field to an empty string and creates a ZhangHuModel, so a fresh instance
     * holds empty text and a non-null account instead of nulls; a setter can still store null
     * afterwards.
     */
    public TiXianModel() {
        user_fees = "";
        rate = "";
        login_name = "";
        is_set_pay_pwd = "";
        account_info = new ZhangHuModel();
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    /**
     * rate is kept as text, so any arithmetic with user_fees and rate needs the caller to parse
     * both, and the empty default will not parse as a number.
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }

    public ZhangHuModel getAccount_info() {
        return account_info;
    }

    public void setAccount_info(ZhangHuModel account_info) {
        this.account_info = account_info;
    }
}
