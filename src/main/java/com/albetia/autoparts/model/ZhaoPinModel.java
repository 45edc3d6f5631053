/*
 * Recruitment list entry whose ten string fields are read through getters. Status values such as
 * deal_state, is_past_due and is_end are strings rather than booleans, and is_end is the only
 * field that can be changed after the object is built.
 */
package com.albetia.autoparts.model;

/**
 * @Description: 招聘列表条目
 */

public class ZhaoPinModel {
	private String position_id;
	/**
	 * Spelled position_tiltle; the same spelling is used in the detail model, so code that copies
	 * between the two must use it as is.
	 */
	private String position_tiltle;
	private String salary_name;
	private String industry_name;
	private String company_name;
	private String city_name;
	private String position_label_names;
	private String deal_state;
	private String is_past_due;
	private String is_end;

	public String getPosition_id() {
		return position_id;
	}

	public String getPosition_tiltle() {
		return position_tiltle;
	}

	public String getSalary_name() {
		return salary_name;
	}

	public String getIndustry_name() {
		return industry_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getPosition_label_names() {
		return position_label_names;
	}

	public String getDeal_state() {
		return deal_state;
	}

	public String getIs_past_due() {
		return is_past_due;
	}

	public String getIs_end() {
		return is_end;
	}

	/**
	 * The only setter in the class, so callers can change the ended state of an entry already in a
	 * list without rebuilding the rest of it.
	 */
	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}
}
