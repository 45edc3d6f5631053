/*
 * Holds the full record of one points-mall exchange order: the item, quantity and points, time
 * added, exchange type, order and refund state, logistics company and number, online payment
 * amounts, a recharge phone number and a nested address object. All scalar fields are nullable
 * strings set one at a time through setters, and nothing here checks that the state codes agree.
 * The address field starts as a new empty object, so callers can read it without a null check
 * unless a setter has stored null.
 */
package com.albetia.autoparts.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class MallOrderDetailModel {
    private String buy_num;//购买数量
    /**
     * The order's total points, held apart from the points field below. Nothing here derives one
     * from the other: with buy_num "2" and points "50", this field holds whatever was set, such as
     * "100".
     */
    private String goods_points;//商品总积分
    private String thumb_img;//商品图片
    private String point_goods_name;//商品名称
    private String study_hour;
    private String points;
    private String add_time;//添加时间
    private String exchange_type;//兑换类型：0:线下兑换，1:线上兑换
    /**
     * Holds a state code alongside order_state below. The two are set separately, and only this
     * field's note lists 5, so "5" may appear here while order_state has no code for it.
     */
    private String order_state_str;// 兑换状态：1--待发货，2--待收货，3--已取消（默认）4--已完成  5--待审核
    private String order_state;// 兑换状态：1--待发货，2--待收货，3--已取消（默认）4--已完成
    private String order_sn;
    private String exchange_record_id;
    private String logistics_company;
    private String logistics_sn;
    private String delivery_type;//0--积分商品，1--无需物流的虚拟商品
    /**
     * Tracked apart from order_state, and nothing here ties the two together. An order can hold
     * order_state "4" with refund_state "1", so code reading one must check the other itself.
     */
    private String refund_state;//退款状态：0--未申请（默认）；1--申请中（待审核）；2--已退货（审核成功）；3--审核失败
    private String point_goods_id;//商品ID
    /**
     * This and user_fee_amount are text, so comparing or adding them requires parsing. Either may
     * be null if its setter was never called.
     */
    private String online_amount;//线上兑换需支付
    private String user_fee_amount;//线上兑换需消耗水滴数
    private String telphone;//充值电话
    /**
     * Marked with the InstanceModel annotation from the hhbaseutils library. The initializer gives
     * a non-null empty address, which a setter can replace, including with null.
     */
    @InstanceModel
    private MallOrderAddressModel exchange_address_info = new MallOrderAddressModel();
    public String getBuy_num() {
        return buy_num;
    }
    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }
    public String getGoods_points() {
        return goods_points;
    }
    public void setGoods_points(String goods_points) {
        this.goods_points = goods_points;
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
    public String getStudy_hour() {
        return study_hour;
    }
    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }
    public String getPoints() {
        return points;
    }
    public void setPoints(String points) {
        this.points = points;
    }
    public String getAdd_time() {
        return add_time;
    }
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
    public String getExchange_type() {
        return exchange_type;
    }
    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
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
    public String getExchange_record_id() {
        return exchange_record_id;
    }
    public void setExchange_record_id(String exchange_record_id) {
        this.exchange_record_id = exchange_record_id;
    }
    public String getLogistics_company() {
        return logistics_company;
    }
    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }
    public String getLogistics_sn() {
        return logistics_sn;
    }
    public void setLogistics_sn(String logistics_sn) {
        this.logistics_sn = logistics_sn;
    }
    public MallOrderAddressModel getExchange_address_info() {
        return exchange_address_info;
    }
    public void setExchange_address_info(MallOrderAddressModel exchange_address_info) {
        this.exchange_address_info = exchange_address_info;
    }
    public String getDelivery_type() {
        return delivery_type;
    }
    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
    public String getRefund_state() {
        return refund_state;
    }
    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }
    public String getPoint_goods_id() {
        return point_goods_id;
    }
    public void setPoint_goods_id(String point_goods_id) {
        this.point_goods_id = point_goods_id;
    }
    public String getOnline_amount() {
        return online_amount;
    }
    public void setOnline_amount(String online_amount) {
        this.online_amount = online_amount;
    }
    public String getUser_fee_amount() {
        return user_fee_amount;
    }
    public void setUser_fee_amount(String user_fee_amount) {
        this.user_fee_amount = user_fee_amount;
    }
    public String getTelphone() {
        return telphone;
    }
    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
    
}
