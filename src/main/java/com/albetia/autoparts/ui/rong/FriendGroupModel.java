/*
 * Plain data holder for one group: its id, name, host id, host name, creation time and photo, all
 * as strings with a getter and setter each. Every field starts as an empty string rather than
 * null, so a getter returns null only if a setter was given null.
 */
package com.albetia.autoparts.ui.rong;

public class FriendGroupModel {
	private String group_id = "";

	private String group_name = "";

	private String group_host_id = "";

	private String group_host = "";

	private String create_time = "";

	private String group_photo = "";

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_host_id() {
		return group_host_id;
	}

	public void setGroup_host_id(String group_host_id) {
		this.group_host_id = group_host_id;
	}

	public String getGroup_host() {
		return group_host;
	}

	public void setGroup_host(String group_host) {
		this.group_host = group_host;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getGroup_photo() {
		return group_photo;
	}

	public void setGroup_photo(String group_photo) {
		this.group_photo = group_photo;
	}
}
