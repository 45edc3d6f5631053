/*
 * Holds one name and phone number pair read from the device contacts.
 */
package com.albetia.hhbaseutils.model;

/**
 * 手机通讯录中的一个号码
 */
public class HHSystemContactModel {

	private String name;

	private String phoneNumber;

	public HHSystemContactModel(String name, String phoneNumber) {
		// Null inputs become empty strings, so neither getter ever returns null.
		this.name = name == null ? "" : name;
		this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
	}

	/**
	 * 联系人名称，没有名称时为空字符串
	 */
	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
