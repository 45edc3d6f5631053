/*
 * Open city that adds an initial letter and sorts by it, so a sorted list runs in letter order.
 */
package com.albetia.autoparts.model;

/**
 * 开通城市（opencitylist 的 open_city_list），按首字母排序
 */
public class ChengShiListModel extends HotCityModel implements Comparable<ChengShiListModel> {
    private String initial_letter;

    public String getInitial_letter() {
        return initial_letter;
    }

    @Override
    public int compareTo(ChengShiListModel another) {
        // Plain String.compareTo, so case matters ("B" sorts before "a") and cities with equal
        // letters compare equal. Both letters must be non-null.
        return initial_letter.compareTo(another.initial_letter);
    }
}
