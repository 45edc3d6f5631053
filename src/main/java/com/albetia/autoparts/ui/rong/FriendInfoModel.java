/*
 * Plain holder for one user's profile: id, names, avatar and background image, type, sex, age,
 * text fields, distance, relationship code and a list of gallery pictures. Every value is kept as
 * a string exactly as set. Codes such as user_type, sex and is_follow must therefore be compared
 * as text, for example "3".equals(getIs_follow()) for a friend.
 */
package com.albetia.autoparts.ui.rong;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料（getmsgusermodel），is_follow 为我和他的关系
 */
public class FriendInfoModel {
	private String user_id;// 用户id
	private String nick_name;// 昵称
	private String user_img;// 头像
	private String user_type;// 0:个人 1:商家
	private String sex;// 性别 1:男 2:女
	private String age;// 年龄
	private String signature;// 个性签名
	private String friend_goal;// 交友目的
	private String other_description;// 其他说明
	private String address_detail;// 地址
	private String distance;// 距离
	private String big_img;// 背景图
	private String remarks;// 我给他的备注
	private String spell;// 首字母
	private String is_follow;// 关系 0:我已申请 1:对方申请 2:拉黑 3:好友 4:非好友
	/**
	 * Starts as an empty list, so getGallery_list returns a non-null list unless setGallery_list
	 * is given null.
	 */
	private List<GalleryListModel> gallery_list = new ArrayList<GalleryListModel>();// 相册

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

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getFriend_goal() {
		return friend_goal;
	}

	public void setFriend_goal(String friend_goal) {
		this.friend_goal = friend_goal;
	}

	public String getOther_description() {
		return other_description;
	}

	public void setOther_description(String other_description) {
		this.other_description = other_description;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Holds whatever initial letter was set; nothing here derives it from the nickname.
	 */
	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public List<GalleryListModel> getGallery_list() {
		// Returns the field itself, so adding to the returned list changes this model.
		return gallery_list;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show here.
	 */
	public void setGallery_list(List<GalleryListModel> gallery_list) {
		this.gallery_list = gallery_list;
	}
}
