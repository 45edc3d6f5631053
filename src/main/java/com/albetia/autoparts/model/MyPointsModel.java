/*
 * Holds a points summary made of three String values (is_sign, few_days, user_points) and a list
 * of MyPointsListModel entries, all with plain getters and setters. An isEmpty check looks only at
 * the points value.
 */
package com.albetia.autoparts.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 积分明细
 */
public class MyPointsModel {
    private String is_sign;
    private String few_days;
    private String user_points;
    private ArrayList<MyPointsListModel> user_points_list;

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getFew_days() {
        return few_days;
    }

    public void setFew_days(String few_days) {
        this.few_days = few_days;
    }

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public ArrayList<MyPointsListModel> getUser_points_list() {
        return user_points_list;
    }

    public void setUser_points_list(ArrayList<MyPointsListModel> user_points_list) {
        this.user_points_list = user_points_list;
    }

    /**
     * Returns true when user_points is null or has zero length, as TextUtils.isEmpty decides. The
     * list and the other fields are ignored, so a value of "0" counts as not empty.
     */
    public boolean isEmpty() {

        return TextUtils.isEmpty(user_points);
    }
}
