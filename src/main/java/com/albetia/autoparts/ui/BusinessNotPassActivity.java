/*
 * Shows why the business review failed: the not_pass_hint_3 string has its placeholder filled with
 * the caller's "no_pass_reason" extra, and the screen sets no listeners and handles no messages.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 未通过审核的界面
 */
public class BusinessNotPassActivity extends HHBaseActivity {
	/** 未通过原因的视图 */
	private TextView noPassReasonTextView;

	@Override
	public View initView() {
		View ll = View.inflate(getPageContext(), R.layout.activity_business_not_pass, null);
		noPassReasonTextView = getViewByID(ll, R.id.tv_not_pass_reason);
		return ll;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.not_pass);
		// The reason text comes from the caller's "no_pass_reason" extra.
		// 未通过的原因式字符串定义在strings文件中
		String resonString = getPageContext().getString(R.string.not_pass_hint_3);
		// 替换字符串的占位符
		resonString = String.format(resonString, getIntent().getStringExtra("no_pass_reason"));
		// The formatted text is set once in initValues and not changed later.
		noPassReasonTextView.setText(resonString);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
