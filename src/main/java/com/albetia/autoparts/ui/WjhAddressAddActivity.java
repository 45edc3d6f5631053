/*
 * Lets the user add a new delivery address or edit an existing one, chosen by the isEdit extra. In
 * edit mode, onPageLoad fetches the address named by the id extra on a worker thread and fills the
 * form and the stored region ids when the code is 100; in add mode the form starts empty. The
 * top-bar save button validates the fields and posts an add or edit request on a worker thread.
 * The region picker and the default toggle feed provinceId, cityId, districtId and isDefault,
 * which both requests send. Each result returns to processHandlerMsg, which closes the screen with
 * RESULT_OK on success.
 */
package com.albetia.autoparts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.WjhAddressListModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 地址添加页面
 * 
 */
public class WjhAddressAddActivity extends HHBaseDataActivity implements View.OnClickListener {

	private TextView moreBaseTextView;
	private EditText consigneeEditText, detailEditText, telEditText;
	private TextView addressTextView;
	private TextView defaultTextView;
	/**
	 * Filled either from the loaded address or from the region picker's result; cityId stays null
	 * until one of these runs, and saving is blocked while it is empty.
	 */
	private String provinceId, cityId, districtId;
	/**
	 * Sent with both add and edit; it is toggled by the default row and set from is_default when
	 * editing.
	 */
	private boolean isDefault = false;
	/**
	 * ADD_ADDRESS, EDIT_ADDRESS and GET_ADDRESS_DETAILS are handler what codes, while
	 * GET_REGION_DATA is the request code for the region picker.
	 */
	private static final int ADD_ADDRESS = 0;
	private static final int GET_REGION_DATA = 1;
	private static final int EDIT_ADDRESS = 2;
	private static final int GET_ADDRESS_DETAILS = 3;

	private WjhAddressListModel model;
	@Override
	public boolean initOnCreate() {
		// Add mode marks loading done at once and returns true; edit mode returns false and leaves
		// the load state for the detail request to set.
		boolean isLoading = false;
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			setPageTitle(R.string.address_edit);
		} else {
			setPageTitle(R.string.address_add);
			changeLoadState(HHLoadState.SUCCESS);
			isLoading = true;
		}

