package com.albetia.autoparts.ui.rong;

import android.text.TextUtils;

import com.albetia.autoparts.imp.Indexables;

/**
 * 好友（通讯录、好友申请、搜索用户）
 */
public class FriendsListModel implements Indexables {
	private String user_id;// 用户id
	private String nick_name;// 昵称
	private String user_img;// 头像
	private String remarks;// 备注
	private String spell;// 首字母
	private String login_name;// 手机号
	private String is_follow;// 关系 0:我已申请 1:对方申请 2:拉黑 3:好友 4:已注册非好友 5:未注册
	private String apply_verify_msg;// 验证信息

	@Override
	public String getIndexName() {
		return TextUtils.isEmpty(remarks) ? nick_name : remarks;
	}

	@Override
	public String getIndex() {
		return spell;
	}

	@Override
	public String getID() {
		return user_id;
	}

	@Override
	public int compareTo(Indexables another) {
		return String.valueOf(getIndex()).compareTo(String.valueOf(another.getIndex()));
	}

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

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getApply_verify_msg() {
		return apply_verify_msg;
	}

	public void setApply_verify_msg(String apply_verify_msg) {
		this.apply_verify_msg = apply_verify_msg;
	}
}
