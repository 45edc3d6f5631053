package com.albetia.hhbaseutils.view.swipe;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {

	/**
	 * @param menu
	 *            该行的菜单，往里添加菜单项
	 * @param position
	 *            数据下标(不含头部)
	 * @return 该行是否有侧滑菜单
	 */
	boolean create(SwipeMenu menu, int position);
}
