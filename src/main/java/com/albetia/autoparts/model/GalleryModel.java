/*
 * Holds one gallery image in three sizes plus its id, and exposes them through HHSmallBigImageImp.
 * It is Serializable for passing in Intents and Bundles, and can be built empty or with all four
 * values.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
gallery_id 图片id
big_img 大图
thumb_img 缩略图
source_img 原图
 */
public class GalleryModel implements HHSmallBigImageImp, Serializable {
    private String gallery_id;
    private String big_img;
    private String thumb_img;
    private String source_img;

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

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    /**
     * The small image is thumb_img.
     */
    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    /**
     * The large image is source_img, not big_img, so a viewer gets the source file.
     */
    @Override
    public String getBigImage() {
        return source_img;
    }

    /**
     * Argument order is source, big, thumb, then id, not the field order; for example, new
     * GalleryModel(s, b, t, i) sets thumb_img to t and gallery_id to i.
     */
    public GalleryModel(String source_img, String big_img, String thumb_img, String gallery_id) {
        this.source_img = source_img;
        this.big_img = big_img;
        this.thumb_img = thumb_img;
        this.gallery_id = gallery_id;
    }

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public GalleryModel() {
        super();
    }
}
