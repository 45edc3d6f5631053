/*
 * Holds one system message. It has getters and no setters, so other classes can read its fields
 * but cannot change them directly.
 */
package com.albetia.autoparts.model;

/**
 * 系统消息（systemlist 的一行；systeminfo 另带 system_url）
 */
public class MsgModel {
	private String system_id;
	private String title;
	private String content;
	private String add_time;
	/**
	 * state is text, so it must be compared with "0" or "1" as a string.
	 */
	private String state;// 0：未读 1：已读
	private String system_img;
	/**
	 * system_url can stay null when a row carries no such value, so a caller must check it before
	 * use.
	 */
	private String system_url;

	public String getSystem_id() {
		return system_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getState() {
		return state;
	}

	public String getSystem_img() {
		return system_img;
	}

	public String getSystem_url() {
		return system_url;
	}
}
