/*
 * Groups a recruitment page's data: an industry list and a position class list, both of the class
 * entry type, plus a list of positions. Each list starts as an empty ArrayList, so reads before
 * any set return an empty list rather than null. A setter can still replace a list with null, and
 * the getters return the stored lists themselves.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * @Description: 招聘列表
 */

public class ZhaoPinLieBiaoModel {

    private ArrayList<ZhaoPinHangYeModel> industry_list = new ArrayList<>();

    private ArrayList<ZhaoPinHangYeModel> position_class_list = new ArrayList<>();

    private ArrayList<ZhaoPinModel> position_list = new ArrayList<>();

    public ArrayList<ZhaoPinHangYeModel> getPosition_class_list() {
        return position_class_list;
    }

    public void setPosition_class_list(ArrayList<ZhaoPinHangYeModel> position_class_list) {
        this.position_class_list = position_class_list;
    }

    public ArrayList<ZhaoPinModel> getPosition_list() {
        return position_list;
    }

    public void setPosition_list(ArrayList<ZhaoPinModel> position_list) {
        this.position_list = position_list;
    }

    public ArrayList<ZhaoPinHangYeModel> getIndustry_list() {
        return industry_list;
    }

    public void setIndustry_list(ArrayList<ZhaoPinHangYeModel> industry_list) {
        this.industry_list = industry_list;
    }
}
