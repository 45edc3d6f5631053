/*
 * Region row that acts as a FilterCondition. It exposes region_id as the id, region_name as the
 * name and the selection flag through isChoose.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.utils.popup.FilterCondition;

/**
 * @Description: 地区（regionlist 的一行），招聘筛选里的市
 */

public class CityModel implements FilterCondition {
	private String region_id;
	private String region_name;
	/** "1" 为选中 */
	private String isSelected = "0";

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	/**
	 * Stores any string as given; only "1" marks the region as selected.
	 */
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String getId() {
		return region_id;
	}

	@Override
	public String getName() {
		return region_name;
	}

	@Override
	public String isChoose() {
		return isSelected;
	}
}
