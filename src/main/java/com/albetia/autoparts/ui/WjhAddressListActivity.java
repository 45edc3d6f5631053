/*
 * Shows the signed-in user's shipping addresses in a refreshable list. From it the user can add,
 * edit, delete or set a default address, or, when the page is opened with the isChooseAddress
 * extra, pick one address and return it. Each server call runs on a plain thread and reports back
 * through the page handler. processHandlerMsg then closes the progress dialog and updates the list
 * or shows the server message. Add and edit open WjhAddressAddActivity for a result, and a
 * RESULT_OK reply reloads the list from page 1.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.WjhAddressListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.model.WjhAddressListModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.io.Serializable;
import java.util.List;

public class WjhAddressListActivity extends HHBaseRefreshListViewActivity<WjhAddressListModel> 
									implements View.OnClickListener, AdapterViewClickListener{
	/**
	 * Set by instanceAdapter and kept so that handler callbacks can refresh the rows after a
	 * delete.
	 */
	private WjhAddressListAdapter adapter;
	
	
	//添加收货地址码
	private static final int ADDRESS_ADD = 0;
	//编辑收货地址码
	private static final int ADDRESS_EDIT = 1;
	//删除收货地址码
	private static final int ADDRESS_DElETE = 2;
	//设置默认收货地址码
	private static final int ADDRESS_SET_DEFAULT = 3;
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.address_manager);
		// The top bar's "more" slot is relabelled as the add button, and onClick handles its tap.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getMoreTextView().setText(R.string.tian_jia);
		manager.getMoreLayout().setOnClickListener(this);
	}
	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected List<WjhAddressListModel> getListDataInThread(int pageIndex) {
		String user_info = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String addressList = MellDataManger.getAddressList(user_info);
		List<WjhAddressListModel> model = HHModelUtils.getModelList("code", "result", WjhAddressListModel.class, addressList, true);
		return model;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhAddressListModel> list) {
		// The same extra is read again in onItemClick; here it only tells the adapter that the
		// list is in picking mode.
		boolean isChoose = getIntent().getBooleanExtra("isChooseAddress", false);
		adapter = new WjhAddressListAdapter(getPageContext(), list, isChoose);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	/**
	 * Asks for confirmation before deleting. Both buttons close the dialog, but only the first one
	 * goes on to deleteAddress.
	 */
	private void deleteDialog(final int position){
		DialogUtils.showOptionDialog(getPageContext(),getPageContext().getString(R.string.is_del), new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				deleteAddress(position);
			}
		}, new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}
	private void deleteAddress(final int position){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// position is the adapter position taken from adapterViewClick, used directly as
				// an index into the page data.
				String address_id = getPageDataList().get(position).getId();
				String data = MellDataManger.deleteAddress(address_id);
				int code = JsonParse.getResponceCode(data);
				String msg = JsonParse.getParamInfo(data, "msg");
				// 100 is the success code. The row removal is posted to the handler before the
				// ADDRESS_DElETE message is sent, so the empty-list check in processHandlerMsg
				// sees the list without the deleted row.
				if (code == 100) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							getPageDataList().remove(position);
							adapter.notifyDataSetChanged();
						}
					});
					HandlerUtils.sendHandlerMessage(getHandler(), ADDRESS_DElETE, code, msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}
	private void setDefaultAddress(final int position){
		// Both ids are read on the UI thread before the worker starts, and only the worker touches
		// the network.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String addressId = getPageDataList().get(position).getId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.operting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String setDefaultAddress = MellDataManger.setDefaultAddress(userId, addressId);
				int code = JsonParse.getResponceCode(setDefaultAddress);
				String msg = JsonParse.getParamInfo(setDefaultAddress, "msg");
				// On success the local list is not edited; the ADDRESS_SET_DEFAULT branch of
				// processHandlerMsg resets the page instead.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), ADDRESS_SET_DEFAULT, code, msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add or edit changes nothing. Both request codes reset to page 1 so that the
		// list is rebuilt from the server.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDRESS_ADD:
				setPageIndex(1);
				onPageLoad();
				break;
			case ADDRESS_EDIT:
				setPageIndex(1);
				onPageLoad();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isChoose = getIntent().getBooleanExtra("isChooseAddress", false);
		// Without the extra, a row tap does nothing; the edit, delete and default actions come
		// through adapterViewClick.
		if (isChoose) {
			Intent intent = new Intent();
			// Positions from onItemClick count the list's header views. For example, with one
			// header, a tap at position 3 returns data item 2.
			intent.putExtra("model", (Serializable)this.getPageDataList().get(position-getPageListView().getHeaderViewsCount()));
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}
	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		//设置默认
		case R.id.tv_address_default:
			setDefaultAddress(position);
			break;
		//编辑
		case R.id.tv_address_edit:
			Intent intent = new Intent(getPageContext(),WjhAddressAddActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("id", getPageDataList().get(position).getId());
			startActivityForResult(intent, ADDRESS_EDIT);
			break;
		//删除
		case R.id.tv_address_del:
			deleteDialog(position);
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(),WjhAddressAddActivity.class);
			startActivityForResult(intent, ADDRESS_ADD);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is closed for every message, including errors, so each worker needs
		// only one reply.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADDRESS_DElETE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			adapter.notifyDataSetChanged();
			// When the last address has been deleted, the page switches to its no-data state.
			if (getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
			//设置默认成功
		case ADDRESS_SET_DEFAULT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			setPageIndex(1);
			// The page goes back to page 1 in the loading state so that the list is fetched again
			// with the new default.
			changeLoadState(HHLoadState.LOADING);
			break;
		case HandlerUtils.ERROR_MESSAGE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		default:
			break;
		}
	}

}
