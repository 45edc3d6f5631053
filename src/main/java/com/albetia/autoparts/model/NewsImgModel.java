/*
 * Holds one image record as five String fields: img_desc, news_gallery_id and three image fields
 * named source_img, big_img and thumb_img. Each field has a matching getter and setter, and
 * nothing is validated, defaulted or derived, so unset fields read as null.
 */
package com.albetia.autoparts.model;

public class NewsImgModel {
    private String img_desc;
    private String news_gallery_id;
    private String source_img;
    private String big_img;
    private String thumb_img;

    public String getImg_desc() {
        return img_desc;
    }

    public void setImg_desc(String img_desc) {
        this.img_desc = img_desc;
    }

    public String getNews_gallery_id() {
        return news_gallery_id;
    }

    public void setNews_gallery_id(String news_gallery_id) {
        this.news_gallery_id = news_gallery_id;
    }

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
}
