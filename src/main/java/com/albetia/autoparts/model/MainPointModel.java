/*
 * Pairs an activity_type with its big_img picture. The type is a String, so callers compare it as
 * text such as "1", not as a number. Both fields read null until set.
 */
package com.albetia.autoparts.model;
/**
 * 首页活动图：1 左（积分商城），2 右上（签到），3 右下（大转盘）
 */
public class MainPointModel {
    private String activity_type;
    private String big_img;

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }
}
