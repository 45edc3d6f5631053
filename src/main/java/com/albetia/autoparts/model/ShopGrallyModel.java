/*
 * Holds one gallery image with source_img, big_img and merchant_gallery_id, and exposes it through
 * HHSmallBigImageImp.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class ShopGrallyModel implements HHSmallBigImageImp {
    private String source_img;
    private String big_img;
    private String merchant_gallery_id;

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

    public String getMerchant_gallery_id() {
        return merchant_gallery_id;
    }

    public void setMerchant_gallery_id(String merchant_gallery_id) {
        this.merchant_gallery_id = merchant_gallery_id;
    }

    /**
     * Both interface getters return big_img, so the default image and the big image are the same
     * value, and source_img is never reached through the interface.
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
