/*
 * Shows a paged list of the current user's collected merchants, filtered by a type, a merchant
 * type id and a class id taken from the launching intent, and lets a logged-in user phone a
 * merchant. The base activity asks getListDataInThread for each page and wraps the rows in a
 * ShopAdapter, which sends row button taps back through adapterViewClick. A tap shows a confirm
 * dialog, with a number picker first when the contact field holds several comma-separated numbers.
 * Confirming registers a call-state listener, starts the call, and reports it to the server
 * through addCall unless the listener answers "cancel". Whether the listener is registered is kept
 * in telephonyManager; it is unregistered after each report, on "cancel", and in onDestroy.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ShopAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.MerchantModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

public class ShopCollectListActivity extends HHBaseRefreshListViewActivity<MerchantModel> implements AdapterViewClickListener {

	/**
	 * Non-null exactly while the call-state listener is registered; initTelephonyManager and
	 * cancelTelephonyManager use it as that flag.
	 */
	private TelephonyManager telephonyManager;//拨号监听器
	/**
	 * Obtained from PhoneUtils.getInstance() on registration; its callback is replaced each time a
	 * call is confirmed.
	 */
	private PhoneUtils phoneListener;//电话状态监听器
	private String type = "";
	private String merchant_type_id="0";
	private String merchant_class_id="0";
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.shop_list);
		type=getIntent().getStringExtra("type");
		merchant_type_id=getIntent().getStringExtra("typeId");
		merchant_class_id=getIntent().getStringExtra("clazzId");
		// Missing or empty extras fall back to "0", so with no "typeId" extra the request is sent
		// with merchant_type_id "0".
		type=TextUtils.isEmpty(type)?"0":type;
		merchant_type_id=TextUtils.isEmpty(merchant_type_id)?"0":merchant_type_id;
		merchant_class_id=TextUtils.isEmpty(merchant_class_id)?"0":merchant_class_id;
	}

	@Override
	protected List<MerchantModel> getListDataInThread(int pageIndex) {
		// Coordinates come from stored user info under the keys "lo" and "la" and go into the
		// request as stored.
		String longitude = UserInfoUtils.getUserInfo(getPageContext(),
				"lo");
		String latitude = UserInfoUtils
				.getUserInfo(getPageContext(), "la");

		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = ShopDataManger.getCollectShopList(userId, type, longitude, latitude, merchant_type_id, merchant_class_id, pageIndex);
		// The rows are parsed from the response's "result" field as a list of MerchantModel.
		return HHModelUtils.getModelList("code", "result", MerchantModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MerchantModel> list) {
		// Passing this as the AdapterViewClickListener is how the adapter's row buttons reach
		// adapterViewClick.
		return new ShopAdapter(getPageContext(), list,this);
	}

	@Override
	public void onDestroy() {
		// Unregisters the call-state listener before the activity goes away, so it is not left
		// listening for this page.
		cancelTelephonyManager();
		super.onDestroy();
	}

	@Override
	public void adapterViewClick(int position, View v) {
		HHLog.i("xiao", "adapterViewClick=="+position);
		// Users who are not logged in are sent to LoginActivity instead of getting a call dialog.
		if(UserInfoUtils.isLogin(getPageContext())){
			final MerchantModel shopModel = getPageDataList().get(position);
			// The contact field is split on commas, so "111,222" gives two entries and takes the
			// picker branch, while a value without a comma goes straight to the confirm dialog.
			final String [] calls=shopModel.getContact_number().split("\\,");
			if (calls.length<=1) {
				DialogUtils.showOptionDialog(getPageContext(), String.format(getPageContext().getString(R.string.sure_to_call),calls[0]),
						new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog,View v) {
								// The listener is registered before the call starts so it sees
								// this call's state changes; if it is already registered, this
								// does nothing.
								initTelephonyManager();
								// 设置监听器
								phoneListener
										.callBack(new BaseCallBack() {
											@Override
											public void callBack(String result) {
												// "cancel" only unregisters the listener; any other
												// result is passed to addCall as the call time.
												if ("cancel".equals(result)) {
													cancelTelephonyManager();
												} else {
													addCall(calls[0], shopModel.getUser_id(), result);
												}
											}
										});
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which needs the CALL_PHONE permission.
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ calls[0]));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								dialog.dismiss();
							}
						},
						new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog,View v) {
								dialog.dismiss();
							}
						}, true);
			}else{
				// With several numbers, a list picker chooses one, then the same confirm-and-dial
				// flow runs for calls[posi].
				DialogUtils.showOperDialog(getPageContext(), calls, new ItemClickListener() {
					
					@Override
					public void onItemClick(final int posi) {
						DialogUtils.showOptionDialog(getPageContext(), String.format(getPageContext().getString(R.string.sure_to_call),calls[posi]), new HHDialogListener() {
							
							@Override
							public void onClick(Dialog dialog, View v) {
								initTelephonyManager();
								// 设置监听器
								phoneListener
										.callBack(new BaseCallBack() {
											@Override
											public void callBack(String result) {
												if ("cancel".equals(result)) {
													cancelTelephonyManager();
												} else {
													addCall(calls[posi], shopModel.getUser_id(), result);
												}
											}
										});
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ calls[posi]));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								dialog.dismiss();
							}
						}, new HHDialogListener() {
							
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
					}
				});
			}
		}else {
			//gotologin
			Intent intent=new Intent();
			intent.setClass(getPageContext(), LoginActivity.class);
			getPageContext().startActivity(intent);
		}
	}

	/**
	 * Reports the call on a worker thread because it makes a network request. Before that it
	 * unregisters the listener, so the next call registers it again.
	 */
	private void addCall(final String callNum,final String callId,final String callTime){
		cancelTelephonyManager();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserID(getPageContext());// 用户id
				ShopDataManger.addCall(callNum, callId, userId, callTime);
			}
		}).start();
	}
	/** 初始化拨号功能 */
	private void initTelephonyManager() {
		// The null check keeps repeated calls from registering the listener a second time.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);// 获取拨号属性值
			phoneListener = PhoneUtils.getInstance();
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/** 取消拨号功能 */
	private void cancelTelephonyManager() {
		// LISTEN_NONE unregisters the listener, and clearing the field lets the next
		// initTelephonyManager register it again; calling this twice is harmless.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
	}
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only data rows are accepted: with one header and five items, positions 1 to 5 pass and
		// map to indices 0 to 4, while the header and anything past the data are ignored.
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			Intent intent=new Intent();
			int posi=position-getPageListView().getHeaderViewsCount();
			intent.setClass(getPageContext(), ShopDetailActivity.class);
			// The detail screen is keyed by the merchant's user id, passed as "id".
			intent.putExtra("id", getPageDataList().get(posi).getUser_id());
			startActivity(intent);
		}
	}

	
}
