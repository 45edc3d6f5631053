/*
 * Loads the business categories on a worker thread and lists them. The caller's "from" extra sets
 * the mode. With "1" a tap returns the tapped category's id and name at once. With "2" taps toggle
 * rows, and the top bar's confirm text returns the chosen rows' ids and names joined by commas.
 * The worker stores the parsed list in belongToTypeList and posts the response code in arg1, and
 * processHandlerMsg builds the adapter only on code 100.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.autoparts.adapter.BelongToTypeAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.BelongToTypeModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 经营品类的界面
 * from为"1"时单选，为"2"时多选
 */
public class BelongToTypeActivity extends HHBaseDataActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * msg.what for the category fetch result.
	 */
	private static final int GET_BELONG_TO_TYPE = 0;

	/** ListView */
	private ListView listView;

	/** 经营品类的集合 */
	private List<BelongToTypeModel> belongToTypeList;

	/** listView的Adapter */
	private BelongToTypeAdapter adapter;

	@Override
	public void onPageLoad() {
		getChooseBelongToType();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.belong_to_type_title);
		return false;
	}

	@Override
	public View initView() {
		View ll = View.inflate(getPageContext(), R.layout.activity_belong_to_type, null);
		listView = getViewByID(ll, R.id.lv_belong_to_type);
		return ll;
	}

	@Override
	public void initValues() {
		// Turns the top bar's more text into a white confirm button handled by onClick.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getMoreTextView().setText(getString(R.string.sure));
		manager.getMoreTextView().setTextColor(
				ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
		manager.getMoreTextView().setTextSize(12F);
		manager.getMoreTextView().setOnClickListener(this);
	}

	/**
	 * 获取要选择的品类
	 */
	private void getChooseBelongToType() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; belongToTypeList is set here before the message is
				// sent, so the handler can read it.
				String bankInfoString = LydDataManager.getBelongToType();
				int code = JsonParse.getResponceCode(bankInfoString);
				belongToTypeList = HHModelUtils.getModelList("code", "result", BelongToTypeModel.class, bankInfoString,
						true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_BELONG_TO_TYPE;
				// The code travels in arg1 and is branched on in processHandlerMsg.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The extra is read again on each tap; with neither "1" nor "2" a tap does nothing.
		if ("1".equals(getIntent().getStringExtra("from"))) {// 单选，直接返回所选品类
			Intent intent = new Intent();
			intent.putExtra("id", belongToTypeList.get(position).getMerchant_type_id());
			intent.putExtra("name", belongToTypeList.get(position).getMerchant_type_name());
			setResult(RESULT_OK, intent);
			finish();
		} else if ("2".equals(getIntent().getStringExtra("from"))) {
			// 多选，切换该品类的选中状态
			String isChoose = belongToTypeList.get(position).getIsChooseIgnore();
			// Any value other than "1", null included, counts as unselected and becomes "1".
			if ("1".equals(isChoose)) {
				belongToTypeList.get(position).setIsChooseIgnore("0");
			} else {
				belongToTypeList.get(position).setIsChooseIgnore("1");
			}
			// Redraws the rows so the toggled state shows.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			String typeIds = "";// 定义多个id之间的拼接。 以","隔开
			String typeNames = "";// 定义多个品类名称的拼接。 以","隔开
			// Collects rows whose getIsChoose is "1". Example: ids 3 and 7 chosen give "3,7,"
			// before the trailing comma is cut.
			for (int i = 0; i < belongToTypeList.size(); i++) {
				if ("1".equals(belongToTypeList.get(i).getIsChoose())) {
					typeIds += belongToTypeList.get(i).getId() + ",";
					typeNames += belongToTypeList.get(i).getName() + ",";
				}
			}
			// ID为空，也就是说没有选择品类
			if (TextUtils.isEmpty(typeIds)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.belong_to_type_hint);
				return;
			}
			// 例如： 1,2 此时末尾多了一个"," 我们去掉。
			typeIds = typeIds.substring(0, typeIds.length() - 1);
			// 同理ID
			typeNames = typeNames.substring(0, typeNames.length() - 1);
			Intent intent = new Intent();
			intent.putExtra("id", typeIds);
			intent.putExtra("name", typeNames);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_BELONG_TO_TYPE:
			// -1 shows the failed view, 100 shows the list, and any other code shows the no-data
			// view.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new BelongToTypeAdapter(getPageContext(), belongToTypeList);
				listView.setAdapter(adapter);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}
}
