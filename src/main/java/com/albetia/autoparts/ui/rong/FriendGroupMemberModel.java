/*
 * Serializable holder for one group member's ids, names, avatar and a checked flag, so instances
 * can travel in an Intent or Bundle.
 */
package com.albetia.autoparts.ui.rong;

import java.io.Serializable;

/**
 * 群成员（msggroup 的 memberlist）；member_id 为 -1、-2 时是详情页的加人、减人按钮
 */
public class FriendGroupMemberModel implements Serializable {
	private String member_id;// 成员id
	private String user_id;// 用户id
	private String user_name;// 群昵称
	private String remarks;// 备注
	private String nick_name;// 昵称
	private String head_image;// 头像
	private boolean checked;// 踢人时是否选中

	/**
	 * Leaves every string null and checked false, for filling through the setters.
	 */
	public FriendGroupMemberModel() {
	}

	/**
	 * The parameter order differs from the field order: nick_name and head_image come before
	 * user_name and remarks, so positional calls must follow this signature.
	 */
	public FriendGroupMemberModel(String member_id, String user_id, String nick_name, String head_image, String user_name, String remarks) {
		this.member_id = member_id;
		this.user_id = user_id;
		this.nick_name = nick_name;
		this.head_image = head_image;
		this.user_name = user_name;
		this.remarks = remarks;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	/**
	 * False for members built by either constructor until setChecked changes it.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
