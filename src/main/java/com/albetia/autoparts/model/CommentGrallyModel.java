/*
 * Holds the four image strings of one gallery entry and exposes two of them through
 * HHSmallBigImageImp. Being Serializable, it can travel as an Intent or Bundle extra.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * gallery_id	图片ID
 * big_img	大型图
 * thumb_img	缩略图
 * source_img	源文件大图
 */
public class CommentGrallyModel implements HHSmallBigImageImp,Serializable{
    private String gallery_id;
    private String big_img;
    private String thumb_img;
    private String source_img;

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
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

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    /**
     * The small image is thumb_img.
     */
    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    /**
     * The large image is big_img, unlike GalleryModel, which returns source_img; source_img is
     * never used by these two methods.
     */
    @Override
    public String getBigImage() {
        return big_img;
    }
}
