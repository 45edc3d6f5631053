/*
 * Builds a confirm/cancel dialog from a layout resource. The Builder collects the message, the two
 * listeners and whether to show the cancel button. createOptionDialog then inflates the layout,
 * gives each button a ButtonClickListener and sets the window width. A button with no listener
 * just dismisses the dialog; a button with a listener leaves dismissing to that listener, which
 * receives the dialog. The dialog is returned without being shown.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;

/**
 * 弹框
 */
public class HHDialogUtils {

	/**
	 * 提示弹框的构建器：一段提示文字，确定和取消两个按钮
	 */
	public static class Builder {

		private Context context;

		private String message;

		private HHDialogListener positiveListener;

		private HHDialogListener negativeListener;

		private boolean isShowAllButton = true;

		public Builder(Context context) {
			this.context = context;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPositiveListener(HHDialogListener positiveListener) {
			this.positiveListener = positiveListener;
		}

		public void setNegativeListener(HHDialogListener negativeListener) {
			this.negativeListener = negativeListener;
		}

		/**
		 * @param isShowAllButton false时只显示确定按钮
		 */
		public void isShowAllBotton(boolean isShowAllButton) {
			this.isShowAllButton = isShowAllButton;
		}

		/**
		 * 创建提示弹框，宽度为屏幕宽度减50dp。按钮点击交给对应的监听，没有监听时关闭弹框
		 */
		public Dialog createOptionDialog() {
			final Dialog dialog = new Dialog(context, R.style.hh_option_dialog);
			View view = View.inflate(context, R.layout.hh_dialog_option, null);
			TextView msgTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_msg);
			TextView sureTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_sure);
			TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_cancel);
			msgTextView.setText(message);
			if (!isShowAllButton) {
				// Set to GONE, so it cannot be tapped even though a click listener is still
				// attached below.
				cancelTextView.setVisibility(View.GONE);
			}
			sureTextView.setOnClickListener(new ButtonClickListener(dialog, positiveListener));
			cancelTextView.setOnClickListener(new ButtonClickListener(dialog, negativeListener));
			dialog.setContentView(view);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// For example, a 1080 px screen at density 3 gives 1080 − 150 = 930 px.
			lp.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
			dialog.getWindow().setAttributes(lp);
			return dialog;
		}
	}

	/**
	 * Each button gets its own instance, bound to the same dialog.
	 */
	private static class ButtonClickListener implements View.OnClickListener {

		private Dialog dialog;

		private HHDialogListener listener;

		ButtonClickListener(Dialog dialog, HHDialogListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if (listener == null) {
				dialog.dismiss();
			} else {
				listener.onClick(dialog, v);
			}
		}
	}
}
