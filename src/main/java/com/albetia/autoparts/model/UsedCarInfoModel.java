/*
 * Adds used-car detail to the fields of UsedCarListModel: type, damaged part, listing time,
 * description, owner, region ids, contact, collect and share data, and a picture gallery. Every
 * added field except the gallery is a String, null until set. The gallery starts empty and has
 * only a getter, so callers change it by editing the returned list.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 二手车详情（列表字段之外的详情字段），编辑时整个传给发布页面
 */
public class UsedCarInfoModel extends UsedCarListModel {
	private String used_car_type;
	private String damaged_part;
	/**
	 * listing_time is plain text. Nothing here parses or checks it.
	 */
	private String listing_time;
	private String used_car_desc;
	private String user_id;
	private String nick_name;
	/**
	 * The region is kept as three ids, not names, and nothing here turns them into names.
	 */
	private String province_id;
	private String city_id;
	private String district_id;
	/**
	 * contact_name and contact_tel are set on their own, apart from the owner's nick_name.
	 */
	private String contact_name;
	private String contact_tel;
	/**
	 * collect_count and is_collect are set separately, so a collect toggle must update both, for
	 * example the count from "3" to "4" together with the flag.
	 */
	private String collect_count;
	private String is_collect;
	private String share_count;
	/**
	 * The share fields start null, so share text must be checked before use.
	 */
	private String share_title;
	private String share_content;
	private String share_url;
	/**
	 * The gallery has no setter. The getter returns the stored list, so additions made through it
	 * change this model.
	 */
	private ArrayList<UsedCarGalleryListModel> used_car_gallery_list = new ArrayList<>();

	public String getUsed_car_type() {
		return used_car_type;
	}

	public void setUsed_car_type(String used_car_type) {
		this.used_car_type = used_car_type;
	}

	public String getDamaged_part() {
		return damaged_part;
	}

	public void setDamaged_part(String damaged_part) {
		this.damaged_part = damaged_part;
	}

	public String getListing_time() {
		return listing_time;
	}

	public void setListing_time(String listing_time) {
		this.listing_time = listing_time;
	}

	public String getUsed_car_desc() {
		return used_car_desc;
	}

	public void setUsed_car_desc(String used_car_desc) {
		this.used_car_desc = used_car_desc;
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

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public ArrayList<UsedCarGalleryListModel> getUsed_car_gallery_list() {
		return used_car_gallery_list;
	}
}
