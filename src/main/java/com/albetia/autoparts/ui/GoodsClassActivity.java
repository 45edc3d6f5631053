/*
 * Shows a merchant's goods categories as a two-level picker: a list of second-level classes and a
 * grid of the selected class's third-level classes. On load a thread fetches the second-level list
 * using ids from the launching intent, and the handler selects the first class and shows the
 * third-level list that came with it. Choosing another class reuses a list cached in map or
 * fetches it in a thread, and a reply is applied only if its class is still selected. Grid taps
 * and searches open a shop list, and the five top buttons open collection-style lists, or the
 * login page when logged out.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.MerchantSecondClassAdapter;
import com.albetia.autoparts.adapter.MerchantThirdClassAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.MerchantSecondClassListModel;
import com.albetia.autoparts.model.MerchantSecondClassModel;
import com.albetia.autoparts.model.MerchantThirdClassListModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsClassActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Handler message ids; SEARCH is also the request code for the search page.
	 */
	private static final int GET_SECOND_LIST = 0;
	private static final int GET_THIRD_LIST = 1;
	private static final int SEARCH = 2;
	private TextView searchTextView;
	private TextView collectCountTextView;
	private TextView praiseCountTextView;
	private TextView collectTextView;
	private TextView praiseTextView;
	private TextView historyTextView;
	private TextView recommendTextView;
	private TextView shareTextView;
	private ListView listView;
	/**
	 * Filled in the worker thread; the selected entry carries "1" in IsChooseIgnore and every
	 * other entry "0".
	 */
	private List<MerchantSecondClassListModel> secondList;
	private MerchantSecondClassAdapter secondAdapter;
	private GridView gridView;
	/**
	 * The third-level list currently behind the grid; grid clicks index into it.
	 */
	private List<MerchantThirdClassListModel> thirdList;
	private MerchantThirdClassAdapter thirdAdapter;
	/**
	 * Key for map and the id compared with each third-level reply.
	 */
	private String merchantSecondClassId = "";// 厂商的二类id
	/**
	 * Third-level lists per second-level id; a class with none is stored as an empty list so it is
	 * not fetched again.
	 */
	private Map<String, List<MerchantThirdClassListModel>> map = new HashMap<>();
	private LinearLayout topLinearLayout;
	private MerchantSecondClassModel model;

	@Override
	public boolean initOnCreate() {
		// The title comes from the launching intent's "title" extra.
		setPageTitle(getIntent().getStringExtra("title"));
		return false;
	}

	@Override
	public void onPageLoad() {
		getSecondList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_goods_class, null);
		searchTextView = (TextView) getViewByID(view, R.id.tv_car_class_search);
		collectCountTextView = (TextView) getViewByID(view, R.id.tv_car_class_collect_count);
		praiseCountTextView = (TextView) getViewByID(view, R.id.tv_car_class_praise_count);
		collectTextView = (TextView) getViewByID(view, R.id.tv_car_class_collect);
		praiseTextView = (TextView) getViewByID(view, R.id.tv_car_class_praise);
		historyTextView = (TextView) getViewByID(view, R.id.tv_car_class_history);
		recommendTextView = (TextView) getViewByID(view, R.id.tv_car_class_recommend);
		shareTextView = (TextView) getViewByID(view, R.id.tv_car_class_share);
		listView = (ListView) getViewByID(view, R.id.lv_car_class);
		gridView = (GridView) getViewByID(view, R.id.gv_car_class);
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
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	private void setSecondData() {
		// Counts arrive as strings; a null or "0" count hides its badge.
		if (model.getCollect_count() == null || "0".equals(model.getCollect_count())) {
			collectCountTextView.setVisibility(View.GONE);
		} else {
			collectCountTextView.setText(model.getCollect_count());
		}
		if (model.getPraise_count() == null || "0".equals(model.getPraise_count())) {
			praiseCountTextView.setVisibility(View.GONE);
		} else {
			praiseCountTextView.setText(model.getPraise_count());
		}
		secondAdapter = new MerchantSecondClassAdapter(getPageContext(), secondList);
		listView.setAdapter(secondAdapter);
		// The first class is selected by default; getSecondList only posts GET_SECOND_LIST when
		// the list is non-empty, so index 0 exists.
		secondList.get(0).setIsChooseIgnore("1");
		merchantSecondClassId = secondList.get(0).getMerchant_class_id();
		thirdList = secondList.get(0).getThird_list();
		// A null or empty list becomes an empty ArrayList, so map never stores null and the grid
		// is hidden.
		if (thirdList == null || thirdList.size() == 0) {
			thirdList = new ArrayList<>();
			gridView.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.VISIBLE);
			thirdAdapter = new MerchantThirdClassAdapter(getPageContext(), thirdList);
			gridView.setAdapter(thirdAdapter);
		}
		// Cached so that picking the first class again shows its list without a request.
		map.put(merchantSecondClassId, thirdList);
	}

	/**
	 * Shows thirdList in the grid and caches it only when the selected id has no entry yet, so
	 * re-showing a cached list keeps the existing entry.
	 */
	private void setThirdData() {
		if (thirdList == null || thirdList.size() == 0) {
			thirdList = new ArrayList<>();
			gridView.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.VISIBLE);
			thirdAdapter = new MerchantThirdClassAdapter(getPageContext(), thirdList);
			gridView.setAdapter(thirdAdapter);
		}
		if (!map.containsKey(merchantSecondClassId)) {
			map.put(merchantSecondClassId, thirdList);
		}
	}

	/**
	 * 获取商家商品类型二级分类
	 */
	private void getSecondList() {
		// Intent extras are read here and captured as finals for the worker thread.
		final String userId = UserInfoUtils.getUserId(getPageContext());
		final String merchantTypeId = getIntent().getStringExtra("merchant_type_id");
		final String jumpType = getIntent().getStringExtra("jump_type");
		final String merchantClassId = getIntent().getStringExtra("merchant_class_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ZsjDataManager.getMerchantSecondClassList(userId, merchantTypeId, merchantClassId, jumpType);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (code == 100) {
					model = HHModelUtils.getModel("code", "result", MerchantSecondClassModel.class, json, true);
					// A 100 reply with no class list is still reported as an error; the handler
					// then maps code 100 to the no-data state.
					if (model == null || model.getMerchant_class_list() == null || model.getMerchant_class_list().size() == 0) {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
						return;
					}
					// Both lists are set before the message is posted, so setSecondData finds them
					// filled.
					secondList = model.getMerchant_class_list();
					thirdList = secondList.get(0).getThird_list();
					Message msg1 = getHandler().obtainMessage();
					msg1.what = GET_SECOND_LIST;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 获取商家商品类型三级级分类
	 */
	private void getThirdList() {
		// Captured value used both for the request and as the tag on the reply.
		final String classId = merchantSecondClassId;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uses the merchantSecondClassId held when the request was started. The parsed
				// list and that id go to the handler, which applies the list only if that class
				// is still selected.
				String json = ZsjDataManager.getMerchantThirdClassList(classId);
				int code = JsonParse.getResponceCode(json);
				// May hold whatever getModelList returns on failure; setThirdData turns a null
				// list into an empty one.
				List<MerchantThirdClassListModel> list = HHModelUtils.getModelList("code", "result", MerchantThirdClassListModel.class, json, true);
				String msg = JsonParse.getParamInfo(json, "msg");
				Message msg1 = getHandler().obtainMessage();
				msg1.what = GET_THIRD_LIST;
				// The code travels in arg1 so the handler can tell a -1 failure from an empty
				// result.
				msg1.arg1 = code;
				msg1.obj = new Object[] { classId, list };
				sendHandlerMessage(msg1);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed search with data continues.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case SEARCH:
				// The search page returns its text under "key"; it is forwarded as keyWord
				// together with the class id from this page's intent.
				String keyWorld = data.getStringExtra("key");
				Intent intent = new Intent(getPageContext(), ShopListActivity.class);
				intent.putExtra("keyWord", keyWorld);
				intent.putExtra("clazz", getIntent().getStringExtra("merchant_class_id"));
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_car_class:
			// Tapping the class that is already selected does nothing.
			if (!"1".equals(secondList.get(position).getIsChooseIgnore())) {
				// Keeps exactly one class marked as selected.
				for (int i = 0; i < secondList.size(); i++) {
					if (i == position) {
						secondList.get(i).setIsChooseIgnore("1");
					} else {
						secondList.get(i).setIsChooseIgnore("0");
					}
				}
				secondAdapter.notifyDataSetChanged();
				merchantSecondClassId = secondList.get(position).getMerchant_class_id();
				// A cached list is shown straight away without a request.
				if (map.containsKey(merchantSecondClassId)) {
					for(String key : map.keySet()){
						if(merchantSecondClassId.equals(key)){
							thirdList = map.get(key);
							setThirdData();
						}
					}
				} else {
					// Until the reply arrives the grid keeps showing the previous class's list.
					getThirdList();
				}
			}
			break;
		case R.id.gv_car_class:
			Intent intent = new Intent(getPageContext(), ShopListActivity.class);
			intent.putExtra("type", getIntent().getStringExtra("merchant_type_id"));
			// position indexes thirdList, the list the grid's adapter was built from.
			intent.putExtra("clazz", thirdList.get(position).getMerchant_class_id());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		final String merchantTypeId = getIntent().getStringExtra("merchant_type_id");
		final String merchantClassId = getIntent().getStringExtra("merchant_class_id");
		switch (v.getId()) {
		case R.id.tv_car_class_search:
			// Opens the keyword page with type "4"; its result returns under SEARCH to
			// onActivityResult.
			Intent searchIntent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
			searchIntent.putExtra("type", "4");
			startActivityForResult(searchIntent, SEARCH);
			break;
		// Each of the five buttons needs a login; when logged in they open ShopCollectListActivity
		// with type "1" to "5" and this page's type and class ids.
		case R.id.tv_car_class_collect:// 收藏
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent1 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent1.putExtra("type", "1");
				intent1.putExtra("typeId", merchantTypeId);
				intent1.putExtra("clazzId", merchantClassId);
				startActivity(intent1);
			}
			break;
		case R.id.tv_car_class_praise:// 点赞
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent2 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent2.putExtra("type", "2");
				intent2.putExtra("typeId", merchantTypeId);
				intent2.putExtra("clazzId", merchantClassId);
				startActivity(intent2);
			}
			break;
		case R.id.tv_car_class_history:// 足迹
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent3 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent3.putExtra("type", "3");
				intent3.putExtra("typeId", merchantTypeId);
				intent3.putExtra("clazzId", merchantClassId);
				startActivity(intent3);
			}
			break;
		case R.id.tv_car_class_recommend:// 好友推荐
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent4 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent4.putExtra("type", "4");
				intent4.putExtra("typeId", merchantTypeId);
				intent4.putExtra("clazzId", merchantClassId);
				startActivity(intent4);
			}
			break;
		case R.id.tv_car_class_share:// 分享
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent5 = new Intent(getPageContext(), ShopCollectListActivity.class);
				intent5.putExtra("type", "5");
				intent5.putExtra("typeId", merchantTypeId);
				intent5.putExtra("clazzId", merchantClassId);
				startActivity(intent5);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any message closes a progress dialog that may be showing.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_SECOND_LIST:
			changeLoadState(HHLoadState.SUCCESS);
			setSecondData();
			break;
		case GET_THIRD_LIST:
			Object[] result = (Object[]) msg.obj;
			// Stale replies are dropped: if the user picks A, then B (cached) before A's reply,
			// A's result is discarded and A is not cached, so choosing A again starts a new
			// request.
			if (merchantSecondClassId.equals(result[0])) {
				// Checked before setThirdData, because that call adds the entry.
				boolean cached = map.containsKey(merchantSecondClassId);
				thirdList = (List<MerchantThirdClassListModel>) result[1];
				setThirdData();
				// A network failure (-1) is not kept in the cache, so the class is fetched again later.
				if (msg.arg1 == -1 && !cached) {
					map.remove(merchantSecondClassId);
				}
			}
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// -1 is shown as a failed load; any other code, including 100 with an empty class
			// list, is shown as no data.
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
