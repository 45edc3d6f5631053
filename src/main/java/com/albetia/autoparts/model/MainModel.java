/*
 * Gathers the home page data in one object: five lists (adverts, classes, news, activity photos
 * and merchants) plus one city or type info object. Each list starts as an empty ArrayList, so a
 * getter returns an empty list rather than null until a setter replaces it. The setters accept
 * null, and after that the getters return null. Getters return the held list itself, not a copy,
 * so adding to a returned list changes this model.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class MainModel {
    private ArrayList<AdvertModel> advert_list = new ArrayList<AdvertModel>();
    private ArrayList<MainClazzModel> class_list = new ArrayList<MainClazzModel>();
    private ArrayList<NewsItemModel> news_list = new ArrayList<NewsItemModel>();
    private ArrayList<MainPointModel> activity_photo_list = new ArrayList<MainPointModel>();
    private ArrayList<MerchantModel> merchant_list = new ArrayList<MerchantModel>();
    /**
     * Marked with the InstanceModel annotation from the hhbaseutils library. Unlike the lists,
     * this field has no initializer, so it stays null until set.
     */
    @InstanceModel
    private CityAndTypeInfoModel city_or_type_info;

    public ArrayList<AdvertModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdvertModel> advert_list) {
        this.advert_list = advert_list;
    }

    public ArrayList<MainClazzModel> getClass_list() {
        return class_list;
    }

    public void setClass_list(ArrayList<MainClazzModel> class_list) {
        this.class_list = class_list;
    }

    public ArrayList<NewsItemModel> getNews_list() {
        return news_list;
    }

    public void setNews_list(ArrayList<NewsItemModel> news_list) {
        this.news_list = news_list;
    }

    public ArrayList<MainPointModel> getActivity_photo_list() {
        return activity_photo_list;
    }

    public void setActivity_photo_list(
            ArrayList<MainPointModel> activity_photo_list) {
        this.activity_photo_list = activity_photo_list;
    }

    public ArrayList<MerchantModel> getMerchant_list() {
        return merchant_list;
    }

    public void setMerchant_list(ArrayList<MerchantModel> merchant_list) {
        this.merchant_list = merchant_list;
    }

    public CityAndTypeInfoModel getCity_or_type_info() {
        return city_or_type_info;
    }

    public void setCity_or_type_info(CityAndTypeInfoModel city_or_type_info) {
        this.city_or_type_info = city_or_type_info;
    }

}
