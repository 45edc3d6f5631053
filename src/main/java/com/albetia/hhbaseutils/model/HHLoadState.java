package com.albetia.hhbaseutils.model;

/**
 * 页面的加载状态
 */
public enum HHLoadState {
	/** 加载中：显示加载界面并调用onPageLoad */
	LOADING,
	/** 加载成功：显示页面内容 */
	SUCCESS,
	/** 没有数据：显示无数据界面 */
	NODATA,
	/** 加载失败：显示失败界面，点击后重新加载 */
	FAILED
}
