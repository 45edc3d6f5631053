/*
 * AlertDialog whose Builder collects title, message, button texts, listeners and a type. create
 * then applies them all to a new dialog in one step. Values set on the Builder after create do not
 * reach that dialog.
 */
package com.albetia.autoparts.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、确定和取消按钮；type 1 只显示确定按钮
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		/**
		 * Defaults to 0; only the value 1 changes what create does.
		 */
		private int type;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// The positive button is set on every create, whatever the type.
			dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			// A negative button is added only when type is not 1 and setNegativeButton gave
			// non-null text.
			if (type != 1 && negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			return dialog;
		}
	}
}
