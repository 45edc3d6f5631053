/*
 * Shows the signed-in user's collected news items as a paged, refreshable list, whose pages come
 * from NewsDataManger and are parsed into NewsItemModel objects. Tapping a row opens a detail
 * screen chosen by the item's news type. A long press asks whether to cancel the collection. On
 * confirmation, collect sends the request on its own thread and reports back through the
 * fragment's handler. processHandlerMsg then clears the shared loading flag and either refreshes
 * the adapter or switches to the empty state.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.NewsAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.autoparts.ui.NewsImgInfoActivity;
import com.albetia.autoparts.ui.NewsInfoUrlActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * @资讯收藏
 */
public class NewsCollectFragment extends
		HHBaseRefreshListViewFragement<NewsItemModel> implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Message code attached to a successful cancel, so processHandlerMsg can tell it apart in its
	 * switch.
	 */
	private final int COLLECT = 1003;
	/**
	 * Set in collect before the worker starts and cleared in processHandlerMsg on any message, so
	 * a second confirm during a running request is ignored.
	 */
	private boolean loading = false;
	/**
	 * Kept from instanceAdapter so processHandlerMsg can notify it after a row is removed.
	 */
	private NewsAdapter adapter;

	@Override
	protected void loadActivityInfo() {
		// Empties the base top bar, so this list shows no header of its own.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<NewsItemModel> getListDataInThread(int pageIndex) {
		String memberId = UserInfoUtils.getUserId(getPageContext());
		String dataJson = NewsDataManger.getCollectNewList(pageIndex, memberId);
		// Reads the item list from the "result" field of the response, with "code" as the status
		// key.
		List<NewsItemModel> list = HHModelUtils
				.getModelList("code", "result", NewsItemModel.class, dataJson,
						true);
		return list;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Only the long-press listener is registered here; the rest is left to the superclass call
		// above.
		getPageListView().setOnItemLongClickListener(this);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<NewsItemModel> pageDataList) {
		adapter = new NewsAdapter(getPageContext(), pageDataList);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the list's header views, so valid rows run from headerCount to
		// headerCount + size - 1. With 1 header and 5 items, positions 1 to 5 map to items 0 to 4,
		// and positions 0 and 6 are ignored.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size()
						+ getPageListView().getHeaderViewsCount() - 1) {
			return;
		} else {
			Intent intent = new Intent();
			int posi = position - getPageListView().getHeaderViewsCount();
			NewsItemModel model = getPageDataList().get(posi);
			// Type "1" opens the video screen, "3" the image screen with only the id, and "2" or
			// "4" the URL screen. Both the video and URL screens are passed list=false, and any
			// other type does nothing.
			switch (model.getNews_type()) {
			case "1":
				intent.setClass(getPageContext(), NewsInfoVedioActivity.class);
				intent.putExtra("id", model.getNews_id());
				intent.putExtra("list", false);
				startActivity(intent);
				break;
			case "3":
				intent.setClass(getPageContext(), NewsImgInfoActivity.class);
				intent.putExtra("id", model.getNews_id());
				startActivity(intent);
				break;
			case "4":
			case "2":
				intent.setClass(getPageContext(), NewsInfoUrlActivity.class);
				intent.putExtra("id", model.getNews_id());
				intent.putExtra("list", false);
				startActivity(intent);
				break;
			default:
				break;
			}

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final int posi;
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size()
						+ getPageListView().getHeaderViewsCount() - 1) {
			// Returning true consumes the long press even on header or footer rows, so no click
			// follows it.
			return true;
		} else {
			posi = position - getPageListView().getHeaderViewsCount();
		}
		// Confirming dismisses the dialog and cancels the collection of the captured row; the
		// other button only dismisses it.
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_cancel_collect), new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();
						collect(posi);
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();
					}
				}, true);
		return true;
	}

	/**
	 * 内容收藏取消
	 */
	private void collect(final int posi) {
		if (loading) {
			return;
		} else {
			loading = true;
		}
		// The object is removed later rather than the index, so the removal does not depend on
		// positions that may have shifted meanwhile.
		final NewsItemModel model = getPageDataList().get(posi);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userIdString = UserInfoUtils.getUserInfo(
						getPageContext(), "user_id");
				// The item was looked up on the UI thread by the index captured at long press.
				String json = ShopDataManger.collect("4", model
						.getNews_id(), userIdString);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				// Code 103 means removed; the row is dropped on the UI thread, and the adapter is
				// refreshed later in processHandlerMsg.
				if (code == 103) {
					// The removal is posted before the COLLECT message is sent, so
					// processHandlerMsg checks the size of the already shortened list.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							getPageDataList().remove(model);
						}
					});
					HandlerUtils.sendHandlerMessage(getHandler(), COLLECT,
							code, msg);
				} else {
					// Any code other than 103 is passed on as an error, and its msg text is shown
					// as a toast.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Cleared for errors too, so the user can retry after a failed cancel.
		loading = false;
		switch (msg.what) {
		case HandlerUtils.ERROR_MESSAGE:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			break;
		case COLLECT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					msg.obj.toString());
			// arg1 carries the response code. If the last remaining item was removed, the size is
			// 0 and the page shows the no-data state instead of an empty list.
			if (msg.arg1 == 103) {
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

}
