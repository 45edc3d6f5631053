/*
 * Holds the detail of one points-mall item: its id, name, points cost, detail link, delivery type,
 * market price, contact phone and a list of gallery entries. All values are plain strings behind
 * getters and setters, with no checks. The class implements Serializable, so Java serialization
 * writes the object and its gallery list together; this succeeds only when each list element is
 * serializable.
 */
package com.albetia.autoparts.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MallGoodsDetailModel implements Serializable {
    private String point_goods_id;//商品ID
    private String point_goods_name;//商品名称
    private String points;//商品积分
    private String detail_url;//商品淘宝地址
    /**
     * A string code compared as text. The note names 0 and 1, and nothing here rejects other
     * values or null.
     */
    private String delivery_type;//0--积分商品，1--无需物流的虚拟商品
    /**
     * Starts as an empty list. Its getter returns this same list object, so changes made through
     * the returned reference show up in the model.
     */
    private ArrayList<MallGoodsGrallyModel> goods_gallery_list = new ArrayList<MallGoodsGrallyModel>();
    private String market_price;//市场价
    private String contact_tel;
    public String getDelivery_type() {
        return delivery_type;
    }
    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
    public String getContact_tel() {
        return contact_tel;
    }
    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }
    public String getMarket_price() {
        return market_price;
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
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
    public String getDetail_url() {
        return detail_url;
    }
    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
    public ArrayList<MallGoodsGrallyModel> getGoods_gallery_list() {
        return goods_gallery_list;
    }
    public void setGoods_gallery_list(
            ArrayList<MallGoodsGrallyModel> goods_gallery_list) {
        this.goods_gallery_list = goods_gallery_list;
    }
    
}
