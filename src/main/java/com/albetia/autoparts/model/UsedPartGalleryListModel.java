/*
 * Holds one gallery image with source_img, thumb_img, big_img and used_part_gallery_id. It serves
 * the image through CommonPublishImgImp and HHSmallBigImageImp as well as its own getters, and
 * unlike UsedCarGalleryListModel it has no order_num field.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.CommonPublishImgImp;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class UsedPartGalleryListModel implements Serializable, CommonPublishImgImp, HHSmallBigImageImp {
    private String source_img;
    private String thumb_img;
    private String used_part_gallery_id;
    private String big_img;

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

    public String getUsed_part_gallery_id() {
        return used_part_gallery_id;
    }

    public void setUsed_part_gallery_id(String used_part_gallery_id) {
        this.used_part_gallery_id = used_part_gallery_id;
    }

    /**
     * getImage and both HHSmallBigImageImp getters return big_img, so thumb_img and source_img are
     * reachable only through the class's own getters.
     */
    @Override
    public String getImage() {
        return big_img;
    }

    /**
     * Returns used_part_gallery_id, the same value as getUsed_part_gallery_id.
     */
    @Override
    public String getId() {
        return used_part_gallery_id;
    }

    @Override
    public String getDefaultImage() {
        return big_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }
}
