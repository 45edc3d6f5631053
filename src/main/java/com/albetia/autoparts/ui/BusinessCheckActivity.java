/*
 * Shows the under-review notice with the check title; tapping the tv_check text closes the screen,
 * and the handler has no messages to act on.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 审核中的界面显示
 */
public class BusinessCheckActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView checkTextView;

	@Override
	public View initView() {
		View ll = View.inflate(getPageContext(), R.layout.activity_business_check, null);
		checkTextView = getViewByID(ll, R.id.tv_check);
		return ll;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.check);
	}

	@Override
	public void initListeners() {
		checkTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check:
			finish();
			break;
		default:
			break;
		}
	}
}
