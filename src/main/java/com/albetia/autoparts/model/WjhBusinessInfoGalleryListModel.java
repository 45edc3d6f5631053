/*
 * Holds one gallery image: source, big and thumbnail addresses plus a gallery id. It implements
 * two image interfaces so that shared publish code and small/big image code can use it. Each
 * interface method returns either big_img or the id; source_img and thumb_img are stored but never
 * returned through them.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.CommonPublishImgImp;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * 图集列表
 */
public class WjhBusinessInfoGalleryListModel implements CommonPublishImgImp,HHSmallBigImageImp {

   private String source_img;
    private String big_img;
    private String thumb_img;
    private String merchant_gallery_id;

    public WjhBusinessInfoGalleryListModel() {
    }

    /**
     * Sets only the big image and the id; source and thumbnail stay null.
     */
    public WjhBusinessInfoGalleryListModel(String big_img, String merchant_gallery_id) {
        this.big_img = big_img;
        this.merchant_gallery_id = merchant_gallery_id;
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

    public String getMerchant_gallery_id() {
        return merchant_gallery_id;
    }

    @Override
    public String getImage() {
        return big_img;
    }

    @Override
    public String getId() {
        return merchant_gallery_id;
    }

    public void setMerchant_gallery_id(String merchant_gallery_id) {
        this.merchant_gallery_id = merchant_gallery_id;
    }

    /**
     * Default and big image are both big_img, so both sizes resolve to one address.
     */
    @Override
    public String getDefaultImage() {
        return big_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }
}
