/*
 * Pairs a popularity count, held as text, with a list of per-user entries. The list starts null,
 * and its getter returns the stored reference rather than a copy.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 整个Bean
 */
public class UserCountModel {
    private String user_count;//人气
    private ArrayList<UserCountListModel> user_list;

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public ArrayList<UserCountListModel> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<UserCountListModel> user_list) {
        this.user_list = user_list;
    }
}
