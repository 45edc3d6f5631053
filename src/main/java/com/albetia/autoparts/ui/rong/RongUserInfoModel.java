/*
 * Holds the nickname and portrait URI shown for a user in a chat; both are plain strings with no
 * defaults.
 */
package com.albetia.autoparts.ui.rong;

/**
 * 融云会话里显示的用户信息（ronguserinfo），有备注时昵称为备注
 */
public class RongUserInfoModel {
	private String nickname;// 昵称
	private String portraitUri;// 头像

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}
}
