/*
 * Shows a merchant's second-level goods classes in a letter-indexed list. Tapping a class loads
 * its third-level classes. Buttons open the user's collect, praise, history, recommend and share
 * lists, or a keyword search. onPageLoad starts getSecondList on worker threads; it stores the
 * parsed model in a field and posts GET_SECOND_LIST, and processHandlerMsg then runs setSecondData
 * to fill the count badges and the sorted adapter. A row tap stores that row's id in
 * merchantSecondClassId, and getThirdList then fetches with it and posts the response code and the
 * row position. Code 100 shows a drop-down of third-level classes, and 101 opens the shop list for
 * the tapped class directly.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.GoodsTypeAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.MerchantSecondClassListModel;
import com.albetia.autoparts.model.MerchantSecondClassModel;
import com.albetia.autoparts.model.MerchantThirdClassListModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.popup.FilterTextViewAdapter;
import com.albetia.autoparts.utils.popup.OnItemChooseCilckListener;
import com.albetia.autoparts.utils.popup.ShowThirdPopupWindow;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.albetia.hhbaseutils.view.letterview.HHLetterListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品分类界面
 */
public class GoodsTypeActivity extends HHBaseDataActivity implements View.OnClickListener, HHLetterListView.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener, OnItemClickListener {

	/**
	 * Value of msg.what for a finished second-level fetch; processHandlerMsg switches on it.
	 */
	private static final int GET_SECOND_LIST = 0;

	/**
	 * Value of msg.what for a finished third-level fetch; arg1 carries the response code and arg2
	 * the tapped row.
	 */
	private static final int GET_THIRD_LIST = 1;

	/**
	 * Request code for the keyword screen; onActivityResult matches it to open the filtered shop
	 * list.
	 */
	private static final int SEARCH = 2;

	/**
	 * Written by the worker thread in getSecondList before it posts GET_SECOND_LIST, and read by
	 * setSecondData only after that message arrives.
	 */
	private MerchantSecondClassModel model;

	private TextView searchTextView, collectCountTextView,praiseCountTextView;

	/**
	 * Replaced in setSecondData by the model's list, sorted in place; row positions from
	 * onItemClick and msg.arg2 index into it.
	 */
	private List<MerchantSecondClassListModel> secondList = new ArrayList<MerchantSecondClassListModel>();

	/**
	 * Replaced only when the third-level response code is 100; the popup's click callback indexes
	 * it by the chosen position.
	 */
	private List<MerchantThirdClassListModel> thirdList;

	private TextView collectTextView, praiseTextView, historyTextView, recommendTextView, shareTextView;

	private HHLetterListView letterListview;

	private HHAtMostListView atmostListView;

	private GoodsTypeAdapter adapter;

	/**
	 * Starts as the first row's getMerchant_class_id() after loading. Each row tap overwrites it
	 * with that row's getId() before getThirdList reads it.
	 */
	private String merchantSecondClassId = "";

	private TextView chooseTextView;

	private ScrollView scrollView;

	/**
	 * Created on the first successful third-level response and reused afterwards.
	 */
	private ShowThirdPopupWindow popupWindow;

