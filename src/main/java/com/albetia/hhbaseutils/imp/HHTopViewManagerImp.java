package com.albetia.hhbaseutils.imp;

import android.widget.TextView;

/**
 * 顶部标题栏管理
 */
public interface HHTopViewManagerImp {
	/** 标题，setPageTitle设置它的文字 */
	TextView getTitleTextView();
}
