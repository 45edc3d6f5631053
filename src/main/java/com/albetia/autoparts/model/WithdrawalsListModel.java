/*
 * Describes one withdrawal record: id, amount, account type, account, time, a trade state with a
 * separate state text, and a weekday. All eight values are Strings with plain accessors and no
 * derived logic, so nothing here keeps the state in line with its text or the time in line with
 * its weekday.
 */
package com.albetia.autoparts.model;

/**
 * 提现列表
 */
public class WithdrawalsListModel{
    private String withdrawals_id;//提现id
    private String withdrawals_amount;//提现金额
    private String type;//账户类型
    private String withdrawals_account;//提现账户
    private String add_time;//交易时间
    private String deal_state;//交易状态
    /**
     * Set on its own and never derived from deal_state by this class.
     */
    private String deal_str;//当前交易状态
    /**
     * Stored as given and not computed from add_time.
     */
    private String week_day;//星期

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public String getDeal_str() {
        return deal_str;
    }

    public void setDeal_str(String deal_str) {
        this.deal_str = deal_str;
    }

    public String getDeal_state() {
        return deal_state;
    }

    public void setDeal_state(String deal_state) {
        this.deal_state = deal_state;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWithdrawals_account() {
        return withdrawals_account;
    }

    public void setWithdrawals_account(String withdrawals_account) {
        this.withdrawals_account = withdrawals_account;
    }

    public String getWithdrawals_amount() {
        return withdrawals_amount;
    }

    public void setWithdrawals_amount(String withdrawals_amount) {
        this.withdrawals_amount = withdrawals_amount;
    }

    public String getWithdrawals_id() {
        return withdrawals_id;
    }

    public void setWithdrawals_id(String withdrawals_id) {
        this.withdrawals_id = withdrawals_id;
    }
}
