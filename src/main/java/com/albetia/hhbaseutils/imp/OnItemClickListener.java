package com.albetia.hhbaseutils.imp;

import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;

/**
 * 选择图片列表的条目点击监听
 */
public interface OnItemClickListener {

	/**
	 * @param holder 被点击的条目
	 * @param position 条目的位置
	 */
	void onItemClicked(HHSelectPhotoHolder holder, int position);
}
