/*
 * Shows the signed-in user's collected used parts page by page and lets a long press remove one
 * from the collection. ZsjDataManager.getMyCollectUsedPartList supplies each page for the user id
 * and the "type" argument, and the result is parsed into UsedPartListModel rows. Confirming the
 * dialog starts a worker thread that calls ShopDataManger.collect, then queues the row removal on
 * the fragment's handler, followed by a DEL_COLLECT message. processHandlerMsg toasts the reply
 * and either redraws the list or shows the no-data state. Visibility changes and every resume
 * after the first reload the list.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedPartListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedPartListModel;
import com.albetia.autoparts.ui.UsedPartDetailActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.List;

public class UsedPartMyCollectFragment extends
		HHBaseListViewFragement<UsedPartListModel> implements
		AdapterView.OnItemLongClickListener {
	/**
	 * Only the first onResume skips the refresh.
	 */
	private boolean isFirst = true;
	/**
	 * Set by instanceAdapter and used to redraw after a cancellation; it is null until the base
	 * class creates it.
	 */
	private UsedPartListAdapter adapter;
	/**
	 * What value for a cancelled collection; it must stay different from
	 * HandlerUtils.ERROR_MESSAGE for the switch in processHandlerMsg to compile.
	 */
	private static final int DEL_COLLECT = 0x00;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// No refresh happens before the list view exists.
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
		// Clears the inherited top layout so this fragment adds no header row.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UsedPartListModel> getListDataInThread(int pageIndex) {
		Class<UsedPartListModel> c = UsedPartListModel.class;
		String userId = UserInfoUtils.getUserId(getPageContext());
		// An arguments bundle with "type" is required; without a bundle this throws
		// NullPointerException.
		String type = getArguments().getString("type");
		String result = ZsjDataManager.getMyCollectUsedPartList(userId, type,
				pageIndex);
		return HHModelUtils.getModelList("code", "result", c, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedPartListModel> list) {
		adapter = new UsedPartListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Added after super.initListeners so the base listeners are kept.
		getPageListView().setOnItemLongClickListener(this);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// With 1 header and 4 rows, positions 1 to 4 map to rows 0 to 3, and the header and any
		// footer are skipped.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), UsedPartDetailActivity.class);
			// The detail screen is titled with the part's product name and loads by used_part_id.
			intent.putExtra("title", getPageDataList().get(posi)
					.getProduct_name());
			intent.putExtra("used_part_id", getPageDataList().get(posi).getUsed_part_id());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Bounds match onItemClick; outside them the press returns false and is not consumed.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {
			final int posi = position - getPageListView().getHeaderViewsCount();
			String content = getPageContext().getString(R.string.is_cancel_collect);
			DialogUtils.showOptionDialog(getPageContext(), content,
					new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View paramView) {
							// 删除
							deleteShops(posi);
							dialog.dismiss();
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View paramView) {
							dialog.dismiss();
						}
					}, true);
			// Returning true consumes the long press, so no item click follows.
			return true;
		}
		return false;
	}

	/**
	 * 取消收藏
	 */
	private void deleteShops(final int posi) {
		// The model object is held so that remove(model) drops the same row even if indexes shift
		// before the reply arrives.
		final UsedPartListModel model = getPageDataList().get(posi);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserID(getPageContext());
				// "2" selects the used-part collection; the car fragment passes "1". The row was
				// captured on the main thread before this thread started.
				String result = ShopDataManger.collect("2", model
						.getUsed_part_id(), userId);
				int code = JsonParse.getResponceCode(result);
				String message = JsonParse.getParamInfo(result, "msg");
				// Only code 103 counts as a cancelled collection; only then is the row removed,
				// on the main thread, before the message is handled.
				if (code == 103) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							getPageDataList().remove(model);
						}
					});
					// processHandlerMsg reads the code back from arg1 and the server text from
					// obj.
					HandlerUtils.sendHandlerMessage(getHandler(), DEL_COLLECT,
							code, message);
				}else {
					// Every other code, including a failed request, becomes an error message shown
					// as a toast.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case HandlerUtils.ERROR_MESSAGE:
			HHTipUtils.getInstance()
					.showToast(getPageContext(), (String) msg.obj);
			break;
		case DEL_COLLECT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					msg.obj.toString());
			if (msg.arg1 == 103) {
				// When the last collected part is gone, the base class switches to the NODATA
				// state instead of redrawing an empty list.
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}
}
