/*
 * Read-only fund-flow entry with five string fields; amount and balance stay as text, so any sum,
 * sign check or comparison must parse them first.
 */
package com.albetia.autoparts.model;

/**
 * 资金流水（accountchangefeeslist）
 */
public class ZiJinLiuShuiModel {
    private String log_title;//流水标题
    private String account_change_fees;//变动金额
    private String account_balance;//变动后余额
    private String is_income;//1：收入 0：支出
    /**
     * Time of the change kept as text; no format is enforced here.
     */
    private String add_time;

    public String getLog_title() {
        return log_title;
    }

    public String getAccount_change_fees() {
        return account_change_fees;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public String getIs_income() {
        return is_income;
    }

    public String getAdd_time() {
        return add_time;
    }
}
