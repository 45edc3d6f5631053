/*
 * Holds one video record made of video_desc, merchant_video_id, video_url and a big_img picture;
 * the type is Serializable.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class ShopImgModel implements Serializable, HHSmallBigImageImp {
    private String video_desc;
    private String merchant_video_id;
    private String big_img;
    private String video_url;

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getMerchant_video_id() {
        return merchant_video_id;
    }

    public void setMerchant_video_id(String merchant_video_id) {
        this.merchant_video_id = merchant_video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    /**
     * Under HHSmallBigImageImp, both the default image and the big image come from big_img.
     * video_url is not exposed through the interface, so code going through the interface sees
     * only the picture.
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
