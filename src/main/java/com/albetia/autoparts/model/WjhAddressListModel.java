/*
 * Mutable shipping-address record with a getter and a setter for each of its eleven string fields.
 * Because it implements Serializable, a whole address can be put into an Intent or Bundle and
 * rebuilt on another screen. Each region level is kept as an id plus a display name set by
 * separate setters. An edit that changes one of the pair leaves the other as it was, so both must
 * be updated together.
 */
package com.albetia.autoparts.model;

import java.io.Serializable;

/**
 * 收货地址（列表、详情、默认地址）
 */
public class WjhAddressListModel implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
	 * or retyping a field changes it, and copies serialized before the change will then fail to
	 * deserialize.
	 */
	private String id;
	private String consignee;
	private String telphone;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String district_id;
	private String district_name;
	private String address;
	/**
	 * The default flag is text rather than a boolean, so callers compare strings; the setter
	 * accepts any value without checking it.
	 */
	private String is_default;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
