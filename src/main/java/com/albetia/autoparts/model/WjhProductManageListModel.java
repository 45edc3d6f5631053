/*
 * Describes one merchant video: description, sort number, video address, a cover image and an id.
 * It implements the small/big image interface by returning the cover for both sizes, so image code
 * gets the cover and never the video address.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class WjhProductManageListModel implements HHSmallBigImageImp {
    private String video_desc;
    /**
     * The sort number is text, so ordering by it needs parsing; a plain string comparison would
     * put "10" before "9".
     */
    private String order_num;//排序号
    private String video_url;
    private String big_img;//封面图，缩略图
    private String merchant_video_id;

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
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

    public String getMerchant_video_id() {
        return merchant_video_id;
    }


    public void setMerchant_video_id(String merchant_video_id) {
        this.merchant_video_id = merchant_video_id;
    }

    /**
     * Same value as getBigImage, so both sizes use the single cover address.
     */
    @Override
    public String getDefaultImage() {
        return big_img;
    }
    @Override
    public String getBigImage(){return big_img;}
}
