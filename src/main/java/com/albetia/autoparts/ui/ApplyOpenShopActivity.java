/*
 * Collects a shop-opening application and submits it. applyToOpenShop checks the shop name,
 * contact name, phone, address and main goods in that order. It stops at the first empty field, or
 * at a phone number that is not 11 characters, and shows a toast. It then disables the button and
 * sends the fields with the stored user id on a background thread. The handler re-enables the
 * button. On code 100 it shows the server message and finishes, and on an error it shows a
 * network-error text for arg1 -1, otherwise the server message.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 申请开店页面
 * 
 */
public class ApplyOpenShopActivity extends HHBaseActivity implements
		View.OnClickListener {

	/**
	 * Message code for a successful application.
	 */
	private static final int START_APPLY = 0;

	private EditText shopNameEditText, personNameEditText, telEditText,
			addressEditText, mainEditText;

	private TextView applyTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_apply_open_shop, null);
		shopNameEditText = getViewByID(view, R.id.ed_shop_name);
		personNameEditText = getViewByID(view, R.id.ed_connect_person_name);
		telEditText = getViewByID(view, R.id.ed_connect_person_tel);
		addressEditText = getViewByID(view, R.id.ed_address_detail_open_shop);
		mainEditText = getViewByID(view, R.id.ed_main_to_sell);
		applyTextView = getViewByID(view, R.id.tv_apply_to_open_shop);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.apple_to_open_shop_title);
	}

	@Override
	public void initListeners() {
		applyTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_apply_to_open_shop:// 申请开店申请
			applyToOpenShop();
			break;
		}
	}

	/**
	 * 校验输入并提交开店申请
	 */
	private void applyToOpenShop() {

		final String shopName = shopNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(shopName)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.shop_name_hint);
			return;
		}

		final String personName = personNameEditText.getText().toString()
				.trim();
		if (TextUtils.isEmpty(personName)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.connect_person_name_hint);
			return;
		}

		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.connect_person_tel_hint);
			return;
		}
		// Only the length is checked, so any 11 characters pass.
		if (tel.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_correct_phone);
			return;
		}

		final String address = addressEditText.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.address_detail_open_shop_hint);
			return;
		}

		final String mainToSell = mainEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mainToSell)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.main_to_sell_hint);
			return;
		}

		// The user id is read from the stored user info under the key "user_id".
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		// Disabled so repeated taps send no extra requests until the reply is handled.
		applyTextView.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String responce = LydDataManager.applyOpenShop(tel, mainToSell,
						address, personName, shopName, userId);
				int code = JsonParse.getResponceCode(responce);
				String msg = JsonParse.getParamInfo(responce, "msg");
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), START_APPLY,
							code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// Re-enabled for every reply, success or error, so the user can submit again after a
		// failure.
		applyTextView.setEnabled(true);

		switch (msg.what) {
		case START_APPLY:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// An arg1 of -1 gets the generic network-error text instead of the server message.
			case -1:

				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		}
	}

}
