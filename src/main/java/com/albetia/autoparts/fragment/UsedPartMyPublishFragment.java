/*
 * Lists the current user's published used parts page by page, filtered by the "type" argument, and
 * lets the user open an entry, toggle its sale state or delete it. Paging runs through
 * HHBaseListViewFragement, which calls getListDataInThread with a page index and binds the
 * returned models through instanceAdapter. A long press opens an option dialog. The chosen action
 * runs its server call on a new thread, and the result comes back as a Message that
 * processHandlerMsg handles on the handler thread, where it updates the list. The list reloads
 * whenever the page becomes visible and on each resume after the first.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedPartListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.UsedPartListModel;
import com.albetia.autoparts.ui.UsedPartDetailActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.huilian365.autoparts.R;

import java.util.List;

public class UsedPartMyPublishFragment extends
		HHBaseListViewFragement<UsedPartListModel> implements
		AdapterView.OnItemLongClickListener {
	/**
	 * Kept so that processHandlerMsg can call notifyDataSetChanged after it toggles a row's sale
	 * state in place.
	 */
	private UsedPartListAdapter adapter;
	/**
	 * Message.what codes for worker results; they must differ from each other and from
	 * HandlerUtils.ERROR_MESSAGE so processHandlerMsg can tell them apart.
	 */
	private static final int DELETE = 0;
	private final int CHAGE_STATE = 112;
	/**
	 * Makes the first onResume skip onRefresh; every later resume reloads the list.
	 */
	private boolean isFirst = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getPageListView is null until the view exists, so a visibility change that arrives
		// earlier does not trigger a refresh.
		if (isVisibleToUser && this.getPageListView() != null) {
			onRefresh();
		}
	}

	public void onResume() {
		super.onResume();
		if (!isFirst)
			onRefresh();
		isFirst = false;
	}

	@Override
	protected void loadActivityInfo() {
		this.getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UsedPartListModel> getListDataInThread(int pageIndex) {
		// 获取我的发布的二手配件
		String userId = UserInfoUtils.getUserId(getPageContext());
		// getArguments must have been set, or this throws; the "type" value goes to the server
		// query unchanged.
		String type = getArguments().getString("type");
		String json = ZsjDataManager
				.getMyUsedPartList(userId, type, pageIndex);
		return HHModelUtils.getModelList("code", "result",
				UsedPartListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedPartListModel> list) {
		adapter = new UsedPartListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void initListeners() {
		this.getPageListView().setOnItemLongClickListener(this);
		this.getPageListView().setOnItemClickListener(this);

	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	/**
	 * 跳转二手配件详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Positions count list headers, so only data rows are accepted: with 1 header and 5 items,
		// positions 1 to 5 map to indexes 0 to 4, while 0 and 6 are ignored.
		if (position >= this.getPageListView().getHeaderViewsCount()
				&& position <= this.getPageDataList().size() - 1
						+ this.getPageListView().getHeaderViewsCount()) {
			int posi = position - this.getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(this.getPageContext(),
					UsedPartDetailActivity.class);
			intent.putExtra("title", getPageDataList().get(posi)
					.getProduct_name());
			intent.putExtra("used_part_id", getPageDataList().get(posi)
					.getUsed_part_id());
			intent.putExtra("from", "1");
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Uses the same bounds as onItemClick; returning false leaves a long press on a header or
		// footer unconsumed.
		if (position < this.getPageListView().getHeaderViewsCount()
				|| position > this.getPageDataList().size() - 1
						+ this.getPageListView().getHeaderViewsCount())
			return false;
		int posi = position - this.getPageListView().getHeaderViewsCount();
		showDialog(posi);
		return true;
	}

	private void showDialog(final int position) {
		// 给出是否“撤”或 “删除”的选择dialog
		int id;
		// A row whose is_sale is "0" gets one option array and any other value, null included,
		// gets the other. In both, choice 0 changes the state and any other choice deletes.
		if ("0".equals(getPageDataList().get(position).getIs_sale())) {
			id = R.array.yi_shou_chu;
		} else {
			id = R.array.zheng_zai_chu_shou;
		}
		DialogUtils.showOperDialog(getPageContext(), id, new ItemClickListener() {

			@Override
			public void onItemClick(int posi) {

				if (posi == 0) {
					chageState(position);

				} else {
					deleteHotel(position);
				}
			}
		});
	}

	private void deleteHotel(final int position) {
		new Thread(new Runnable() {
			public void run() {
				// Reads the list on the worker thread at the index captured when the dialog was
				// shown, so the entry must still sit at that index.
				String json = ZsjDataManager.deleteUsedPart(getPageDataList()
						.get(position).getUsed_part_id());
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				// 100 is the success code. Success posts the server message and position as
				// DELETE, and any other code goes out through HandlerUtils as an error message.
				if (100 == code) {
					Message msg1 = new Message();
					msg1.what = DELETE;
					msg1.obj = msg;
					msg1.arg1 = position;
					sendHandlerMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();

	}

	private void chageState(final int position) {
		// processHandlerMsg dismisses the progress dialog for every message it receives, which
		// ends this dialog too.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.hh_loading);
		new Thread(new Runnable() {
			public void run() {
				// 发送之前把相应数据读出来
				String json = ZhaoPinShuJuGuanLi.updatesalestate(
						getPageDataList().get(position).getUsed_part_id(), "3");
				// 获取code
				int code = JsonParse.getResponceCode(json);
				Message msg = getHandler().obtainMessage();
				msg.what = CHAGE_STATE;
				msg.arg1 = code;
				// -1 means the request got no reply, so no "msg" field is read; the handler shows
				// the network error string for it.
				if (code != -1) {
					msg.obj = JsonParse.getParamInfo(json, "msg");
				}
				// The row index goes in arg2 so the handler flips is_sale on the same row.
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DELETE:
			// After a delete, the list reloads from page 1 instead of removing the row locally.
			setPageIndex(1);
			onPageLoad();
			break;
		case CHAGE_STATE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				// Flips is_sale locally instead of reloading: "0" becomes "1" and any other value
				// becomes "0".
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
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
			}
		default:
			break;
		}
	}

}
