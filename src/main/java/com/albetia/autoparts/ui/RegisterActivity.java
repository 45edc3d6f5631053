/*
 * Collects registration input, checks it locally and hands it to SetPwdActivity; on this screen
 * the only server call is the request for a verification code. Region, city and merchant type are
 * picked in child activities started for result. onActivityResult stores their returned ids in
 * fields that startRegister later forwards as extras. The verification-code request runs on a
 * plain thread that posts its outcome to getHandler() through HandlerUtils. processHandlerMsg then
 * dismisses the progress dialog and shows the result.
 */
package com.albetia.autoparts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.ShowTimerUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 注册页面
 */
public class RegisterActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * Used as a handler message what, not as a request code. The request codes are 2, 3 and 4, and
	 * only those are switched on in onActivityResult.
	 */
	private static final int GET_VERIFY_CODE = 0;
	private static final int GET_REGION_DATA = 2;
	private static final int GET_CITY_DATA = 3;
	private static final int GET_TYPE_DATA = 4;
	private EditText phoneEditText, verifyCodeEditText, garageEditText, areaDetailEditText;
	private ImageView clearImageView;
	private TextView getVerifyCodeTextView, selectAreaTextView, areaTextView, agreementTextView, registerTextView, selectBelongToAreaTextView, selectTypeTextView, haveTextView;
	private TextView typeTextView, BelongToAreaTextView;
	// 用于记录是否同意用戶协议
	private boolean isAgree = true;
	private CheckBox agreeCheckBox;
	private String loginName;
	/**
	 * 省区域地区id
	 */
	private String provinceId;
	/**
	 * 市区域地区id
	 */
	private String cityId;
	/**
	 * 县区域地区Id
	 */
	private String districtId;
	private String detailAddress;
	private String open_city_id;
	private String merchant_type_id;
	private String merchant_type_name;
	private int latterTime = 300;
	private RelativeLayout addressDetailRelativeLayout;
	/**
	 * Assigned in onCreate on each new instance, so it refers to the most recently created one and
	 * can be reached from other classes.
	 */
	public static Activity instance;
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		instance = this;
	}
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_register, null);
		phoneEditText = getViewByID(view, R.id.et_register_input_phone_number);
		clearImageView = getViewByID(view, R.id.tv_phone_clear);
		verifyCodeEditText = getViewByID(view, R.id.et_register_input_verify_code);
		getVerifyCodeTextView = getViewByID(view, R.id.tv_register_get_verify_code);
		garageEditText = getViewByID(view, R.id.et_input_garage);
		SpannableString s = new SpannableString(getPageContext().getResources().getString(R.string.garage_hint));
		garageEditText.setHint(s);
		selectAreaTextView = getViewByID(view, R.id.et_area);
		areaTextView = getViewByID(view, R.id.tv_area);
		areaDetailEditText = getViewByID(view, R.id.ed_area_detail);
		selectBelongToAreaTextView = getViewByID(view, R.id.ed_belong_to_area);
		BelongToAreaTextView = getViewByID(view, R.id.tv_belong_to_area);
		selectTypeTextView = getViewByID(view, R.id.ed_belong_to_type);
		typeTextView = getViewByID(view, R.id.tv_belong_to_type);
		agreeCheckBox = getViewByID(view, R.id.cb_register_agree);
		agreementTextView = getViewByID(view, R.id.tv_agreement);
		registerTextView = getViewByID(view, R.id.tv_register);
		haveTextView = getViewByID(view, R.id.tv_have_id);
		addressDetailRelativeLayout = getViewByID(view, R.id.rl_area_detail);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.register);
	}

	@Override
	public void initListeners() {
		clearImageView.setOnClickListener(this);
		getVerifyCodeTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		BelongToAreaTextView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		// The checkbox id has no case in onClick, so this click listener does nothing there.
		// isAgree is kept in step by the checked-change listener below.
		agreeCheckBox.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		haveTextView.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAgree = true;
				} else {
					isAgree = false;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the user backing out of a picker, leaves the
		// earlier selections and displayed text unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case GET_REGION_DATA:
					provinceId = data.getStringExtra("provinceId");
					cityId = data.getStringExtra("cityId");
					districtId = data.getStringExtra("districtId");
					String provinceName = data.getStringExtra("provinceName");
					String cityName = data.getStringExtra("cityName");
					String districtName = data.getStringExtra("districtName");
					// The three names are joined with no separator: province "A", city "B" and
					// district "C" display as "ABC". Only the three ids are kept for submission.
					selectAreaTextView.setText(provinceName + cityName + districtName);
					break;
				case GET_CITY_DATA:
					selectBelongToAreaTextView.setText(data.getStringExtra("city_name"));
					// Stored apart from cityId. The region picker fills cityId, while this picker
					// fills open_city_id, and both are forwarded.
					open_city_id = data.getStringExtra("city_id");
					break;
				case GET_TYPE_DATA:
					merchant_type_id = data.getStringExtra("id");
					merchant_type_name = data.getStringExtra("name");
					selectTypeTextView.setText(merchant_type_name);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_register:
				startRegister();
				break;
			case R.id.tv_phone_clear:
				phoneEditText.setText("");
				break;
			case R.id.tv_register_get_verify_code:
				getVerifyCode();
				break;
			case R.id.tv_area:
				intent = new Intent(getPageContext(), WjhChooseAreaActivity.class);
				// Opens the area picker with layerId 1 and pid "1". Its result comes back under
				// GET_REGION_DATA with the province, city and district ids and names.
				intent.putExtra("layerId", 1);
				intent.putExtra("pid", "1");
				startActivityForResult(intent, GET_REGION_DATA);
				break;
			case R.id.tv_belong_to_area:
				intent = new Intent(getPageContext(), ChooseCityActivity.class);
				intent.putExtra("is_choose", true);
				startActivityForResult(intent, GET_CITY_DATA);
				break;
			case R.id.tv_belong_to_type:
				intent = new Intent(getPageContext(), BelongToTypeActivity.class);
				intent.putExtra("from", "1");
				startActivityForResult(intent, GET_TYPE_DATA);
				break;
			case R.id.tv_agreement:
				intent = new Intent(getPageContext(), WebViewHelperActivity.class);
				intent.putExtra("title", getString(R.string.user_app_agreement));
				intent.putExtra("helper_id", "1");
				startActivity(intent);
				break;
			case R.id.tv_have_id:
				finish();
				break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// 首先获取手机号码
		loginName = phoneEditText.getText().toString().trim();
		// 验证手机后是否为空
		if (TextUtils.isEmpty(loginName)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
			return;
		}
		// 验证是不是合法的手机号码
		if (loginName.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
			return;
		}
		// Reached only when the trimmed number is exactly 11 characters. For example, "1380013"
		// has 7 characters and stops above with the input_correct_phone toast.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.getting_verification_code, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread and sends the request with the loginName field as it was
				// set just above.
				String xml = LydDataManager.getVerificationCode("1", loginName);
				int code = JsonParse.getResponceCode(xml);
				String msg = JsonParse.getParamInfo(xml, "msg");
				// A response code of 100 is the only success path. It posts GET_VERIFY_CODE with
				// the server message, so processHandlerMsg can show it and start the countdown.
				// Any other code is posted as an error message.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_VERIFY_CODE, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 开始注册
	 */
	private void startRegister() {
		// 首先获取手机号码
		loginName = phoneEditText.getText().toString().trim();
		// 验证手机后是否为空
		if (TextUtils.isEmpty(loginName)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
			return;
		}
		// 验证是不是合法的手机号码
		if (loginName.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
			return;
		}
		// 验证验证码这个文本框的内容
		String verificationCode = verifyCodeEditText.getText().toString().trim();
		// 验证验证码是否为空
		if (TextUtils.isEmpty(verificationCode)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		// 判断修理厂输入的
		String garageName = garageEditText.getText().toString().trim();
		// Each check shows one toast and returns, so a tap reports only the first problem, in this
		// order: phone, length, code, name, area, address, city, type, agreement.
		if (TextUtils.isEmpty(garageName)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.garage_hint);
			return;
		}
		// 检测选择的地区
		String Area = selectAreaTextView.getText().toString().trim();
		// Checks the displayed text, which onActivityResult sets, rather than the stored ids.
		if (TextUtils.isEmpty(Area)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.area_hint);
			return;
		}
		// 检测地区的详细地址
		detailAddress = areaDetailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(detailAddress)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.area_detail_hint);
			return;
		}
		// 检测所属城市
		String belongToArea = selectBelongToAreaTextView.getText().toString().trim();
		if (TextUtils.isEmpty(belongToArea)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.belong_to_area_hint);
			return;
		}
		// 检测商家类型
		String belongToType = selectTypeTextView.getText().toString().trim();
		if (TextUtils.isEmpty(belongToType)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.belong_to_type_hint);
			return;
		}
		// 判断复选框是否选中
		if (!isAgree) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.read_agree_agreement);
			return;
		}
		// No network call happens here. Every value goes to SetPwdActivity as an extra: the garage
		// name is sent as nick_name and the typed code as verify_code. The id fields hold whatever
		// the pickers last returned.
		Intent intent = new Intent(getPageContext(), SetPwdActivity.class);
		intent.putExtra("tel", phoneEditText.getText().toString().trim());
		intent.putExtra("merchant_type_name", merchant_type_name);
		intent.putExtra("merchant_type_id", merchant_type_id);
		intent.putExtra("detailAddress", detailAddress);
		intent.putExtra("open_city_id", open_city_id);
		intent.putExtra("provinceId", provinceId);
		intent.putExtra("cityId", cityId);
		intent.putExtra("districtId", districtId);
		intent.putExtra("nick_name", garageName);
		intent.putExtra("verify_code", verificationCode);
		startActivity(intent);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first for every message, which covers both the success post and the error post
		// from the verification-code thread.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_VERIFY_CODE:
				// 显示提示信息
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// 开始获取验证码的倒计时
				ShowTimerUtils.getInstence().showTimer(getVerifyCodeTextView, getPageContext());
				break;
			case HandlerUtils.ERROR_MESSAGE:
				switch (msg.arg1) {
					// An arg1 of -1 shows the generic network error string. Any other value shows
					// the server's msg text carried in msg.obj.
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
		}
	}
}
