/*
 * Lets the user pay an order from wallet balance, Alipay, WeChat Pay, or balance plus one of the
 * two. Amount, order number and mark come from the launching Intent's "bundle" extra. Balance and
 * payment-password flag are fetched on a worker thread and arrive as GAT_MY_WALLET. On confirm,
 * pay() calls the hybrid cashier off the main thread, and the PAY reply either finishes the page
 * or hands off to the Alipay or WeChat tools. Alipay reports back as handler message 10000 and
 * WeChat through the pay_state_* broadcasts.
 */
package com.albetia.autoparts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.data.SystemDataManger;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.model.WXRechargeModel;
import com.albetia.autoparts.utils.AlipayTools;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import gallarel.WXPayTools;

/**
 * @Description:支付页面
 */

public class PayActivity extends HHBaseDataActivity implements View.OnClickListener{

	/**
	 * Handler message kinds: this one carries the wallet reply and PAY the cashier reply. Both
	 * keep the server response code in arg1.
	 */
	protected static final int GAT_MY_WALLET = 2;
	protected static final int PAY = 3;
	private CheckBox balanceBox,alipayBox,wechatBox;
	private TextView balanceTextView,nameTextView,haveToPayTextView,sureTextView;
	private RelativeLayout blanceLayout;
	/**
	 * haveMoney is the wallet balance and stays 0 until the wallet reply succeeds; needMoney is
	 * the order amount.
	 */
	private float haveMoney=0,needMoney=0;
	/**
	 * Set only by choosePayWay; it decides whether picking Alipay or WeChat also drops the
	 * balance.
	 */
	private boolean enougth=true;//是否够余额付款
	/**
	 * Codes as the handler reads them: "0" balance only, "1" Alipay, "2" WeChat. The value is sent
	 * to the cashier unchanged.
	 */
	private String pay_type="0";
	private Bundle bundle;
	/**
	 * alipyInfo and model are filled by the pay thread on a success reply and read by the handler
	 * when PAY arrives.
	 */
	private String alipyInfo = "";
	private WXRechargeModel model;
	private PayReceiver receiver;
	/**
	 * Filled from the wallet reply and null until that succeeds; the confirm button and
	 * onActivityResult both read it.
	 */
	private LoginModel userModel;

	@Override
	public void onPageLoad() {
		getMyAmount();
	}
	
	@Override
	public boolean initOnCreate() {
		//注册广播接收器
		receiver=new PayReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("pay_state_success");
		filter.addAction("pay_state_cancel");
		filter.addAction("pay_state_failed");
		// Registered with the system rather than LocalBroadcastManager and unregistered in
		// onDestroy; these actions carry WeChat Pay outcomes.
		registerReceiver(receiver, filter);
		// The bundle is expected to hold "money", "order_sn" and "mark", which initValues, the
		// confirm button and pay() read.
		bundle = getIntent().getBundleExtra("bundle");
		setPageTitle(R.string.pay_pay);
		return false;
	}

	@Override
	public View initView() {
		View view=View.inflate(getPageContext(), R.layout.activity_pay,null);
		nameTextView=getViewByID(view, R.id.tv_pay_title);
		balanceBox=getViewByID(view, R.id.cb_pay_balance);
		balanceTextView=getViewByID(view, R.id.tv_pay_have_blance);
		haveToPayTextView=getViewByID(view, R.id.tv_pay_need_to_pay);
		alipayBox=getViewByID(view, R.id.cb_pay_alipay);
		wechatBox=getViewByID(view, R.id.cb_pay_wechat);
		sureTextView=getViewByID(view, R.id.tv_pay_sure);
		blanceLayout=getViewByID(view, R.id.rl_pay_blance);
		return view;
	}

	@Override
	public void initValues() {
		// A missing or unparsable amount becomes 0 through the default.
		needMoney=TurnsUtils.getFloat(bundle.getString("money"),0);
		nameTextView.setText(getString(R.string.pay_money)+String.format("%.2f",needMoney));
		haveToPayTextView.setVisibility(View.GONE);
		choosePayWay();
	}

	@Override
	public void initListeners() {
		// The balance row gets a listener only if a positive balance is already known here;
		// otherwise tapping it does nothing.
		if(haveMoney>0){
			blanceLayout.setOnClickListener(this);
		}
		alipayBox.setOnClickListener(this);
		wechatBox.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
//		支付密码已设置
		if (requestCode == 111 && resultCode == 111) {
			userModel.setIs_set_payment_pwd("1");
		}
	}

