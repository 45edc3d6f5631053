/*
 * Keeps one process-wide list of activities in the order they were added, so code can close the
 * most recent ones or walk all of them.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面，按打开顺序保存
 */
public class HHActivityUtils {

	private static HHActivityUtils instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	private HHActivityUtils() {
	}

	public static synchronized HHActivityUtils getInstance() {
		if (instance == null) {
			instance = new HHActivityUtils();
		}
		return instance;
	}

	/**
	 * 添加页面，已添加过的不重复添加
	 */
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭最后打开的count个页面
	 */
	public void closeActivity(int count) {
		// Closes from the end of the list and stops early if fewer than count remain; a count of 0
		// or less closes nothing.
		for (int i = 0; i < count && !activityList.isEmpty(); i++) {
			activityList.remove(activityList.size() - 1).finish();
		}
	}

	/**
	 * 打开中的页面，返回副本，遍历时可以关闭其中的页面
	 */
	public List<Activity> getAliveActivity() {
		return new ArrayList<Activity>(activityList);
	}
}
