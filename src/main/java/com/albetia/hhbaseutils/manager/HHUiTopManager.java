/*
 * Holds the title-bar manager that a page was created with, plus a static style shared by all
 * title bars.
 */
package com.albetia.hhbaseutils.manager;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;

/**
 * 页面顶部标题栏的管理，持有页面当前使用的标题栏
 */
public class HHUiTopManager {
	/**
	 * 所有标题栏共用的样式，在Application中设置后对之后创建的标题栏生效
	 */
	public static HHTopViewInfo mTopViewInfo = new HHTopViewInfo();

	/**
	 * The manager is set once in the constructor and is never replaced.
	 */
	private HHTopViewManagerImp mAvalibleManager;

	public HHUiTopManager(HHTopViewManagerImp manager) {
		mAvalibleManager = manager;
	}

	/**
	 * 获取页面当前使用的标题栏
	 * 
	 * @return 默认是HHDefaultTopViewManager
	 */
	public HHTopViewManagerImp getAvalibleManager() {
		return mAvalibleManager;
	}
}
