/*
 * Holds one advert as plain string fields named as in the parsed data: title, id, type, key id,
 * large image and link URL. Each field has a plain getter and setter, and none is initialised, so
 * an absent value reads as null.
 */
package com.albetia.autoparts.model;

/**
 * 广告
 */
public class AdvertModel {
    private String advert_title;
    private String advert_id;
    /**
     * Type and ids stay text; any numeric use needs parsing first.
     */
    private String advert_type;
    private String key_id;
    private String big_img;
    private String link_url;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public void setAdvert_title(String advert_title) {
        this.advert_title = advert_title;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getAdvert_type() {
        return advert_type;
    }

    public void setAdvert_type(String advert_type) {
        this.advert_type = advert_type;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(String advert_id) {
        this.advert_id = advert_id;
    }
}
