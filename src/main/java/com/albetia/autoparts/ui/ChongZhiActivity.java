/*
 * Submits a recharge of the entered amount on a worker thread through
 * SystemDataManger.addrecharge, sending the payment type chosen by two check boxes that act as a
 * radio pair. The worker posts the reply to the page handler as a PAY message. On code 100 the
 * handler starts the Alipay flow with the stored order string, or the WeChat flow with the parsed
 * WXRechargeModel. The worker writes alipyInfo and model before it sends that message, and
 * processHandlerMsg reads them from there. WeChat outcomes arrive as broadcasts caught by
 * PayReceiver, which is registered in initValues and unregistered in onDestroy.
 */
package com.albetia.autoparts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.SystemDataManger;
import com.albetia.autoparts.model.WXRechargeModel;
import com.albetia.autoparts.utils.AlipayTools;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import gallarel.WXPayTools;

/**
 * 充值界面
 * 
 */
public class ChongZhiActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * Tags the worker thread's reply so processHandlerMsg can tell it apart from other handler
	 * messages.
	 */
	protected static final int PAY = 3;
	private String userid;
	private EditText editText;
	private CheckBox alipayBox;
	private CheckBox wechatBox;
	private TextView sureTextView;
	/**
	 * "1" selects Alipay and is the default; "2" selects WeChat. The value is sent to the server
	 * and read again by processHandlerMsg to pick the payment flow.
	 */
	private String pay_type = "1";
	private PayReceiver receiver;
	/**
	 * Alipay order info from a code-100 reply, written on the worker thread and passed to
	 * AlipayTools.pay when the PAY message arrives.
	 */
	private String alipyInfo = "";
	private WXRechargeModel model;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_chong_zhi,
				null);
		editText = (EditText) getViewByID(view, R.id.et_chong_money);
		alipayBox = (CheckBox) getViewByID(view, R.id.cb_chong_alipay);
		wechatBox = (CheckBox) getViewByID(view, R.id.cb_chong_wechat);
		sureTextView = (TextView) getViewByID(view, R.id.tv_chong_sure);
		return view;
	}

	@Override
	public void initValues() {
		userid = UserInfoUtils.getUserId(getPageContext());
		receiver = new PayReceiver();
		IntentFilter filter = new IntentFilter();
		// PayReceiver reacts only to these three actions, and each one dismisses the progress
		// dialog.
		filter.addAction("pay_state_success");
		filter.addAction("pay_state_cancel");
		filter.addAction("pay_state_failed");
		registerReceiver(receiver, filter);
		setPageTitle(R.string.chong_zhi);
	}

	@Override
	public void initListeners() {
		alipayBox.setOnClickListener(this);
		wechatBox.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_chong_alipay:
			// Clicking a box forces it checked and the other unchecked, so tapping an already
			// checked box keeps the choice instead of clearing it.
			alipayBox.setChecked(true);
			wechatBox.setChecked(false);
			pay_type = "1";
			break;
		case R.id.cb_chong_wechat:
			wechatBox.setChecked(true);
			alipayBox.setChecked(false);
			pay_type = "2";
			break;
		case R.id.tv_chong_sure:
			String money = editText.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.qsr_jin_e);
				return;
			} else {
				// The parsed value is used only for validation; non-positive results such as "0"
				// or "-5" are rejected, and the trimmed text itself is what gets sent.
				float m = TurnsUtils.getFloat(money, 0);
				if (m <= 0) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.da_yu_ling);
					return;
				}
			}
			pay(money);
			break;
		default:
			break;
		}
	}

	private void pay(final String money) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.paying, false);
		// The network call runs off the UI thread; its result reaches the UI only through
		// sendHandlerMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SystemDataManger.addrecharge(userid, money,
						pay_type);
				int code = JsonParse.getResponceCode(result);
				// Payment data is parsed only for code 100; only the field matching pay_type is
				// filled, and the other keeps its previous value.
				if (code == 100) {
					if ("1".equals(pay_type)) {
						alipyInfo = JsonParse.getResult(result, "result",
								"alipay_result");
					} else if ("2".equals(pay_type)) {
						model = (WXRechargeModel) HHModelUtils.getModel("code",
								"result", WXRechargeModel.class, result, true);
					}
				}
				Message msg = getNewHandlerMessage();
				msg.what = PAY;
				msg.arg1 = code;
				// No msg text is read for code -1; processHandlerMsg shows the net_error toast for
				// that code instead of using msg.obj.
				if (code != -1) {
					msg.obj = JsonParse.getParamInfo(result, "msg");
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Each handled message first dismisses the progress dialog that pay opened.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 10000:
			// A what of 10000 carries a String result; the page shows a success toast and closes
			// only when AlipayTools.isSuccess accepts it, and otherwise shows nothing.
			if (AlipayTools.isSuccess((String) msg.obj)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.pay_su);
				finish();
			} 
			break;
		case PAY:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				switch (pay_type) {
				case "0":
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.pay_su);
					finish();
					break;
				case "1":
					AlipayTools.pay(this,getHandler(),alipyInfo);
					break;
				case "2":
					// model is null when HHModelUtils.getModel produced nothing for the reply; in
					// that case the WeChat failure toast is shown instead.
					if(model!=null){
						WXPayTools.getInstance(getPageContext()).pay(
								getPageContext(), model);
					}else{
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.wx_pay_fa);
					}
							
					break;
				default:
					break;
				}
				break;
			default:
				// Any other code shows the server's msg text, which was parsed on the worker
				// thread.
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HHTipUtils.getInstance().dismissProgressDialog();
			// Success closes the page with no toast; the cancel action and any other action show
			// different toasts.
			if ("pay_state_success".equals(intent.getAction())) {
				finish();
			} else if ("pay_state_cancel".equals(intent.getAction())) {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			}else{
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}
	}
}
