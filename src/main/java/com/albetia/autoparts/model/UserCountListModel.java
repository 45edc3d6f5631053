/*
 * Read-only holder of one counted user's nick name and login name, exposed only through getters
 * and with no setters.
 */
package com.albetia.autoparts.model;

/**
 * 用户统计里的一个用户（UserCountModel.user_list）
 */
public class UserCountListModel {
	private String nick_name;
	private String login_name;

	public String getNick_name() {
		return nick_name;
	}

	public String getLogin_name() {
		return login_name;
	}
}
