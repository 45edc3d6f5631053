/*
 * Merchant reputation row: every user field of KeFuModel plus an add_time string that has a getter
 * but no setter.
 */
package com.albetia.autoparts.model;

/**
 * 知名度和商家层级（merchantshighpraiselist）：与客服相同的用户行，多一个时间
 */
public class BusinessHighMarkModel extends KeFuModel {
	private String add_time;// 时间

	public String getAdd_time() {
		return add_time;
	}
}
