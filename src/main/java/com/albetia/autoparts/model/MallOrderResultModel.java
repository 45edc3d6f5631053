/*
 * Holds only the order id returned for a points-exchange order, and it reads null until set.
 */
package com.albetia.autoparts.model;

/**
 * 积分兑换下单的结果
 */
public class MallOrderResultModel {
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
