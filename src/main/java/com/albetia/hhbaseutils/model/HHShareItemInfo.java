package com.albetia.hhbaseutils.model;

/**
 * 分享面板中的一个分享平台
 */
public class HHShareItemInfo {
	private int imageID;
	private int titleID;
	private int order;
	private int type;

	/**
	 * @param imageID 图标
	 * @param titleID 名称
	 * @param order 在分享面板中的排列顺序，小的在前
	 * @param type 分享平台：0微信好友，1微信朋友圈，2QQ空间，3新浪微博
	 */
	public HHShareItemInfo(int imageID, int titleID, int order, int type) {
		this.imageID = imageID;
		this.titleID = titleID;
		this.order = order;
		this.type = type;
	}

	public int getImageID() {
		return imageID;
	}

	public int getTitleID() {
		return titleID;
	}

	public int getOrder() {
		return order;
	}

	public int getType() {
		return type;
	}
}
