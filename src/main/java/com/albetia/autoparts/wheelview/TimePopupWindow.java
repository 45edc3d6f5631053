package com.albetia.autoparts.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.huilian365.autoparts.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹窗：选好年月日后点确定回调所选日期
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private DatePicker datePicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View view = View.inflate(context, R.layout.popupwindow_time, null);
		datePicker = (DatePicker) view.findViewById(R.id.dp_time);
		view.findViewById(R.id.tv_time_sure).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/** 可选的年份范围 */
	public void setRange(int startYear, int endYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
		datePicker.setMinDate(calendar.getTimeInMillis());
		calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
		datePicker.setMaxDate(calendar.getTimeInMillis());
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/** 弹出并显示给定的日期 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
	}
}
