/*
 * Exposes a root view and the MyScrollView inside it as a SnapPage, so SnapPageLayout can ask that
 * scroll view whether the top page is at its top or bottom edge.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.view.View;

/**
 * SnapPageLayout 的上半页：商品信息
 */
public class ProductDetailInfoPage implements SnapPageLayout.SnapPage {
	private View rootView;
	private MyScrollView scrollView;

	public ProductDetailInfoPage(Context context, View rootView, MyScrollView scrollView) {
		this.rootView = rootView;
		this.scrollView = scrollView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return scrollView.isAtTop();
	}

	@Override
	public boolean isAtBottom() {
		return scrollView.isAtBottom();
	}
}
