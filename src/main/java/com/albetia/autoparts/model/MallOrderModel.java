/*
 * Holds one row of the points-mall order list: order id and number, state and state text, goods
 * name, image and points, exchange type, quantity, delivery type, refund state and goods id. Its
 * fields are a subset of the order detail record's, with the same string codes and only plain
 * getters and setters.
 */
package com.albetia.autoparts.model;

public class MallOrderModel {
    private String order_id;
    private String order_sn;//订单编号
    /**
     * Compared as text, so a state of 3 must be stored as "3"; " 3" or "03" would not equal it.
     */
    private String order_state;//兑换状态：1--待发货，2--待收货，3--已取消（默认）4--已完成 
    private String order_state_str;
    private String point_goods_name;
    private String thumb_img;
    private String points;
    private String exchange_type;//兑换类型：0:线下兑换，1:线上兑换
    /**
     * A quantity held as text. To get a total from "2" and points "50", a caller must parse both
     * to reach 100.
     */
    private String buy_num;//购买数量
    private String delivery_type;//0--积分商品，1--无需物流的虚拟商品
    /**
     * Kept separately from order_state, and nothing here keeps the two consistent, so each must be
     * read on its own.
     */
    private String refund_state;//退款状态：0--未申请（默认）；1--申请中（待审核）；2--已退货（审核成功）；3--审核失败
    private String point_goods_id;
    public String getPoint_goods_id() {
        return point_goods_id;
    }
    public void setPoint_goods_id(String point_goods_id) {
        this.point_goods_id = point_goods_id;
    }
    public String getRefund_state() {
        return refund_state;
    }
    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }
    public String getDelivery_type() {
        return delivery_type;
    }
    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
    public String getBuy_num() {
        return buy_num;
    }
    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }
    public String getExchange_type() {
        return exchange_type;
    }
    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }
    public String getPoints() {
        return points;
    }
    public void setPoints(String points) {
        this.points = points;
    }
    public String getThumb_img() {
        return thumb_img;
    }
    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
    public String getPoint_goods_name() {
        return point_goods_name;
    }
    public void setPoint_goods_name(String point_goods_name) {
        this.point_goods_name = point_goods_name;
    }
    public String getOrder_state_str() {
        return order_state_str;
    }
    public void setOrder_state_str(String order_state_str) {
        this.order_state_str = order_state_str;
    }
    public String getOrder_state() {
        return order_state;
    }
    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
    public String getOrder_sn() {
        return order_sn;
    }
    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
    public String getOrder_id() {
        return order_id;
    }
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    
}
