/*
 * Popup window with a confirm button above a date picker. showAtLocation with a Date first moves
 * the picker to that day. Pressing the button builds a Date at midnight of the picked day, passes
 * it to the listener if one is set, and dismisses the popup whether or not a listener is set.
 * setRange limits the picker to whole years.
 */
package com.albetia.autoparts.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹窗：年月日选择器和确定按钮，确定后回调选中的日期
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * 选择的内容
	 */
	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private DatePicker datePicker;
	private OnTimeSelectListener listener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);
		datePicker = new DatePicker(context);
		Button sureButton = new Button(context);
		sureButton.setText(android.R.string.ok);
		sureButton.setOnClickListener(this);
		layout.addView(sureButton);
		layout.addView(datePicker);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 可选的年份范围
	 */
	public void setRange(int startYear, int endYear) {
		Calendar calendar = Calendar.getInstance();
		// Example: setRange(2000, 2030) allows dates from 1 January 2000 to 31 December 2030; the
		// calendar keeps the current time of day on both bounds.
		calendar.set(endYear, Calendar.DECEMBER, 31);
		datePicker.setMaxDate(calendar.getTimeInMillis());
		calendar.set(startYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(calendar.getTimeInMillis());
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示弹窗，选择器停在date
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear drops hours, minutes, seconds and milliseconds, so the date is midnight local
			// time on the chosen day.
			calendar.clear();
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			listener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
