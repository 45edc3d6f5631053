/*
 * A mutable bean that carries the title, description, link and optional image data of something to
 * be shared.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class HHShareModel {
	private String title;
	private String description;
	/** 缩略图（分享面板只分享文字和链接，不使用） */
	private Bitmap thumpBitmap;
	/** 点击分享内容打开的地址 */
	private String linkUrl;
	/** 网络图片地址（不使用） */
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The thumbnail and image URL have setters but no getters.
	 */
	public void setThumpBitmap(Bitmap thumpBitmap) {
		this.thumpBitmap = thumpBitmap;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
