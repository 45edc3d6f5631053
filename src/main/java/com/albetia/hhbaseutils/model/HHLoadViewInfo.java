/*
 * Holds the image resource and text for one load state; HHLoadViewManager reads both fields
 * directly.
 */
package com.albetia.hhbaseutils.model;

/**
 * 某一加载状态下显示的图片和文字
 */
public class HHLoadViewInfo {
	/** 图片资源，0表示不显示图片 */
	public int imageResId;
	/** 提示文字 */
	public String text;

	public HHLoadViewInfo(int imageResId, String text) {
		this.imageResId = imageResId;
		this.text = text;
	}
}
