/*
 * Holds one phone contact's number and name as plain string fields on top of HHAbsNameValueModel;
 * both stay null until set.
 */
package com.albetia.autoparts.ui.rong;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;

/**
 * 通讯录中的一个联系人（上传通讯录时作为数组参数 phone_list[i][phone]、phone_list[i][contacts]）
 */
public class TongXunLuModel extends HHAbsNameValueModel {
	private String phone;// 手机号
	private String contacts;// 联系人姓名

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
}
