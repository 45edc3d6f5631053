/*
 * Process-wide singleton that keeps at most one Toast and one ProgressDialog referenced at a time.
 * Showing a new toast cancels the previous one, and showing a new dialog dismisses the previous
 * one first. The toast is built on the application Context, while the dialog needs the page's
 * Context and is released by dismissProgressDialog.
 */
package com.albetia.hhbaseutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示：Toast和等待框
 * <p>
 * 同一时间只有一个Toast和一个等待框，新的替换旧的。
 */
public class HHTipUtils {

	private static HHTipUtils instance;

	private Toast mToast;

	private ProgressDialog mProgressDialog;

	private HHTipUtils() {
	}

	public static synchronized HHTipUtils getInstance() {
		if (instance == null) {
			instance = new HHTipUtils();
		}
		return instance;
	}

	public void showToast(Context context, int msgID) {
		showToast(context, context.getString(msgID));
	}

	/**
	 * 显示Toast，文字为空时不显示
	 */
	public void showToast(Context context, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * 显示可取消的等待框
	 */
	public void showProgressDialog(Context context, int msgID) {
		showProgressDialog(context, context.getString(msgID), true);
	}

	public void showProgressDialog(Context context, int msgID, boolean cancelable) {
		showProgressDialog(context, context.getString(msgID), cancelable);
	}

	/**
	 * 显示等待框，已有等待框时先关闭
	 * 
	 * @param context 页面的Context
	 * @param cancelable 是否可以由用户取消
	 */
	public void showProgressDialog(Context context, String msg, boolean cancelable) {
		// Dismisses and drops any earlier dialog, so only the newest one stays referenced.
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(cancelable);
		// Touches outside the dialog never cancel it, even when cancelable is true. Only the back
		// key does.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * 关闭等待框，没有显示时什么也不做
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在页面已经销毁
			}
			// Cleared even when dismiss threw, so later calls do not touch a dialog whose page is
			// gone.
			mProgressDialog = null;
		}
	}
}
