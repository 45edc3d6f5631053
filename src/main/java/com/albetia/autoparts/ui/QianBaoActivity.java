/*
 * Shows a balance passed in by the launching screen and routes taps on five views: one closes the
 * screen and the other four open further activities. The balance comes only from the "yu" intent
 * extra, which initValues reads once. The "pay_pwd" extra is read again on each tap of the
 * tv_qian_bao_ti view to choose between two destinations.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 钱包界面
 */
public class QianBaoActivity extends HHBaseActivity implements View.OnClickListener {
	private ImageView imageView;
	private TextView liuText, zhangText, tiText, chongText, yuText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_qian_bao, null);
		imageView = getViewByID(view, R.id.iv_qian_bao_hui);
		yuText = getViewByID(view, R.id.tv_qian_bao_yu);
		liuText = getViewByID(view, R.id.tv_qian_bao_zi);
		zhangText = getViewByID(view, R.id.tv_qian_bao_zhang);
		tiText = getViewByID(view, R.id.tv_qian_bao_ti);
		chongText = getViewByID(view, R.id.tv_qian_bao_chong);
		return view;
	}

	@Override
	public void initValues() {
		// Empties the top layout supplied by the base class, so unlike the other screens no page
		// title is set here.
		getBaseTopLayout().removeAllViews();
		String yu = getIntent().getStringExtra("yu");
		// A missing or empty extra falls back to "0.00", so the balance view is never left blank.
		if (TextUtils.isEmpty(yu)) {
			yu = "0.00";
		}
		yuText.setText(yu);
	}

	@Override
	public void initListeners() {
		// yuText gets no listener and only displays the balance.
		imageView.setOnClickListener(this);
		liuText.setOnClickListener(this);
		zhangText.setOnClickListener(this);
		tiText.setOnClickListener(this);
		chongText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.iv_qian_bao_hui:
				finish();
				break;
			case R.id.tv_qian_bao_zi:
				intent = new Intent(getPageContext(), ZiJinLiuShuiActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_qian_bao_zhang:
				intent = new Intent(getPageContext(), ZhangHuGuanLiActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_qian_bao_ti:
				// Only the exact string "1" opens TiXianActivity. A null, empty or any other value
				// opens UpdatePayPasswordActivity instead, with the "qian" extra set to true.
				if ("1".equals(getIntent().getStringExtra("pay_pwd"))) {
					intent = new Intent(getPageContext(), TiXianActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getPageContext(), UpdatePayPasswordActivity.class);
					intent.putExtra("qian", true);
					startActivity(intent);
				}
				break;
			case R.id.tv_qian_bao_chong:
				intent = new Intent(getPageContext(), ChongZhiActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * This screen starts no background work, so it does nothing with handler messages.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

}
