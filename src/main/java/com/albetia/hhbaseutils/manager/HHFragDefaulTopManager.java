/*
 * Fragment top bar built through the protected constructor, so back has no listener, with the back
 * button then hidden.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fragment默认的标题栏，和Activity的一样，只是返回按钮默认隐藏且没有点击事件
 */
public class HHFragDefaulTopManager extends HHDefaultTopViewManager {

	public HHFragDefaulTopManager(Context context, LinearLayout topLayout) {
		super(context, topLayout);
		getBackTextView().setVisibility(View.GONE);
	}
}
