/*
 * Filter screen that returns a sex choice and a time choice as the index of the checked radio
 * button. For type "2" the sex row is hidden, but a sex_mark is still returned.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 筛选附近的人（type 1）或附近的店（type 2）：以155返回sex_mark（0不限 1男 2女）和
 * time_mark（0不限 1一小时内 2一天内 3三天内）
 */
public class ShaiXuanActivity extends HHBaseActivity {
	private RadioGroup sexGroup, timeGroup;
	private View sexLayout;
	private TextView sureText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_shai_xuan, null);
		sexLayout = getViewByID(view, R.id.ll_shai_xuan_sex);
		sexGroup = getViewByID(view, R.id.rg_shai_xuan_sex);
		timeGroup = getViewByID(view, R.id.rg_shai_xuan_time);
		sureText = getViewByID(view, R.id.tv_shai_xuan_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.shai_xuan);
		// 附近的店不按性别筛选
		if ("2".equals(getIntent().getStringExtra("type"))) {
			sexLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("sex_mark", mark(sexGroup));
				intent.putExtra("time_mark", mark(timeGroup));
				// Result code 155 is used instead of RESULT_OK, so callers must check for 155.
				setResult(155, intent);
				finish();
			}
		});
	}

	/** 选中的是第几个选项，第一个是不限 */
	private String mark(RadioGroup group) {
		// With nothing checked the id is -1, findViewById gives null, indexOfChild gives -1 and
		// max turns it into "0". With the third child checked the result is "2". Buttons must be
		// direct children in order.
		return "" + Math.max(0, group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}
}
