/*
 * Starts an Alipay payment on a background thread and hands the raw result string to the caller's
 * Handler as a message with what ALIPAY_RESULT; the receiver can pass that string to isSuccess,
 * which reads its resultStatus field.
 */
package com.albetia.autoparts.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付封装类
 */
public class AlipayTools {

	public static final int ALIPAY_RESULT = 10000;

	public static void pay(final Activity activity, final Handler handler,final String orderInfo) {
		Runnable payRunnable = new Thread() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// Blocks until the payment screen returns, which is why it runs off the calling
				// thread.
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = ALIPAY_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		};
		new Thread(payRunnable).start();
	}
	
	/**
	 * 判断是否支付成功
	 */
	public static boolean isSuccess(String result){
		if (!TextUtils.isEmpty(result)){
			String[] resultParams = result.split(";");
			String resultStatus = "";
			for (String resultParam : resultParams){
				if (resultParam.startsWith("resultStatus=")){
					String[] resultstr = resultParam.split("=");
					String str = resultstr[1];
					// Drops the first and last characters, so resultStatus={9000} yields 9000.
					resultStatus = str.substring(1, str.length() - 1);
					break;
				}
			}
			if (resultStatus.equals("9000")){
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
}
