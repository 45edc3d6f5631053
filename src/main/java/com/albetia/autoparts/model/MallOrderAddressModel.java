package com.albetia.autoparts.model;

/**
 * 兑换订单的收货地址：与收货地址 WjhAddressListModel 相同
 */
public class MallOrderAddressModel extends WjhAddressListModel {
}
