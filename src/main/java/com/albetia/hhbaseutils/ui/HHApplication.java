/*
 * Abstract Application that copies the subclass's accent color and load-state settings into static
 * framework fields at startup.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Application;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * Application基类，提供整个应用的主题色和加载界面设置
 */
public abstract class HHApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// These static fields are written once at startup, before any activity is created, so
		// every title bar and load overlay sees these values.
		HHUiTopManager.mTopViewInfo.topBackgroundColor = getAppAcentColor();
		// A null result leaves the static map null, and HHLoadViewManager then falls back to its
		// built-in defaults.
		HHLoadViewManager.mAppLoadViewInfo = getLoadViewInfo();
	}

	/**
	 * 应用的主题色，用作标题栏背景
	 */
	protected abstract int getAppAcentColor();

	/**
	 * 各加载状态显示的图片和文字
	 * 
	 * @return null表示都使用默认值
	 */
	protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();
}
