/*
 * Holds the label of one action button in the image browser's bottom bar.
 */
package com.albetia.hhbaseutils.model;

/**
 * 图片浏览页面底部的一个操作
 */
public class HHFabActionModel {
	private String text;

	public HHFabActionModel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
