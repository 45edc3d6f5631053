/*
 * Holds one item in the points-mall listing: a lighter record with id, name, points, thumbnail,
 * total sold and study hours. All are strings with plain accessors and no logic.
 */
package com.albetia.autoparts.model;

public class MallGoodsModel {
    private String point_goods_id;//商品id
    private String point_goods_name;//商品名称
    /**
     * Points and the sold count below are text, so sorting or summing them needs parsing first;
     * string order puts "100" before "20".
     */
    private String points;//商品积分
    private String thumb_img;//图片地址
    private String sale_num;//累计售出
    private String study_hour;//学习课时
    public String getStudy_hour() {
        return study_hour;
    }
    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }
    public String getThumb_img() {
        return thumb_img;
    }
    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
    public String getSale_num() {
        return sale_num;
    }
    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }
    public String getPoints() {
        return points;
    }
    public void setPoints(String points) {
        this.points = points;
    }
    public String getPoint_goods_name() {
        return point_goods_name;
    }
    public void setPoint_goods_name(String point_goods_name) {
        this.point_goods_name = point_goods_name;
    }
    public String getPoint_goods_id() {
        return point_goods_id;
    }
    public void setPoint_goods_id(String point_goods_id) {
        this.point_goods_id = point_goods_id;
    }
    
}
