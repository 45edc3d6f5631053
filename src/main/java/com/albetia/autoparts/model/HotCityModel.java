/*
 * City id and name as two strings; ChengShiListModel extends it to add sorting by letter.
 */
package com.albetia.autoparts.model;

/**
 * 热门城市（opencitylist 的 hot_city_list）
 */
public class HotCityModel {
    private String city_id;
    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