		return isLoading;
	}

	@Override
	public void onPageLoad() {
		getAddressDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_address_add, null);
		consigneeEditText = (EditText) getViewByID(view, R.id.et_address_add_user);
		addressTextView = (TextView) getViewByID(view, R.id.tv_address_select);
		detailEditText = (EditText) getViewByID(view, R.id.et_address_detail);
		telEditText = (EditText) getViewByID(view, R.id.et_address_add_phone);
		defaultTextView = (TextView) getViewByID(view, R.id.tv_address_default);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		moreBaseTextView = manager.getMoreTextView();
		moreBaseTextView.setText(R.string.save);
	}

	@Override
	public void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		defaultTextView.setOnClickListener(this);
	}
	
	/**
	 * 获取地址详情
	 */
	private void getAddressDetails() {
		final String id=getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData = MellDataManger.getAddressDetails(id);
				int code = JsonParse.getResponceCode(jsonData);
				// model is written on the worker thread and is read by setAddressDetails only
				// after the code-100 message reaches the handler.
				model = HHModelUtils.getModel("code", "result", WjhAddressListModel.class, jsonData, true);
				Message msg=getNewHandlerMessage();
				msg.what=GET_ADDRESS_DETAILS;
				msg.arg1=code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置地址数据
	 */
	private void setAddressDetails() {
		consigneeEditText.setText(model.getConsignee());
		telEditText.setText(model.getTelphone());
		// The label joins the three region names with no separator, the same way onActivityResult
		// builds it from the picker.
		addressTextView.setText(model.getProvince_name()+model.getCity_name()+model.getDistrict_name());
		detailEditText.setText(model.getAddress());
		provinceId = model.getProvince_id();
		cityId = model.getCity_id();
		districtId = model.getDistrict_id();
		// Only the string "1" counts as default; null or any other value leaves the flag off.
		isDefault="1".equals(model.getIs_default())?true:false;
		defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,isDefault ? R.drawable.t_default_address_select
				: R.drawable.t_default_address, 0);
	}
	
	/**
	 * 编辑地址
	 */
	private void editAddress() {
		final String id=getIntent().getStringExtra("id");
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String consignee = consigneeEditText.getText().toString().trim();
		// Checks run in the order name, phone, region, detail, and the first empty one shows its
		// toast and nothing is sent.
		if (TextUtils.isEmpty(consignee)) {
			// 没有输入姓名
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
		} else {
			final String tel = telEditText.getText().toString().trim();
			if (TextUtils.isEmpty(tel)) {
				// 没有输入联系电话
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
			} else {
				// Only cityId is checked for the region; the province and district ids are sent as
				// they stand.
				if (TextUtils.isEmpty(cityId)) {
					// 没有输入所在地
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
				} else {
					final String addressDetails = detailEditText.getText().toString().trim();
					if (TextUtils.isEmpty(addressDetails)) {
						// 没有输入详细地址
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
					} else {
						HHTipUtils.getInstance().showProgressDialog(getPageContext(),
								R.string.edit_ing);
						new Thread(new Runnable() {
							public void run() {
								// The id extra picks the address to update, and every current form
								// value is sent, including isDefault.
								String jsonData = MellDataManger.editAddressInfo(id,userId, consignee, tel,
										provinceId, cityId, districtId, addressDetails, isDefault);

								int code = JsonParse.getResponceCode(jsonData);
								Message msg=getNewHandlerMessage();
								msg.what=EDIT_ADDRESS;
								msg.arg1=code;
								sendHandlerMessage(msg);
							};
						}).start();
					}
				}
			}
		}
	}
	

	private void addAddress() {
		// Uses the same checks in the same order as editAddress, but sends no id and makes an add
		// request.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String consignee = consigneeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			// 没有输入姓名
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
		} else {
			final String tel = telEditText.getText().toString().trim();
			if (TextUtils.isEmpty(tel)) {
				// 没有输入联系电话
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
			} else {
				if (TextUtils.isEmpty(cityId)) {
					// 没有输入所在地
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
				} else {
					final String addressDetails = detailEditText.getText().toString().trim();
					if (TextUtils.isEmpty(addressDetails)) {
						// 没有输入详细地址
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
					} else {
						HHTipUtils.getInstance().showProgressDialog(getPageContext(),
								R.string.save_ing);
						new Thread(new Runnable() {
							public void run() {
								String jsonData = MellDataManger.addAddress(userId, consignee, tel, addressDetails,
										isDefault, provinceId, cityId, districtId);

								int code = JsonParse.getResponceCode(jsonData);
								String msg = JsonParse.getParamInfo(jsonData, "msg");

								// On code 100 the code and server msg go to the handler as
								// ADD_ADDRESS; other codes go through the error helper instead.
								if (code == 100) {
									HandlerUtils.sendHandlerMessage(getHandler(), ADD_ADDRESS, code, msg);
								} else {
									HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
								}

							};
						}).start();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a result other than RESULT_OK, so the previous region stays
		// untouched.
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
			case GET_REGION_DATA:
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String districtName = data.getStringExtra("districtName");
				addressTextView.setText(provinceName + cityName + districtName);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_select:
			Intent areaIntent = new Intent(getPageContext(), WjhChooseAreaActivity.class);
			// The picker starts at layer 1 with parent id "1", and its result arrives in
			// onActivityResult under GET_REGION_DATA.
			areaIntent.putExtra("layerId", 1);
			areaIntent.putExtra("pid", "1");
			startActivityForResult(areaIntent, GET_REGION_DATA);
			break;
		case R.id.tv_address_default:
			// Flips the flag and swaps the right-hand icon to match; the server sees the flag only
			// on save.
			isDefault = !isDefault;
			defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					isDefault ? R.drawable.t_default_address_select : R.drawable.t_default_address, 0);
			break;
		case R.id.hh_tv_top_more:
			// isEdit is read again from the Intent, so the same save button runs either the edit
			// or the add path.
			boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
			if (isEdit) {
				//编辑地址
				editAddress() ;
			} else {
				//新增地址
				addAddress();
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, which covers both the detail load
		// and the save requests.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_ADDRESS_DETAILS:
			switch (msg.arg1) {
			// The form is filled only on code 100, after the state turns successful.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setAddressDetails();
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				// Any code other than 100 or -1 is shown as no data rather than as a failure.
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case ADD_ADDRESS:
			// addAddress sends ADD_ADDRESS only for code 100, so this branch always reports
			// success and closes.
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_su);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case EDIT_ADDRESS:
			// Code -1 shows a network error; other codes except 100 show a generic edit failure
			// and keep the screen open.
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_fa);
				break;
			}
			break;
		default:
			break;
		}
	}
}
