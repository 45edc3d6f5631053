/*
 * Adds used-part detail to the fields of UsedPartListModel: part type, car type name, quality
 * type, original price, output, description, owner, region ids, contact, collect and share data,
 * and a picture gallery. Every added field except the gallery is a String, null until set. The
 * gallery starts empty and has only a getter, so callers change it by editing the returned list.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 二手件详情（列表字段之外的详情字段），编辑时整个传给发布页面
 */
public class UsedPartInfoModel extends UsedPartListModel {
	/**
	 * used_part_type and quality_type are text, and nothing here checks their values.
	 */
	private String used_part_type;
	private String car_type_name;
	private String quality_type;
	/**
	 * original_price stays text, so any arithmetic on it must parse it first. A null or
	 * non-numeric value fails at that parse, not here.
	 */
	private String original_price;
	/**
	 * car_out_put is stored as given, with no unit or format check.
	 */
	private String car_out_put;
	private String product_desc;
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
	private ArrayList<UsedPartGalleryListModel> used_part_gallery_list = new ArrayList<>();

	public String getUsed_part_type() {
		return used_part_type;
	}

	public void setUsed_part_type(String used_part_type) {
		this.used_part_type = used_part_type;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getQuality_type() {
		return quality_type;
	}

	public void setQuality_type(String quality_type) {
		this.quality_type = quality_type;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getCar_out_put() {
		return car_out_put;
	}

	public void setCar_out_put(String car_out_put) {
		this.car_out_put = car_out_put;
	}

	public String getProduct_desc() {
		return product_desc;
	}

	public void setProduct_desc(String product_desc) {
		this.product_desc = product_desc;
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

	public ArrayList<UsedPartGalleryListModel> getUsed_part_gallery_list() {
		return used_part_gallery_list;
	}
}
