/*
 * Groups two city lists, hot cities and open cities, for one response.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

//城市
public class ChengShiModel {
    /**
     * Starts as an empty list, so the getter returns non-null unless a setter stores null; setters
     * replace the reference rather than copying.
     */
    private ArrayList<HotCityModel> hot_city_list = new ArrayList<>();
    private ArrayList<ChengShiListModel> open_city_list = new ArrayList<>();

    public ArrayList<HotCityModel> getHot_city_list() {
        return hot_city_list;
    }

    public void setHot_city_list(ArrayList<HotCityModel> hot_city_list) {
        this.hot_city_list = hot_city_list;
    }

    public ArrayList<ChengShiListModel> getOpen_city_list() {
        return open_city_list;
    }

    public void setOpen_city_list(ArrayList<ChengShiListModel> open_city_list) {
        this.open_city_list = open_city_list;
    }
}
