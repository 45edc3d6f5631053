/*
 * Province entry that is itself a region filter condition and also carries its cities.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 招聘筛选里的省，带已取到的市
 */

public class DiQuModel extends CityModel {
	/**
	 * Starts as an empty list, so callers can add cities without a null check unless setCity_list
	 * replaces it.
	 */
	private List<CityModel> city_list = new ArrayList<>();

	public List<CityModel> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<CityModel> city_list) {
		this.city_list = city_list;
	}
}
