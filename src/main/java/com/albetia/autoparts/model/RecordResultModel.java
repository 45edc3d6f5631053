/*
 * Holds three String values (remain_num, remain_point and lottery_set_id), each with a getter and
 * setter. No numbers are parsed or checked, so a caller converting remain_num or remain_point must
 * handle null or non-numeric text.
 */
package com.albetia.autoparts.model;

/**
 * 抽奖结果
 */
public class RecordResultModel {

    private String remain_num;
    private String remain_point;
    private String lottery_set_id;

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public String getRemain_point() {
        return remain_point;
    }

    public void setRemain_point(String remain_point) {
        this.remain_point = remain_point;
    }

    public String getLottery_set_id() {
        return lottery_set_id;
    }

    public void setLottery_set_id(String lottery_set_id) {
        this.lottery_set_id = lottery_set_id;
    }
}
