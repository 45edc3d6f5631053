/*
 * Lists the used cars the signed-in user has published, one page at a time, and offers two actions
 * per row through a long-press menu: toggling the sale state and deleting the car. Pages come from
 * ZsjDataManager.getMyUsedCarList with the user id and the "type" argument. Both actions call the
 * server on a new thread and return through the fragment's handler. There, processHandlerMsg
 * dismisses the progress dialog, shows the server's text, and then either flips the row's is_sale
 * flag or reloads from page 1. The list refreshes when it becomes visible and on each resume after
 * the first.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedCarListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.UsedCarListModel;
import com.albetia.autoparts.ui.UsedCarDetailActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.huilian365.autoparts.R;

import java.util.List;

public class UsedCarMyPublishFragment extends
		HHBaseListViewFragement<UsedCarListModel> implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Only the first onResume skips the refresh; every later one reloads the list.
	 */
	private boolean isFirst = true;
	private UsedCarListAdapter adapter;
	/**
	 * What value for a successful delete; it must differ from CHAGE_STATE (0x70) and
	 * HandlerUtils.ERROR_MESSAGE for the switch to compile.
	 */
	private static final int DELETE = 0x00;
	/**
	 * What value for a sale-state reply, whose arg1 holds the response code and arg2 the row
	 * index.
	 */
	private final int CHAGE_STATE = 0x70;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getPageListView() != null) {
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst) {
			onRefresh();
		}
		isFirst = false;
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UsedCarListModel> getListDataInThread(int pageIndex) {
		Class<UsedCarListModel> c = UsedCarListModel.class;
		String userId = UserInfoUtils.getUserId(getPageContext());
		// The fragment needs an arguments bundle carrying "type", and the value goes to the server
		// unchanged.
		String type = getArguments().getString("type");
		String result = ZsjDataManager.getMyUsedCarList(userId, type, pageIndex);
		return HHModelUtils.getModelList("code", "result", c, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedCarListModel> list) {
		// Held in the field so processHandlerMsg can redraw after the sale flag is flipped.
		adapter = new UsedCarListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void initListeners() {
		// Both listeners are set here without calling super.initListeners, so item clicks work
		// only because of this first call.
		getPageListView().setOnItemClickListener(this);
		getPageListView().setOnItemLongClickListener(this);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(),
					UsedCarDetailActivity.class);
			intent.putExtra("title", getPageDataList().get(posi)
					.getUsed_car_name());
			intent.putExtra("used_car_id", getPageDataList().get(posi)
					.getUsed_car_id());
			// Unlike the collect lists, this screen also passes "from" set to "1" to the detail
			// activity.
			intent.putExtra("from", "1");
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {
			final int posi = position - getPageListView().getHeaderViewsCount();
			// The long press opens the action menu for that row and consumes the event.
			showDialog(posi);
			return true;
		}
		return false;
	}

	private void showDialog(final int position) {
		// The menu's string array depends on the row: is_sale "0" picks R.array.yi_shou_chu, and
		// any other value, null included, picks R.array.zheng_zai_chu_shou.
		int array = 0;
		if ("0".equals(getPageDataList().get(position).getIs_sale())) {
			array = R.array.yi_shou_chu;
		} else {
			array = R.array.zheng_zai_chu_shou;
		}
		DialogUtils.showOperDialog(getPageContext(), array,
				new ItemClickListener() {
					@Override
					public void onItemClick(int posi) {
						// Item 0 changes the sale state, and every other item index deletes the
						// car.
						if (posi == 0) {
							chageState(position);
						} else {
							// 删除
							deleteHotel(position);
						}
					}
				});
	}

	// 删除二手车
	private void deleteHotel(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The car id is read from the list by index on this worker thread, at the moment
				// the request is made.
				String result = ZsjDataManager.deleteUsedCar(getPageDataList()
						.get(position).getUsed_car_id());
				int code = JsonParse.getResponceCode(result);
				String hint = JsonParse.getParamInfo(result, "msg");
				// Only code 100 counts as deleted; the server text and row index go back in a
				// DELETE message.
				if (code == 100) {
					Message msg = new Message();
					msg.what = DELETE;
					msg.obj = hint;
					msg.arg1 = position;
					sendHandlerMessage(msg);
				} else {
					// Any other code goes out as an error message, handled by the ERROR_MESSAGE
					// branch.
					HandlerUtils
							.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}

	private void chageState(final int position) {
		// The progress dialog stays up until processHandlerMsg dismisses it on the next handled
		// message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends "2" as the new state for the row's car id, whatever its current is_sale
				// value is.
				String data = ZhaoPinShuJuGuanLi.updatesalestate(getPageDataList().get(position).getUsed_car_id(), "2");
				int i = JsonParse.getResponceCode(data);
				Message msg = getHandler().obtainMessage();
				msg.what = CHAGE_STATE;
				msg.arg1 = i;
				// When the code is -1, obj stays unset, and processHandlerMsg shows a string
				// resource instead of reading it.
				if (i != -1) {
					msg.obj = JsonParse.getParamInfo(data, "msg");
				}
				// arg2 carries the row index so the reply can find the row to flip.
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every handled message dismisses the progress dialog, including messages from the delete
		// path, which never opened one.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case CHAGE_STATE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				// On success the flag is toggled locally: "0" becomes "1", and "1" or any other
				// value becomes "0". The row updates without a reload.
				if ("0".equals(getPageDataList().get(msg.arg2).getIs_sale())) {
					getPageDataList().get(msg.arg2).setIs_sale("1");
				} else {
					getPageDataList().get(msg.arg2).setIs_sale("0");
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;
			}
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// Code -1 here shows the library's network-error string, not the app's
			// R.string.net_error used for sale-state replies.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		case DELETE:
			// After a delete the list is reloaded from page 1 instead of dropping the row in
			// place, so paging starts over.
			setPageIndex(1);
			onPageLoad();
			break;
		}
	}
}
