/*
 * A list of discussion topics in one tab of WoDeHuDongActivity: type "1" lists the user's own
 * topics and any other type lists collected ones. Deleting goes from the adapter callback to a
 * confirmation dialog, then a background request whose result returns through the handler as
 * SHAN_CHU; success reloads the list and sends the "topic_refresh" local broadcast. The receiver
 * registered in initValues and removed in onDestroyView reloads each visible instance on that
 * broadcast. After each list load, GET_LIST_DATA pushes a total count to the host activity.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.HuDongFaBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.ui.HuaTiXiangQingActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.WoDeHuDongActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.huilian365.autoparts.R;

import java.util.List;

public class HuDongFaBiaoFragment extends BaseListViewFragment<HuaTiModel> implements PingLunAdapterClicklistener {
	private String userid, type = "";
	private Context context;
	private HuDongFaBiaoAdapter adapter;
	/**
	 * Handler message code for a delete result, kept apart from the base class's GET_LIST_DATA.
	 */
	private final int SHAN_CHU = 114;
	private IntentFilter intentFilter;
	private BroadcastReceiver localReceiver;
	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		context = getPageContext();
		userid = UserInfoUtils.getUserId(context);
		type = getArguments().getString("type");
	}

	@Override
	public void initValues() {
		super.initValues();
		getListView().setDividerHeight(HHDensityUtils.dip2px(context, 10));
		// Registered here and unregistered in onDestroyView, so the receiver lives as long as the
		// view.
		registerLocalBroadcastReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterLocalBroadcastReceiver();
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 122 is the result code checked for the detail screen opened with request code 122; the
		// list restarts at page 1, or loads directly if there is no list view.
		if (resultCode == 122) {
			mPageIndex = 1;
			if (getListView() != null) {
				getListView().onManualRefresh();
			} else {
				onPageLoad();
			}
		}
	}

	@Override
	protected List<HuaTiModel> getListDataInThread(int pageIndex) {
		String result;
		// "1" asks for the user's own topics; any other type, including the empty default, asks
		// for collected topics.
		if ("1".equals(type)) {
			result = HuDongShuJuGuanLi.mytopiclist(pageIndex + "", userid);
		} else {
			result = HuDongShuJuGuanLi.topiccollectlist(pageIndex + "", userid);
		}

		code = JsonParse.getResponceCode(result);
		if (code != -1) {
			message = JsonParse.getParamInfo(result, "msg");
		}
		List<HuaTiModel> valueList = null;
		// Other codes leave the list null and keep code for the base class and processHandlerMsg.
		if (code == 100 || code == 101) {
			valueList = HHModelUtils.getModelList("code", "result", HuaTiModel.class, result, true);
		}
		return valueList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<HuaTiModel> list) {
		// The adapter reports clicks back here and is told whether these are the user's own
		// topics.
		adapter = new HuDongFaBiaoAdapter(context, list, this, "1".equals(type));
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.LIST_PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < getListView().getHeaderViewsCount()
				|| position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
		} else {
			int posi = position - getListView().getHeaderViewsCount();
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(context, HuaTiXiangQingActivity.class);
				intent.putExtra("id", getPageDataList().get(posi).getTopic_id());
				startActivityForResult(intent, 122);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onAdapterClick(int position, int type) {
		// The position is used directly as an index into the page data with no header offset, and
		// the click type is not checked.
		showDeleteDialog(getPageDataList().get(position).getTopic_id());
	}

	private void showDeleteDialog(final String id) {
		DialogUtils.showOptionDialog(context, getString(R.string.que_ding_shan_chu_hua_ti), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						// Confirming starts the delete and closes the dialog; cancelling only
						// closes it.
						deletetopicinfo(id);
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				},true);
	}

	private void deletetopicinfo(final String id) {
		// The progress dialog opened here is closed in processHandlerMsg, which closes it for
		// every message.
		HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HuDongShuJuGuanLi.deletetopicinfo(id);
				// A local code is used so the list's code field is kept, while the shared message
				// field takes the server msg.
				int code = JsonParse.getResponceCode(result);
				if (code != -1) {
					message = JsonParse.getParamInfo(result, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = SHAN_CHU;
				// The result code travels in arg1 so the handler can branch on it on the main
				// thread.
				msg.arg1 = code;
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
			case 100:
				// After a delete this list reloads from page 1, and the broadcast lets registered
				// receivers reload too, this fragment's own receiver included when it is visible.
				mPageIndex = 1;
				if (getListView() != null) {
					getListView().onManualRefresh();
				} else {
					onPageLoad();
				}
				CommonUtils.sendLocalBroadcastReceiver(getPageContext(), "topic_refresh",null);
				break;
			// -1 shows the network error; any other code shows the server msg.
			case -1:
				HHTipUtils.getInstance().showToast(context, R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(context, message);
				break;
			}
			break;
		case GET_LIST_DATA:
			// On 100 the total comes from the first row, count for own topics into slot 0 or
			// collect_count for collected ones into slot 2; on 101 the matching slot is set to
			// "0". The host must be a WoDeHuDongActivity for the cast to work.
			if (100 == code) {
				if(type.equals("1")){
					((WoDeHuDongActivity)getActivity()).setCount(0,getPageDataList().get(0).getCount());
				}else{
					((WoDeHuDongActivity)getActivity()).setCount(2,getPageDataList().get(0).getCollect_count());
				}
				
			} else if (101 == code) {
				if(type.equals("1")){
					((WoDeHuDongActivity)getActivity()).setCount(0,"0");
				}else{
					((WoDeHuDongActivity)getActivity()).setCount(2,"0");
				}
			}
			break;
		}
	}
	private void registerLocalBroadcastReceiver() {
		// 实例化过滤器并设置要过滤的广播
		intentFilter = new IntentFilter();
		// Only the "topic_refresh" action reaches the receiver.
		intentFilter.addAction("topic_refresh");
		localReceiver = new LocalReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		// 注册本地广播监听器
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}
	private class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Instances whose user-visible hint is false ignore the broadcast and reload only when
			// one that is visible receives it.
			if (intent != null&&getUserVisibleHint()) {
				onRefresh();
			}
		}
	}
	private void unregisterLocalBroadcastReceiver() {
		// The null check lets onDestroyView run even if registration never happened.
		if (localBroadcastManager != null && localReceiver != null) {
			localBroadcastManager.unregisterReceiver(localReceiver);
		}
	}

}
