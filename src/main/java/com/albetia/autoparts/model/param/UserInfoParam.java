/*
 * Mutable set of per-user request values, with a getter and a setter for each of seven string
 * fields. Nothing is validated, and every field is null until its setter is called, so readers
 * must allow for null. Paired values such as coordinates, city and merchant type are set one at a
 * time, so a half-updated pair is possible.
 */
package com.albetia.autoparts.model.param;

/**
 * 当前用户的请求参数：用户、位置、城市和商家类型（由UserInfoUtils从本地配置填充，MainActivity持有）
 */
public class UserInfoParam {
	private String userId;// 用户id
	/**
	 * Coordinates are strings, so no numeric range is checked; la and lo have separate setters and
	 * should be written together.
	 */
	private String la;// 纬度
	private String lo;// 经度
	/**
	 * cityId and cityName are independent; changing the city means setting both or they will
	 * disagree.
	 */
	private String cityId;// 城市id
	private String cityName;// 城市名称
	/**
	 * merchantTypeId and merchantType form a second id and name pair with the same rule.
	 */
	private String merchantTypeId;// 商家类型id
	private String merchantType;// 商家类型名称

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getMerchantTypeId() {
		return merchantTypeId;
	}

	public void setMerchantTypeId(String merchantTypeId) {
		this.merchantTypeId = merchantTypeId;
	}

	public String getMerchantType() {
		return merchantType;
	}

	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}
}
