/*
 * Holds one incoming-call record: caller id, number, last call time, avatar, nick name and call
 * count. It has getters only. tel_count and last_time stay text.
 */
package com.albetia.autoparts.model;

/**
 * 呼入记录（telrecordoutinlist 的一行，按来电用户归并）
 */
public class TelRecordInModel {
	private String user_id;// 来电用户id
	private String tel_num;
	private String last_time;
	private String head_image;
	private String nick_name;
	private String tel_count;

	public String getUser_id() {
		return user_id;
	}

	public String getTel_num() {
		return tel_num;
	}

	public String getLast_time() {
		return last_time;
	}

	public String getHead_image() {
		return head_image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getTel_count() {
		return tel_count;
	}
}
