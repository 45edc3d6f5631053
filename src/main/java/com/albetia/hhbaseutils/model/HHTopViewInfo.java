package com.albetia.hhbaseutils.model;

import android.graphics.Color;

/**
 * 顶部标题栏的样式，之后创建的所有标题栏都使用这些值
 */
public class HHTopViewInfo {
	/** 标题文字大小，单位sp */
	public int titleSize = 18;
	/** 标题栏文字颜色 */
	public int titleTextColor = Color.WHITE;
	/** 返回按钮左侧的图片，0表示没有 */
	public int backLeftDrawable = 0;
	/** 标题栏下方分割线的高度，单位px，0表示不显示 */
	public int topLineHeight = 1;
	/** 标题栏背景色，0表示使用布局中的默认颜色 */
	public int topBackgroundColor = 0;
}
