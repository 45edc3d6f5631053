/*
 * Lets the user pick up to nine logistics classes for a merchant and submit them. The page loads
 * the saved classes on a worker thread. It then pads the shared list with placeholder entries
 * whose id is "-1", so the grid shows at least nine cells. Picks come back from
 * WjhBusinessInfoWuLiuClassListActivity and fill the first placeholder, while deleting a cell
 * turns it back into a placeholder at the end. The top-bar button joins the real ids and submits
 * them, and request results reach the UI as Messages handled in processHandlerMsg.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.WjhBusinessInfoChooseWuLiuClassAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.WjhDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.WjhBusinessInfoChooseWuLiulClassModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物流分类Activity
 */
public class WjhBusinessInfoChooseWuLiuClassActivity extends HHBaseDataActivity implements
		View.OnClickListener, AdapterClickListener {

	private GridView gridView;
	private TextView addTextView;
	/**
	 * Backing list of the grid adapter. Entries with id "-1" are placeholders, and they stay at
	 * the end because padding and deletion append them and a pick replaces the first one.
	 */
	private List<WjhBusinessInfoChooseWuLiulClassModel> list;
	private WjhBusinessInfoChooseWuLiuClassAdapter adapter;

	/**
	 * CHOOSE_CLASS is the request code passed to startActivityForResult; the other two values are
	 * used as Message.what.
	 */
	private static final int GET_CHOOSED_LIST = 0;
	private static final int CHOOSE_CLASS = 1;
	private static final int EDIT_MERCHANT_CLASS = 2;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.bicnc_choose_class);
		return false;
	}

	@Override
	public void onPageLoad() {
		getChoosedWuLiuClassList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.wjh_activity_business_info_choose_wu_liu_class, null);
		gridView = getViewByID(view, R.id.gv_bicwlc_choosed_class);
		addTextView = getViewByID(view, R.id.tv_bicwlc_add_class);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		manager.getMoreTextView().setText(R.string.bi_submit);
		manager.getMoreTextView().setTextColor(Color.WHITE);
		manager.getMoreLayout().setOnClickListener(this);

		if (list == null) {
			list = new ArrayList<WjhBusinessInfoChooseWuLiulClassModel>();
		}
		// Padding example: with three saved classes, c = 9 - 3 = 6 placeholders are appended; a
		// list already holding nine or more entries gets none.
		if (list.size() < 9) {
			int c = 9 - list.size();
			for (int i = 0; i < c; i++) {
				WjhBusinessInfoChooseWuLiulClassModel model = new WjhBusinessInfoChooseWuLiulClassModel();
				model.setMerchant_class_id("-1");
				model.setLogistics_class_name(getString(R.string.qing_xuan_ze));
				list.add(model);
			}
		}
		adapter = new WjhBusinessInfoChooseWuLiuClassAdapter(getPageContext(),
				list);
		gridView.setAdapter(adapter);

	}

	@Override
	public void initListeners() {
		addTextView.setOnClickListener(this);
	}

	// 获取已选物流分类列表
	private void getChoosedWuLiuClassList() {
		final String userId = UserInfoUtils.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WjhDataManager.getChoosedWuLiuClassList(userId);
				// The worker thread replaces the list with the parsed result entries, and the
				// response code in arg1 then tells processHandlerMsg which load state to show.
				list = HHModelUtils.getModelList("code", "result",
						WjhBusinessInfoChooseWuLiulClassModel.class, result,
						true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_CHOOSED_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	// 提交选择
	private void editMerchantClass() {
		final String userId = UserInfoUtils.getUserId(getPageContext());
		String chooseIds = "";
		String chooseNames = "";
		// Joins the ids and names of non-placeholder entries with commas, in list order. For
		// example, ids "12", "-1", "30" give "12" and then "12,30"; the first real entry starts
		// the string, so there is no leading comma.
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.isEmpty(chooseIds)) {
				if (!"-1".equals(list.get(i).getMerchant_class_id())) {
					chooseIds = list.get(i).getMerchant_class_id();
					chooseNames = list.get(i).getLogistics_class_name();
				}
			}else {
				if (!"-1".equals(list.get(i).getMerchant_class_id())) {
					chooseIds = chooseIds + "," +list.get(i).getMerchant_class_id();
					chooseNames = chooseNames + "," +list.get(i).getLogistics_class_name();
				}
			}
		}
		
		// When nothing real is chosen, no request is made and only a toast is shown.
		if (TextUtils.isEmpty(chooseIds)) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.bicnc_please_choose_class);
		}else {
			final String ids = chooseIds;
			final String names = chooseNames;
			// The dialog is dismissed in processHandlerMsg, which runs for both the success
			// message and the error message.
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String result = WjhDataManager.editMerchantClass(userId, "2", ids);
					int code = JsonParse.getResponceCode(result);
					String hint = JsonParse.getParamInfo(result, "msg");
					// Only code 100 counts as success. The server's msg text and the joined names
					// travel in a Bundle so the UI thread can show the hint and pass the names
					// back to the caller.
					if (code == 100) {
						Bundle bundle = new Bundle();
						bundle.putString("hint", hint);
						bundle.putString("names", names);
						Message msg = getNewHandlerMessage();
						msg.what = EDIT_MERCHANT_CLASS;
						msg.arg1 = code;
						msg.obj = bundle;
						sendHandlerMessage(msg);
					}else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
					}
				}
			}).start();
		}
	}

	@Override
	public void onAdapterClick(int position, View view) {
		switch (view.getId()) {
		case R.id.img_bicncic_del:
			// Removing shifts later entries up, and appending a fresh placeholder keeps the list
			// length unchanged with placeholders still at the end.
			list.remove(position);
			WjhBusinessInfoChooseWuLiulClassModel model = new WjhBusinessInfoChooseWuLiulClassModel();
			model.setMerchant_class_id("-1");
			model.setLogistics_class_name(getString(R.string.qing_xuan_ze));
			list.add(model);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Reads the id and name that the class list page returns under its district keys. The
			// scan stops at the first placeholder: an id already present before it is rejected as
			// a duplicate, and if no placeholder exists p stays -1 and the nine-class limit toast
			// is shown. Example: ids "5", "8", "-1" and a returned "9" give p = 2, so that slot
			// takes the new class.
			case CHOOSE_CLASS:
				String name = data.getStringExtra("districtName");
				String id = data.getStringExtra("districtId");
				int p = -1;
				for (int i = 0; i < list.size(); i++) {
					if (id.equals(list.get(i).getMerchant_class_id())) {
						HHTipUtils.getInstance().showToast(getPageContext(),R.string.bicnc_choosed_class_is_add);
						return;
					}else {
						if ("-1".equals(list.get(i).getMerchant_class_id())) {
							p = i;
							break;
						}
					}
				}
				if (p == -1) {
					HHTipUtils.getInstance().showToast(getPageContext(),R.string.bicwlc_class_max_nine);
					return;
				}
				
				WjhBusinessInfoChooseWuLiulClassModel model = list.get(p);
				model.setMerchant_class_id(id);
				model.setLogistics_class_name(name);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bicwlc_add_class:
			// Index 8 is the ninth cell. Since placeholders always trail the real entries, a real
			// class here means all nine slots are used.
			if (!"-1".equals(list.get(8).getMerchant_class_id())) {
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.bicwlc_class_max_nine);
				return;
			}
			Intent intent = new Intent(getPageContext(),WjhBusinessInfoWuLiuClassListActivity.class);
			startActivityForResult(intent, CHOOSE_CLASS);
			break;
		case R.id.hh_ll_top_more:
			editMerchantClass();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissing here covers every message kind, including load results for which no dialog
		// was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CHOOSED_LIST:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;

			default:
				// Any code other than -1 and 100 is treated as having no saved classes: the list
				// becomes empty instead of failing the page.
				list = new ArrayList<WjhBusinessInfoChooseWuLiulClassModel>();
				changeLoadState(HHLoadState.SUCCESS);
				break;
			}
			break;
		case EDIT_MERCHANT_CLASS:
			// On success the hint is shown and the comma-joined names go back to the caller as the
			// "names" extra before the page closes.
			Bundle bundle = (Bundle) msg.obj;
			HHTipUtils.getInstance().showToast(getPageContext(),bundle.getString("hint"));
			Intent intent = new Intent();
			intent.putExtra("names", bundle.getString("names"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// Error messages carry the response code in arg1 and the server text in obj; code -1
			// is shown as a network error instead of the text.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}

}
