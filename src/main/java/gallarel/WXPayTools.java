/*
 * Sends WeChat payment requests through a static API object and one reused request, both created
 * on the first getInstance call, which must come before pay. pay either fills and sends the
 * request or shows a toast when WeChat is too old.
 */
package gallarel;

import android.content.Context;

import com.albetia.autoparts.model.WXRechargeModel;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的工具类
 */
public class WXPayTools {

	private static IWXAPI api;
	private static WXPayTools tools;
	static PayReq req;

	private WXPayTools() {
	}

	public static WXPayTools getInstance(Context context) {
		// This check is not synchronized, and later calls ignore their context and keep the API
		// object built from the first one.
		if (null == tools) {
			tools = new WXPayTools();
			api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp("YOUR_WECHAT_APP_ID");
			req = new PayReq();
		}
		return tools;
	}

	public void pay(Context context, WXRechargeModel model) {
		// Minimum WeChat SDK API level that supports payment
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (isPaySupported) {
			genPayReq(model);
		} else {
			HHTipUtils.getInstance().showToast(context, R.string.wx_pay_not_support);
		}
	}

	private void genPayReq(WXRechargeModel model) {

		// Each payment overwrites every field of the shared req, so no values from the previous
		// payment carry over.
		req.appId = model.getAppid();
		req.partnerId = model.getPartnerid();
		req.prepayId = model.getPrepayid();
		req.packageValue = model.getPackageValue();
		req.nonceStr = model.getNoncestr();
		req.timeStamp = model.getTimestamp();
		req.sign = model.getSign();

		sendPayReq();
	}

	private void sendPayReq() {
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(req);
	}
}
