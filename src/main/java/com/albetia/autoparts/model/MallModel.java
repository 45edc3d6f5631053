/*
 * Bundles the points-mall page: the user's point balance plus two lists, adverts and goods. Each
 * list starts empty, so a fresh object yields empty lists rather than null.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

public class MallModel {
    private String user_point;
    private ArrayList<AdvertModel> advert_list = new ArrayList<AdvertModel>();
    private ArrayList<MallGoodsModel> point_goods_list = new ArrayList<MallGoodsModel>();
    public String getUser_point() {
        return user_point;
    }
    public void setUser_point(String user_point) {
        this.user_point = user_point;
    }
    public ArrayList<AdvertModel> getAdvert_list() {
        return advert_list;
    }
    public void setAdvert_list(ArrayList<AdvertModel> advert_list) {
        this.advert_list = advert_list;
    }
    /**
     * Returns the held list itself, so appending loaded goods to it changes this model. The setter
     * replaces the whole list.
     */
    public ArrayList<MallGoodsModel> getPoint_goods_list() {
        return point_goods_list;
    }
    public void setPoint_goods_list(ArrayList<MallGoodsModel> point_goods_list) {
        this.point_goods_list = point_goods_list;
    }
    
}
