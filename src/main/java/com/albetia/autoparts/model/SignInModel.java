/*
 * Holds the sign-in page: avatar, nick name, login name, points total, the is_sign flag and the
 * sign-in history. The scalar fields are Strings, null until set. The history list starts empty.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页：用户信息、今天是否已签到、签到记录
 */
public class SignInModel {
	private String head_image;
	private String nick_name;
	private String login_name;
	private String user_points;
	/**
	 * is_sign is text and has no link to user_points, so after a sign-in a caller must set both.
	 */
	private String is_sign;
	private ArrayList<SignInListModel> user_points_list = new ArrayList<SignInListModel>();

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getUser_points() {
		return user_points;
	}

	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}

	public String getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	/**
	 * The getter returns the stored list typed as List, while the setter takes an ArrayList and
	 * replaces the stored one.
	 */
	public List<SignInListModel> getUser_points_list() {
		return user_points_list;
	}

	public void setUser_points_list(ArrayList<SignInListModel> user_points_list) {
		this.user_points_list = user_points_list;
	}
}
