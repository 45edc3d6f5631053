/*
 * Pairs a head_img string and a no_read_count string with a list of ShopCommentListModel entries.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

public class ShopCommentModel {
    private String head_img;
    private ArrayList<ShopCommentListModel> comment_list;
    private String no_read_count;

    public String getNo_read_count() {
        return no_read_count;
    }

    public void setNo_read_count(String no_read_count) {
        this.no_read_count = no_read_count;
    }

    /**
     * Creates an empty comment_list so getComment_list does not return null on a fresh object;
     * head_img and no_read_count stay null until set.
     */
    public ShopCommentModel() {
        comment_list = new ArrayList<>();
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public ArrayList<ShopCommentListModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<ShopCommentListModel> comment_list) {
        this.comment_list = comment_list;
    }
}
