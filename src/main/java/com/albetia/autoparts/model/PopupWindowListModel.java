/*
 * Holds one popup-menu row and exposes it through FilterCondition. id and name have setters.
 * is_choose is only read, through isChoose, which returns the raw String rather than a boolean.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.utils.popup.FilterCondition;

/**
 * 弹出菜单的一行
 */
public class PopupWindowListModel implements FilterCondition {
	private String id;// id
	private String name;// 名称
	private String is_choose;// 是否选中，"1"为选中

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String isChoose() {
		return is_choose;
	}
}
