// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing. There is no Alipay, so every payment answers
// cancelled (resultStatus 6001) at once. Only a test in this package may change the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	static String answer = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer;
	}
}
