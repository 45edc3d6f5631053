/*
 * Hands the launching intent to the WeChat SDK with this activity as the handler. onResp then
 * turns the result code into a broadcast action, and the activity closes.
 */
package com.huilian365.autoparts.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.albetia.autoparts.constant.ConstantParam;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把支付结果作为 pay_state_* 广播发给 PayActivity、ChongZhiActivity，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, ConstantParam.WX_APPID).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// 0：支付成功；-2：用户取消；其他：支付失败
		String action = resp.errCode == 0 ? ConstantParam.PAY_STATE_SUCCESS
				: resp.errCode == -2 ? ConstantParam.PAY_STATE_CANCEL : ConstantParam.PAY_STATE_FAILED;
		// The broadcast carries only the action, with no extras, and finish follows at once
		// whatever the result.
		sendBroadcast(new Intent(action));
		finish();
	}
}
