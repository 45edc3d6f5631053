package com.albetia.autoparts.model;
/**
 * 开通城市（opencitylist 的 open_city_list 与 hot_city_list 的行），按首字母排序
 */
public class ChengShiListModel implements Comparable<ChengShiListModel> {
    private String city_id;
    private String city_name;
    private String initial_letter;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getInitial_letter() {
        return initial_letter;
    }

    public void setInitial_letter(String initial_letter) {
        this.initial_letter = initial_letter;
    }

    @Override
    public int compareTo(ChengShiListModel another) {
        return String.valueOf(initial_letter).compareTo(String.valueOf(another.initial_letter));
    }
}
