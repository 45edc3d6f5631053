package com.albetia.hhbaseutils.imp;

import android.app.Dialog;
import android.view.View;

/**
 * 弹框按钮的点击回调
 */
public interface HHDialogListener {

	/**
	 * @param dialog 按钮所在的弹框，是否关闭由实现者决定
	 * @param view 被点击的按钮
	 */
	void onClick(Dialog dialog, View view);
}