	/**
	 * Sets the starting selection. Example: balance 30 and amount 50 ticks balance, clears
	 * enougth, ticks Alipay with pay_type "1" and shows the remaining 20.00. Balance 0 leaves
	 * every box unticked and the remainder hidden. Balance 60 ticks balance only, keeping pay_type
	 * "0".
	 */
	private void  choosePayWay(){
		//用户会用余额
		if(haveMoney>0){
			balanceBox.setChecked(true);
		}
		//余额不够
		if(needMoney>haveMoney){
			enougth=false;
			if(balanceBox.isChecked()){
				haveToPayTextView.setVisibility(View.VISIBLE);
				alipayBox.setChecked(true);
				pay_type = "1";
			}
			// The remainder text is set even while hidden, so it is correct when the line is shown
			// later.
			String have_pay=String.format(getString(R.string.pay_way), String.format("%.2f", needMoney-haveMoney));
			haveToPayTextView.setText(have_pay);
		}else {//余额够
			enougth=true;
			if(haveToPayTextView.getVisibility()==View.VISIBLE){
				haveToPayTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The row toggles the balance box by hand. With enough balance, ticking it makes balance
		// the only method; with too little it keeps WeChat if chosen, else falls back to Alipay
		// for the rest.
		case R.id.rl_pay_blance://用户使用余额
			if (!balanceBox.isChecked()) {
				balanceBox.setChecked(true);
				if (enougth) {
					//余额够
					wechatBox.setChecked(false);
					alipayBox.setChecked(false);
					pay_type = "0";
				} else {
					//余额不够
					if (!wechatBox.isChecked()) {
						alipayBox.setChecked(true);
						pay_type = "1";
					}
					if (haveToPayTextView.getVisibility() == View.GONE) {
						haveToPayTextView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				//不选择余额
				balanceBox.setChecked(false);
				if (haveToPayTextView.getVisibility() == View.VISIBLE) {
					haveToPayTextView.setVisibility(View.GONE);
				}
				if (!wechatBox.isChecked()) {
					alipayBox.setChecked(true);
					pay_type = "1";
				}
			}
			break;
		// A CheckBox toggles itself before this listener runs, so setChecked(true) re-ticks it and
		// a second tap cannot clear it.
		case R.id.cb_pay_alipay://支付宝支付
			alipayBox.setChecked(true);
			pay_type = "1";
			// With enough balance the channel replaces the balance; otherwise the balance stays as
			// it was and the channel pays the remainder.
			if (enougth) {
				wechatBox.setChecked(false);
				balanceBox.setChecked(false);
			} else {
				wechatBox.setChecked(false);
			}
			break;
		case R.id.cb_pay_wechat://微信支付
			wechatBox.setChecked(true);
			pay_type = "2";
			if (enougth) {
				alipayBox.setChecked(false);
				balanceBox.setChecked(false);
			} else {
				alipayBox.setChecked(false);
			}
			break;
		case R.id.tv_pay_sure://支付
			// All three can be unticked only in the starting state with no positive balance,
			// because every click path leaves at least one ticked.
			if (!balanceBox.isChecked() && !alipayBox.isChecked() && !wechatBox.isChecked()) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_pay_way);
			} else {
				if (balanceBox.isChecked()) {
//					选中才去判断是否有支付密码
					if ("0".equals(userModel.getIs_set_payment_pwd())) {
						Intent intent = new Intent(getPageContext(), UpdatePayPasswordActivity.class);
						intent.putExtra("pay", true);
						startActivityForResult(intent, 111);
					} else {
						DialogUtils.showPayPwdDialog(getPageContext(), needMoney + "", new BaseCallBack() {
							@Override
							public void callBack(String result) {
								HHLog.i("xiao","pay pwd input received");
								HHSystemUtils.toogleKeyboard(getPageContext());
								String order_sn = bundle.getString("order_sn");
								pay(order_sn, result);
							}
						});
						CommonUtils.showSystemKeyBoard(getPageContext());
					}
				} else {
					String order_sn = bundle.getString("order_sn");
					pay(order_sn, "");
				}
			}
		default:
			break;
		}
	}
	

	/**
	 * 获取我的钱包信息
	 */
	private void getMyAmount(){
		// The request runs off the main thread and its result reaches processHandlerMsg through
		// the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userid = UserInfoUtils.getUserId(getPageContext());
				String result = LydDataManager.getUserCenter(userid);
				int responceCode = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = GAT_MY_WALLET;
				msg.arg1 = responceCode;
				// The handler treats 100 as success and -1 as an exception; userModel is replaced
				// only on 100.
				if (responceCode == 100){
					userModel = HHModelUtils.getModel("code", "result", LoginModel.class, result, true);
				}
				sendHandlerMessage(msg);
			}
		}).start();
	
	}
	

	
	
	
	private void pay(final String order_sn,final String pwd){
		// The dialog is not cancellable and is closed by processHandlerMsg or PayReceiver.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.paying, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String is_use_fees;
				//如果选中余额,则使用余额支付
				if (balanceBox.isChecked()) {
					is_use_fees = "1";
				}else{
					//没有选中余额
					is_use_fees = "0";
				}
				String result = SystemDataManger.hybridpaycashier(order_sn,pay_type,bundle.getString("mark"),is_use_fees,pwd);
				int responceCode = JsonParse.getResponceCode(result);
				if (responceCode == 100) {
						if ("1".equals(pay_type)) {
							alipyInfo = JsonParse.getResult(result, "result", "alipay_result");
						}else {
							if ("2".equals(pay_type)) {
								model = HHModelUtils.getModel("code", "result", WXRechargeModel.class, result, true);
							}
						}
				}
				
				
				Message msg = getNewHandlerMessage();
				msg.what = PAY;
				msg.arg1 = responceCode;
				// msg.obj holds the server's "msg" text for every code except -1, and the
				// handler's default case relies on this when it shows the text.
				if (responceCode != -1) {
					msg.obj = JsonParse.getParamInfo(result, "msg");
				}
				sendHandlerMessage(msg);
				
			}
		}).start();
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every reply closes the progress dialog first, whichever message it is.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// The Alipay tool posts its result string here as 10000; a result that is not a success
		// only closes the dialog.
		case 10000://支付宝支付结果
			if (AlipayTools.isSuccess((String)msg.obj)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_su);
				sengBroad();
				setResult(RESULT_OK);
				finish();
			}
			break;
		case GAT_MY_WALLET://获取我的钱包信息
			switch (msg.arg1) {
			case -1://异常
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100://成功
				// The balance comes from user_fees and is 0 when it cannot be parsed.
				haveMoney = TurnsUtils.getFloat(userModel.getUser_fees(), 0);
				changeLoadState(HHLoadState.SUCCESS);
				balanceTextView.setText(String.format(getString(R.string.have_balance), haveMoney+""));
				HHLog.i("mtj", "haveMoney== "+haveMoney);
				break;

			default://失败
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case PAY:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				// Only balance-only payment finishes here. The other types hand off to an SDK and
				// finish later through 10000 or PayReceiver.
				switch (pay_type) {
				case "0"://余额支付成功
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_su);
					sengBroad();
					setResult(RESULT_OK);
					finish();
 					break;
				case "1"://支付宝
					AlipayTools.pay(this, getHandler(),alipyInfo);
					break;
				case "2"://微信
					// model is null when the reply could not be parsed into WXRechargeModel.
					if(model != null){
						WXPayTools.getInstance(getPageContext()).pay(getPageContext(), model);
					} else {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
					}

					break;
				default:
					break;
				}
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	}
	
	/**
	 * Handles WeChat Pay outcomes. Success finishes the page; cancel and failure only show a toast
	 * and leave the user here to try again.
	 */
	private class PayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			HHTipUtils.getInstance().dismissProgressDialog();
			if ("pay_state_success".equals(intent.getAction())) {
				finish();
			}else if ("pay_state_cancel".equals(intent.getAction())) {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			}else {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}
		
		
	}
	/**
	 * Announces success with action "paySu" through LocalBroadcastManager, so only receivers
	 * registered with that manager in this process get it.
	 */
	private void sengBroad(){
		Intent intent=new Intent();
		intent.setAction("paySu");
		LocalBroadcastManager manager=LocalBroadcastManager.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}
}
