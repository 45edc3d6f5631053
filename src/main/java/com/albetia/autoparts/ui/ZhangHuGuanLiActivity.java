/*
 * Shows the user's accounts as a paged list and lets the user add, delete or set one as the
 * default. When opened with the "xuan" extra set to true, tapping an account returns it to the
 * caller. getListDataInThread loads each page on a worker thread. Delete and set-default each
 * start a new thread that posts a Message with the response code in arg1 and the list index in
 * arg2, and processHandlerMsg then updates the list. The inherited code and message fields are
 * written by worker threads and read by the handler and onActivityResult. The mo field holds an
 * index set through moRen, which processHandlerMsg uses to clear the old default flag.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.autoparts.adapter.ZhangHuAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.ZhangHuModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理
 */
public class ZhangHuGuanLiActivity extends BaseListViewActivity<ZhangHuModel>{
	
	/**
	 * Set in loadActivityInfo before any list, delete or default request reads it.
	 */
	private String userid;
	
	private ZhangHuAdapter adapter;
	
	private static final int DETELE=113;
	
	private static final int MO_REN=114;
	
	/**
	 * When true, a tap on an item returns that account instead of doing nothing, and the adapter
	 * also receives this flag.
	 */
	private boolean xuan;
	
	/**
	 * List index recorded through moRen, or -1 for none; a successful set-default writes "0" to
	 * the item at this index before marking the new one.
	 */
	private int mo=-1;
	
	
	@Override
	protected void loadActivityInfo() {
		setPageTitle(getString(R.string.wo_de_zhang_hu));
		userid=UserInfoUtils.getUserId(getPageContext());
		HHDefaultTopViewManager topManager=(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView addText = topManager.getMoreTextView();
		addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bai_jia_hao, 0, 0, 0);
		addText.setPadding(0, 0, 10, 0);
		addText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getPageContext(),TianJiaZhangHuActivity.class);
				// Request code 111; onActivityResult checks for result code 111, not this request
				// code.
				startActivityForResult(intent,111);
			}
		});
		xuan=getIntent().getBooleanExtra("xuan", false);
	}

	@Override
	protected void addListViewHeader() {
	}

	@Override
	protected void onShareFinishListener(int parment, int value) {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imageList) {

	}

	/**
	 * 获取分页列表数据
	 * 
	 * @param page
	 *            页数
	 * @return 分页列表数据
	 */
	protected List<ZhangHuModel> getListDataInThread(int page) {
		String json = LydDataManager.myaccountlist(userid, page+"");
		// Code and msg go into inherited fields so the handler can show message and
		// onActivityResult can check whether the last load succeeded; -1 is shown elsewhere as a
		// network error, so msg is only read for other codes.
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		// Only code 100 yields a list; any other code returns null.
		if (code == 100) {
			List<ZhangHuModel> list = HHModelUtils.getModelList("code", "result",
					ZhangHuModel.class, json, true);
			return list;
		} else {
			return null;
		}
	}

	/**
	 * 初始化适配器并返回
	 * 
	 * @param list
	 *            适配器数据源
	 * @return 适配器对象
	 */
	protected BaseAdapter instanceAdapter(List<ZhangHuModel> list) {
		// Kept in a field because processHandlerMsg notifies it after deletes and default changes.
		adapter=new ZhangHuAdapter(getPageContext(), list, this,xuan);
		return adapter;
	}
	
	public void moRen(int posi){
		mo=posi;
	}

	
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Drops taps on headers or past the data. With 1 header and 3 items, positions 1 to 3 are
		// valid and map to indexes 0 to 2; position 0 and position 4 (greater than 3-1+1) return
		// early.
		if (position < getListView().getHeaderViewsCount()
				|| position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		final int posi=position-getListView().getHeaderViewsCount();
		if (xuan) {
			Intent intent=new Intent();
			// The model is cast to Serializable for the extra, and result code 112 tells the
			// caller an account was chosen.
			intent.putExtra("model", (Serializable) getPageDataList().get(posi));
			setResult(112, intent);
			finish();
		}
		
	}
	
	
	public void sheZhiMoRen(int position){
		// The id is read on the calling thread before the worker starts, and the index travels to
		// the handler in arg2.
		final String id=getPageDataList().get(position).getUser_account_id();
		final int posi=position;
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {

				String json = LydDataManager.setdefaultaccount(id);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message handlerMsg = getHandler().obtainMessage();
				handlerMsg.what = MO_REN;
				handlerMsg.arg1 = code;
				handlerMsg.arg2 = posi;
				sendHandlerMessage(handlerMsg);
			}
		}).start();
	}
	
	public void showDeleteDialog(final int position){
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.que_ding_sha_chu), new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				shaChu(position);
			}
		}, new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}
	
	/**
	 * Same flow as sheZhiMoRen, but sends DETELE and also passes the user id to the request.
	 */
	public void shaChu(final int posi){
		final String id=getPageDataList().get(posi).getUser_account_id();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {

				String json = LydDataManager.deluseraccount(id,userid);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message handlerMsg = getHandler().obtainMessage();
				handlerMsg.what = DETELE;
				handlerMsg.arg1 = code;
				handlerMsg.arg2 = posi;
				sendHandlerMessage(handlerMsg);
			}
		}).start();
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case DETELE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
				case 100:
					HHTipUtils.getInstance().showToast(getPageContext(), message);
					// Resetting mo when the default item itself is removed means a later
					// set-default does not clear the flag on whatever item slides into that index.
					if (msg.arg2==mo) {
						mo=-1;
					}
					// arg2 is the index captured when the delete began, so the list must not have
					// changed in between.
					getPageDataList().remove(msg.arg2);
					if (getPageDataList().size() > 0) {
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
						// An emptied list switches the page to the no-data state.
						changeLoadState(HHLoadState.NODATA);
					}
					break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), message);
				break;
			}
			break;
		case MO_REN:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
				case 100:
					HHTipUtils.getInstance().showToast(getPageContext(), message);
					// Example: with mo 0 and arg2 2, item 0 becomes "0" and item 2 becomes "1";
					// with mo -1, only item 2 changes.
					if (mo!=-1) {
						getPageDataList().get(mo).setIs_default("0");
					}
					getPageDataList().get(msg.arg2).setIs_default("1");
					adapter.notifyDataSetChanged();
					break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), message);
				break;
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==111) {
			// If the last load failed on the first page, the whole page is loaded again; otherwise
			// the list triggers a manual refresh to show the added account.
			if (code!=100&&mPageIndex==1) {
				onPageLoad();
			}else {
				getListView().onManualRefresh();
			}
		}
	}
}
