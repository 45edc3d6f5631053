/*
 * Shows the merchant's photos or videos, chosen by the "type" argument, in a DragGridView, and
 * lets the user delete an item, view or play it, or send the current item order to the server.
 * Each server call runs on a new thread and posts a Message whose what code processHandlerMsg
 * dispatches on the handler thread. A GET_LIST success replaces the shared list field and rebuilds
 * the adapter around it. Deletions then remove entries from that same list, and productOrder reads
 * it to build the id string. Because the adapter's order listener is this fragment, the adapter
 * triggers productOrder.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.WjhProductManageAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.WjhDataManager;
import com.albetia.autoparts.imp.ProductOrderImp;
import com.albetia.autoparts.model.WjhProductManageListModel;
import com.albetia.autoparts.ui.VedioActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.DragGridView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhProductManagePhotoListFragment extends HHBaseDataFragment
		implements AdapterView.OnItemClickListener, ProductOrderImp {
	private DragGridView gridView;
	/**
	 * what codes dispatched in processHandlerMsg; they must differ from
	 * HandlerUtils.ERROR_MESSAGE.
	 */
	private static final int GET_LIST = 0;
	private static final int DELETE_MERCHANT_PRODUCT = 1;
	private static final int ORDER_PRODUCT = 2;
	/**
	 * Shared by the adapter, the dialog actions and productOrder. It stays null until the first
	 * GET_LIST success, so those paths rely on a completed load.
	 */
	private List<WjhProductManageListModel> list;

	@Override
	public boolean initOnCreate() {
		// Empties the base class top layout before the page is built.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public void onPageLoad() {
		// The base page load and refreshData both go through the same fetch.
		getMerchantVideoPhotoList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.wjh_fragement_product_manage_photo_list, null);
		gridView = (DragGridView) getViewByID(view, R.id.gv_fpmpl);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		getMerchantVideoPhotoList();
	}

	/**
	 * 获取列表
	 */
	private void getMerchantVideoPhotoList() {
		final String userId = UserInfoUtils.getUserId(getPageContext());
		// Read on the UI thread before the worker starts, so the thread sees only final locals.
		final String type = getArguments().getString("type");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = WjhDataManager.getMerchantVideoPhotoList(userId,
						type);
				// The parsed list is handed to the UI thread with GET_LIST, which keeps it only
				// on success.
				List<WjhProductManageListModel> newList = HHModelUtils.getModelList("code", "result",
						WjhProductManageListModel.class, json, true);
				// The code is read apart from parsing, and processHandlerMsg decides on it alone:
				// -1 fails, 100 succeeds and any other code shows no data.
				int code = JsonParse.getResponceCode(json);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_LIST;
				msg.arg1 = code;
				msg.obj = newList;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 删除商品
	 * 
	 * @param posi
	 */
	private void deleteMerchantProduct(final int posi) {
		// The id is captured before the thread starts. After success, the entry is removed by the
		// same index posi, which travels in arg2.
		final String productId = list.get(posi).getMerchant_video_id();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.deling);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = WjhDataManager
						.deleteMerchantProduct(productId);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (100 == code) {
					Message msgs = getHandler().obtainMessage();
					msgs.what = DELETE_MERCHANT_PRODUCT;
					msgs.obj = msg;
					msgs.arg2 = posi;
					sendHandlerMessage(msgs);
				} else {
					HandlerUtils
							.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 点击时 显示 删除界面
	 * 
	 * @param posi
	 *            下标
	 * */
	private void showDoDialog(final int posi) {
		final Dialog dialog = new Dialog(getPageContext(),
				R.style.albetia_dialog);
		View view = View
				.inflate(getPageContext(),
						R.layout.wjh_fragement_product_manage_list_dialog_do,
						null);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 50dp; for example, a 1080px screen at density 3.0
		// gives 1080 − 150 = 930px.
		lp.width = HHScreenUtils.getScreenWidth(getPageContext())
				- HHDensityUtils.dip2px(getPageContext(), 50);
		dialog.getWindow().setAttributes(lp);
		// The dialog is shown before its text views are filled; they come from the inflated
		// content view, so the changes still appear in the visible dialog.
		dialog.show();
		TextView firstTextView = (TextView) getViewByID(view,
				R.id.tv_fpmldd_first);
		TextView secondTextView = (TextView) getViewByID(view,
				R.id.tv_fpmldd_second);
		firstTextView.setText(R.string.del);

		// Type "1" makes the second button open the image viewer over the whole list, starting at
		// posi. Any other type makes it play the item's video in VedioActivity.
		if ("1".equals(getArguments().getString("type"))) {
			secondTextView.setText(R.string.pmplf_look_big_img);
			secondTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CommonUtils.LookBigImg(getPageContext(), list, posi);
				}
			});
		} else {
			secondTextView.setText(R.string.pmplf_play);
			secondTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(getPageContext(), VedioActivity.class);
					intent.putExtra("url", list.get(posi).getVideo_url());
					intent.putExtra("img", list.get(posi).getBig_img());
					intent.putExtra("title", list.get(posi).getVideo_desc());
					startActivity(intent);
				}
			});
		}
		firstTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteMerchantProduct(posi);
			}
		});
	}

	@Override
	public void productOrder() {
		String ids = "";
		// Joins the ids in current list order with commas: ids 7, 3 and 9 give "7,3,9", and an
		// empty list gives "". If a leading id is empty or null, the next id starts the string
		// without a comma.
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.isEmpty(ids)) {
				ids = list.get(i).getMerchant_video_id();
			} else {
				ids = ids + "," + list.get(i).getMerchant_video_id();
			}
		}
		final String orderIds = ids;
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.pmplf_ordering);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = WjhDataManager.orderMerchantProduct(orderIds,
						"1");
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				// Success only shows the server message; the list is not reloaded.
				if (100 == code) {
					Message msgs = getHandler().obtainMessage();
					msgs.what = ORDER_PRODUCT;
					msgs.obj = msg;
					sendHandlerMessage(msgs);
				} else {
					HandlerUtils
							.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showDoDialog(position);
	}

	private WjhProductManageAdapter adapter;

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog, GET_LIST included, although the fetch never
		// shows one.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_LIST:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// Unchecked cast of the list built on the worker thread; the adapter and grid
				// binding are rebuilt around it on each successful load.
				list = (List<WjhProductManageListModel>) msg.obj;
				adapter = new WjhProductManageAdapter(getPageContext(), list);
				adapter.setOrderListener(this);
				gridView.setAdapter(adapter);
				gridView.setPosi(list.size());
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case DELETE_MERCHANT_PRODUCT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// arg2 is an int, so List.remove(int) removes by index, not by object.
			list.remove(msg.arg2);
			adapter.notifyDataSetChanged();
			break;
		case ORDER_PRODUCT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			break;
		// Non-100 delete or order replies arrive here; -1 shows the network error string and other
		// codes show the server message.
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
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
		}
	}

}
