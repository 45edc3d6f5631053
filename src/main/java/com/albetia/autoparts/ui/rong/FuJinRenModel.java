/*
 * Plain holder for one nearby user's id, nickname, avatar, sex, type, distance and last online
 * time, all kept as strings. Codes such as sex "1" or user_type "1" therefore need text
 * comparison. distance and last_online_time are stored exactly as set, with no parsing or
 * formatting here.
 */
package com.albetia.autoparts.ui.rong;

/**
 * 附近的人（getnearbyuserlist）
 */
public class FuJinRenModel {
	private String user_id;// 用户id
	private String nick_name;// 昵称
	private String user_img;// 头像
	private String sex;// 性别 1:男 2:女
	private String user_type;// 0:个人 1:商家
	/**
	 * Kept as text; TurnsUtils.getDouble can convert it, falling back to a default for empty or
	 * bad values.
	 */
	private String distance;// 距离
	private String last_online_time;// 最后在线时间

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLast_online_time() {
		return last_online_time;
	}

	public void setLast_online_time(String last_online_time) {
		this.last_online_time = last_online_time;
	}
}
