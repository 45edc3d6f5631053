/*
 * Contract between a page and its load manager. The page decides in initOnCreate whether to load,
 * loads its data in onPageLoad, and reports each state through changeLoadState.
 */
package com.albetia.hhbaseutils.imp;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 有加载状态（加载中、成功、无数据、失败）的页面
 */
public interface HHLoadViewImp {
	/**
	 * 页面创建时调用
	 * 
	 * @return false表示需要加载数据，true表示页面已经自己处理了状态
	 */
	boolean initOnCreate();

	/** 加载页面数据，进入LOADING状态时调用 */
	void onPageLoad();

	void changeLoadState(HHLoadState state);

	HHLoadViewManager getLoadViewManager();
}
