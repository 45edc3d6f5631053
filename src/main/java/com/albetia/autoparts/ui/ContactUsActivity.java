/*
 * Loads the customer-service details for the city stored under open_city_id and shows them: a QR
 * code image, the service phone, call and sign-in counts, and an address. onPageLoad starts a
 * worker thread that calls LydDataManager.getCityCustomInfo, parses a ContactUsModel only on code
 * 100, and posts GET_CITY_CUSTOM_INFO with the code. processHandlerMsg maps -1 to FAILED, 100 to
 * SUCCESS followed by setData, and any other code to NODATA. Tapping the dial label opens the
 * dialer with the number currently shown.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.ContactUsModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 联系我们界面
 * 
 */
public class ContactUsActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	private static final int GET_CITY_CUSTOM_INFO = 0;

	private TextView addressTextView;
	private TextView telTextView;
	private TextView dialTextView;
	private TextView todayTelCountTextView;
	private TextView totalTelCountTextView;
	private TextView signInTextView;
	private ImageView qrCodeImageView;
	/**
	 * Set on the worker thread only for a code-100 reply; setData, which runs only for that code,
	 * reads it.
	 */
	private ContactUsModel model;

	@Override
	public void onPageLoad() {
		getContactUsInfo();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.connect_us);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_contact_us, null);
		telTextView = (TextView) getViewByID(view, R.id.tv_service_tel);
		qrCodeImageView = (ImageView) getViewByID(view, R.id.iv_person_qr_code);
		todayTelCountTextView = (TextView) getViewByID(view, R.id.tv_today_tel_count);
		totalTelCountTextView = (TextView) getViewByID(view, R.id.tv_total_tel_count);
		signInTextView = (TextView) getViewByID(view, R.id.tv_today_sign_in_count);
		addressTextView = (TextView) getViewByID(view, R.id.tv_person_address);
		dialTextView = (TextView) getViewByID(view, R.id.tv_dial_service_person);
		return view;
	}

	@Override
	public void initValues() {

	}
	
	private void getContactUsInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses the city id that ChooseCityActivity saved under open_city_id.
				String cityId = UserInfoUtils.getUserInfo(getPageContext(), "open_city_id");
				String result = LydDataManager.getCityCustomInfo(cityId);
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					model = (ContactUsModel) HHModelUtils.getModel("code",
							"result", ContactUsModel.class, result, true);
				}
				Message message = getNewHandlerMessage();
				message.what = GET_CITY_CUSTOM_INFO;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		dialTextView.setOnClickListener(this);
	}
	
	/**
	 * 获取到数据以后显示数据
	 */
	private void setData() {
		// The QR image is loaded only for a non-empty URL, passing default_img to
		// CommonUtils.setGildeImage; otherwise the image view is left untouched.
		if (!TextUtils.isEmpty(model.getQr_code_url())) {
			CommonUtils.setGildeImage(R.drawable.default_img, model.getQr_code_url(), qrCodeImageView);
		}
		telTextView.setText(model.getCustom_tel());
		todayTelCountTextView.setText(model.getToday_tel_count());
		totalTelCountTextView.setText(model.getTotal_tel_count());
		signInTextView.setText(model.getTotal_sign_count());
		addressTextView.setText(model.getAddress_detail());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dial_service_person://拨打服务电话
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// The number is taken from the displayed text, so before a successful load it is
			// whatever the layout shows. ACTION_DIAL opens the dialer with tel:number filled in
			// and does not place the call.
			intent.setData(Uri.parse("tel:"+telTextView.getText().toString()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();// 先关闭加载框，如果有的话
		switch (msg.what) {
		case GET_CITY_CUSTOM_INFO: // 获取城市客服信息
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		default:
			break;
		}
	}

}