	@Override
	public void onPageLoad() {
		getSecondList();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(getIntent().getStringExtra("title"));
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_goods_type, null);
		searchTextView = (TextView) getViewByID(view, R.id.tv_goods_type_search);
		collectCountTextView = (TextView) getViewByID(view, R.id.tv_goods_type_collect_count);
		praiseCountTextView = (TextView) getViewByID(view, R.id.tv_goods_type_praise_count);
		collectTextView = (TextView) getViewByID(view, R.id.tv_goods_type_collect);
		praiseTextView = (TextView) getViewByID(view, R.id.tv_goods_type_praise);
		historyTextView = (TextView) getViewByID(view, R.id.tv_goods_type_history);
		recommendTextView = (TextView) getViewByID(view, R.id.tv_goods_type_recommend);
		shareTextView = (TextView) getViewByID(view, R.id.tv_goods_type_share);
		letterListview = (HHLetterListView) getViewByID(view, R.id.lv_goods_type_letter);
		atmostListView = (HHAtMostListView) getViewByID(view, R.id.lv_goods_type_list);
		chooseTextView = (TextView) getViewByID(view, R.id.tv_goods_type_choose);
		scrollView = (ScrollView) getViewByID(view, R.id.sv_goods_type);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		searchTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		praiseTextView.setOnClickListener(this);
		historyTextView.setOnClickListener(this);
		recommendTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		letterListview.setOnTouchingLetterChangedListener(this);
		atmostListView.setOnItemClickListener(this);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Before the data arrives the adapter is null, and a letter with no row gives -1, so both
		// cases do nothing.
		if (adapter != null) {
			int posi = adapter.getIndexPosition(s);
			if (posi != -1) {
				// The list sits inside the ScrollView, so the ScrollView is scrolled, to the top
				// of the child view at the adapter position.
				View childAt = atmostListView.getChildAt(posi);
				scrollView.scrollTo(0, childAt.getTop());
				chooseTextView.setText(s);
				chooseTextView.setVisibility(View.VISIBLE);
				// Removing the pending hide before posting it again restarts the timer, so the
				// letter bubble disappears one second after the last letter touched.
				getHandler().removeCallbacks(mIndexLetterTask);
				getHandler().postDelayed(mIndexLetterTask, 1000);
			}
		}
	}

	/**
	 * 设置二级列表数据
	 */
	private void setSecondData() {
		// A null or "0" count hides the badge; for example "12" is shown as 12, while "0" sets it
		// GONE.
		if (model.getCollect_count() != null && !"0".equals(model.getCollect_count())) {
			collectCountTextView.setText(model.getCollect_count());
		} else {
			collectCountTextView.setVisibility(View.GONE);
		}
		if (model.getPraise_count() != null && !"0".equals(model.getPraise_count())) {
			praiseCountTextView.setText(model.getPraise_count());
		} else {
			praiseCountTextView.setVisibility(View.GONE);
		}
		secondList = model.getMerchant_class_list();
		// Sorting in place before the adapter is built keeps adapter positions, the letter index
		// and secondList indexes in agreement.
		Collections.sort(secondList);
		adapter = new GoodsTypeAdapter(getPageContext(), secondList);
		atmostListView.setAdapter(adapter);
		// With an empty list the id keeps its previous value.
		if (!secondList.isEmpty()) {
			merchantSecondClassId = secondList.get(0).getMerchant_class_id();
		}
	}

	/**
	 * 获取二级列表数据
	 */
	private void getSecondList() {
		// The outer thread reads the user id and the intent extras, then hands them as final
		// locals to an inner thread that does the request.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String userId = UserInfoUtils.getUserId(getPageContext());
				final String merchantTypeId = getIntent().getStringExtra("merchant_type_id");
				final String jumpType = getIntent().getStringExtra("jump_type");
				final String merchantClassId = getIntent().getStringExtra("merchant_class_id");
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String jsonString = ZsjDataManager.getMerchantSecondClassList(userId, merchantTypeId, merchantClassId, jumpType);
						int responceCode = JsonParse.getResponceCode(jsonString);
						String message = JsonParse.getParamInfo(jsonString, "msg");
						// Only code 100 parses the model and posts GET_SECOND_LIST. Other codes go
						// through HandlerUtils to the ERROR_MESSAGE case, where -1 means FAILED
						// and anything else NODATA.
						if (responceCode == 100) {
							model = HHModelUtils.getModel("code", "result", MerchantSecondClassModel.class, jsonString, true);
							Message msg = getHandler().obtainMessage();
							msg.what = GET_SECOND_LIST;
							msg.obj = message;
							sendHandlerMessage(msg);
						} else {
							HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, message);
						}
					}
				}).start();
			}
		}).start();

	}

	/**
	 * 获取三级列表数据
	 */
	private void getThirdList(final int position) {
		// The dialog is closed by processHandlerMsg, which dismisses it for every message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				int responceCode;
				String jsonString = ZsjDataManager.getMerchantThirdClassList(merchantSecondClassId);
				responceCode = JsonParse.getResponceCode(jsonString);
				String message = JsonParse.getParamInfo(jsonString, "msg");
				// The message is posted whatever the code, so the handler can tell 100, 101 and
				// failures apart; on failure thirdList keeps its old contents.
				if (responceCode == 100) {
					thirdList = HHModelUtils.getModelList("code", "result", MerchantThirdClassListModel.class, jsonString, true);
				}
				Message msg = getHandler().obtainMessage();
				msg.what = GET_THIRD_LIST;
				msg.obj = message;
				msg.arg1 = responceCode;
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * Hides the letter bubble; posted with a one-second delay from onTouchingLetterChanged.
	 */
	private Runnable mIndexLetterTask = new Runnable() {

		@Override
		public void run() {
			if (chooseTextView != null) {
				chooseTextView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result is ignored.
		if (resultCode == RESULT_OK && data != null) {

			switch (requestCode) {
			case SEARCH:
				String key = data.getStringExtra("key");
				Intent intent = new Intent(getPageContext(), ShopListActivity.class);
				intent.putExtra("keyWord", key);
				// The class filter is the merchant_class_id this screen was opened with, not the
				// tapped row.
				intent.putExtra("clazz", getIntent().getStringExtra("merchant_class_id"));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClicked(HHSelectPhotoHolder viewHolder, int position) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the goods list has this listener, and it has no header rows, so the position
		// indexes secondList directly.
		switch (parent.getId()) {
		case R.id.lv_goods_type_list:
			merchantSecondClassId = secondList.get(position).getId();
			getThirdList(position);
			break;
		}
	}

	
	@Override
	public void onClick(View v) {
		// Every button except search needs a login; the five list buttons open
		// ShopCollectListActivity with type "1" to "5", plus the same type and class ids.
		String merchantTypeId = getIntent().getStringExtra("merchant_type_id");
		String merchantClassId = getIntent().getStringExtra("merchant_class_id");
		switch (v.getId()) {
		case R.id.tv_goods_type_search://搜索
			// Opened for a result with type "4"; the entered key comes back through
			// onActivityResult under SEARCH.
			Intent intent1 = new Intent(getPageContext(), BaseKeyWorldActivity.class);
			intent1.putExtra("type", "4");
			startActivityForResult(intent1, SEARCH);
			break;
		case R.id.tv_goods_type_collect: //收藏
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent2 = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent2);
			} else {
				Intent intent3 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent3.putExtra("type", "1");
				intent3.putExtra("typeId", merchantTypeId);
				intent3.putExtra("clazzId", merchantClassId);
				startActivity(intent3);
			}
			break;
		case R.id.tv_goods_type_praise:  //点赞
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent2 = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent2);
			} else {
				Intent intent3 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent3.putExtra("type", "2");
				intent3.putExtra("typeId", merchantTypeId);
				intent3.putExtra("clazzId", merchantClassId);
				startActivity(intent3);
			}
			break;
		case R.id.tv_goods_type_history://足迹
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent2 = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent2);
			} else {
				Intent intent3 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent3.putExtra("type", "3");
				intent3.putExtra("typeId", merchantTypeId);
				intent3.putExtra("clazzId", merchantClassId);
				startActivity(intent3);
			}
			break;
		case R.id.tv_goods_type_recommend://推荐
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent2 = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent2);
			} else {
				Intent intent3 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent3.putExtra("type", "4");
				intent3.putExtra("typeId", merchantTypeId);
				intent3.putExtra("clazzId", merchantClassId);
				startActivity(intent3);
			}
			break;
		case R.id.tv_goods_type_share://分享
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent2 = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent2);
			} else {
				Intent intent3 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent3.putExtra("type", "5");
				intent3.putExtra("typeId", merchantTypeId);
				intent3.putExtra("clazzId", merchantClassId);
				startActivity(intent3);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including GET_SECOND_LIST, which never showed the dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_SECOND_LIST:
			changeLoadState(HHLoadState.SUCCESS);
			setSecondData();
			break;
		case GET_THIRD_LIST:
			switch (msg.arg1) {
			case 100:
				if (popupWindow == null) {
					popupWindow = new ShowThirdPopupWindow(getPageContext());
				}
				// The callback reads thirdList at click time and opens the shop list for the
				// chosen third-level class.
				popupWindow.showListView(getPageContext(), thirdList, new OnItemChooseCilckListener() {

					@Override
					public void OnItemCilckListener(int posi, String chooseId, String name, FilterTextViewAdapter listView) {
						Intent intent = new Intent(getPageContext(), ShopListActivity.class);
						String merchantTypeId = getIntent().getStringExtra("merchant_type_id");
						intent.putExtra("type", merchantTypeId);
						intent.putExtra("clazz", thirdList.get(posi).getMerchant_class_id());
						startActivity(intent);
					}
				});
				// The popup is anchored below the page's top bar.
				popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
				break;
			// Code 101 skips the popup and opens the shop list for the second-level class at the
			// row position carried in arg2.
			case 101:
				Intent intent = new Intent(getPageContext(), ShopListActivity.class);
				String merchantTypeId = getIntent().getStringExtra("merchant_type_id");
				intent.putExtra("type", merchantTypeId);
				intent.putExtra("clazz", secondList.get(msg.arg2).getMerchant_class_id());
				startActivity(intent);
				break;
			default:
				// Any other code, including -1, only shows a network error toast.
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			}
			break;
		// Only failures of the second-level fetch arrive here; they decide the page's load state.
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}

}
