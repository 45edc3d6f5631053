package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 有小图和大图的图片，列表放进Intent中传给图片浏览页面
 */
public interface HHSmallBigImageImp extends Serializable {
	/** 小图（默认显示的图片）地址 */
	String getDefaultImage();

	/** 大图地址 */
	String getBigImage();
}
