/*
 * Shows a paged list of one user's topics and lets the owner delete topics or publish new ones.
 * With no "userid" extra it lists the signed-in user's own topics, enables delete in the adapter
 * and turns the top bar's more button into a publish button. With the extra it lists that user's
 * topics without delete. A delete runs on a background thread and posts SHAN_CHU to the handler; a
 * successful delete reloads the list from page 1.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.autoparts.adapter.HuDongFaBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动模块（我的圈子）
 */
public class WoDeQuanZiActivity extends BaseListViewActivity<HuaTiModel> implements PingLunAdapterClicklistener {

	private Context context;
	private HuDongFaBiaoAdapter adapter;
	/**
	 * Index into the page data of the topic last tapped or chosen for deletion.
	 */
	private int posi;
	/**
	 * True when viewing one's own topics; passed to the adapter to allow delete.
	 */
	private boolean shan;
	private String userid;
	/**
	 * Used both as the request code for the publish screen and as the handler message for a delete
	 * result.
	 */
	private final int SHAN_CHU = 114;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.wo_de_quan_zi);
		context = getPageContext();
		if (!TextUtils.isEmpty(getIntent().getStringExtra("userid"))) {
			userid = getIntent().getStringExtra("userid");
			shan = false;
		} else {
			shan = true;
			userid = UserInfoUtils.getUserId(context);

			HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
			TextView listTextView = manager.getMoreTextView();
			listTextView.setTextSize(14);
			listTextView.setText(getString(R.string.fa_bu));// 发布按钮
			listTextView.setTextColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
			manager.getMoreLayout().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FaBuHuaTIActivity.class);
					startActivityForResult(intent, SHAN_CHU);
				}
			});
		}
	}

	@Override
	public void initValues() {
		super.initValues();
		getListView().setDividerHeight(HHDensityUtils.dip2px(context, 10));
	}

	@Override
	protected void addListViewHeader() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload depends on the result code set by the child screen: 114 or 122. With no list
		// view the page is loaded directly; otherwise a manual refresh starts from page 1.
		switch (resultCode) {
		case SHAN_CHU:
			if (getListView() == null) {
				mPageIndex = 1;
				onPageLoad();
			} else {
				mPageIndex = 1;
				getListView().onManualRefresh();
			}
			break;

		case 122:
			if (getListView() == null) {
				onPageLoad();
			} else {
				mPageIndex = 1;
				getListView().onManualRefresh();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onShareFinishListener(int type, int state) {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {

	}

	@Override
	protected List<HuaTiModel> getListDataInThread(int pageIndex) {
		String listJson = HuDongShuJuGuanLi.mytopiclist(pageIndex + "", userid);
		// code and message are shared fields; message is read only when the code is not -1.
		code = JsonParse.getResponceCode(listJson);
		if (code != -1) {
			message = JsonParse.getParamInfo(listJson, "msg");
		}
		if (code == 100) {

			// Only code 100 yields rows, parsed from the "result" field; any other code returns
			// null.
			return HHModelUtils.getModelList("code", "result", HuaTiModel.class, listJson, true);
		}
		return null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<HuaTiModel> list) {
		adapter = new HuDongFaBiaoAdapter(context, list, null, shan);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.LIST_PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on header rows, or on rows past the data such as a footer, are ignored; with one
		// header and 10 items, positions 1 to 10 are accepted.
		if (position < getListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		posi = position - getListView().getHeaderViewsCount();
		boolean login = UserInfoUtils.isLogin(context);
		// Opening the details needs a sign-in; the detail screen starts with request code 122.
		if (login) {
			Intent intent = new Intent(context, HuaTiXiangQingActivity.class);
			intent.putExtra("id", getPageDataList().get(posi).getTopic_id());
			startActivityForResult(intent, 122);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onAdapterClick(int position, int type) {
		posi = position;
		// The adapter's position is used directly as an index into the page data.
		showDeleteDialog(getPageDataList().get(position).getTopic_id());
	}

	/**
	 * 删除话题对话框
	 */
	private void showDeleteDialog(final String id) {
		DialogUtils.showOptionDialog(context, getString(R.string.que_ding_shan_chu_hua_ti), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				deletetopicinfo(id);
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 话题删除
	 */
	private void deletetopicinfo(final String id) {
		HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = HuDongShuJuGuanLi.deletetopicinfo(id);
				int responceCode = JsonParse.getResponceCode(json);
				// 取提示信息
				if (responceCode != -1) {
					// Stored in the shared field so processHandlerMsg can show it when the delete
					// fails.
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = SHAN_CHU;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SHAN_CHU:
			switch (msg.arg1) {
			// A code of -1 is shown as a network error, 100 reloads the list from page 1, and
			// other codes show the server's message.
			case -1:
				HHTipUtils.getInstance().showToast(context, R.string.net_error);
				break;
			case 100:
				if (getListView() == null) {
					mPageIndex = 1;
					onPageLoad();
				} else {
					mPageIndex = 1;
					getListView().onManualRefresh();
				}
				break;
			default:
				HHTipUtils.getInstance().showToast(context, message);
				break;
			}

			break;

		default:
			break;
		}
	}
}
