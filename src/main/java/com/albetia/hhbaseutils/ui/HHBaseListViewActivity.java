/*
 * Paged list activity whose list view is expected to be a SwipeRefreshListView.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

/**
 * 列表条目可以左滑显示菜单的分页列表页面，分页规则同HHBaseRefreshListViewActivity
 */
public abstract class HHBaseListViewActivity<T> extends HHBaseRefreshListViewActivity<T> {

	@Override
	public SwipeRefreshListView getPageListView() {
		// The cast assumes the inflated list is a SwipeRefreshListView. It returns null before the
		// first page loads, just like the parent method.
		return (SwipeRefreshListView) super.getPageListView();
	}
}
