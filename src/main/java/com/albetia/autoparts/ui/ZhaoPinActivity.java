/*
 * Shows a paged list of job postings from the "positionlist" request, filtered by industry,
 * position class, salary, city and a search keyword. Each filter is held in a string field, and
 * getListDataInThread sends all of them on every load. Tapping a filter text opens the single
 * shared popup. A choice there stores the id, marks that entry selected, resets to page 1 and
 * calls onManualRefresh. Areas are picked in two levels: diQuLieBiao loads provinces or cities on
 * a worker thread and posts GET_AREA_LIST, and processHandlerMsg then opens the matching window.
 * The pid and layerId fields are shared by that request and its handler. The favourites and
 * publish entries send users who are not logged in to the login screen instead.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.autoparts.adapter.ZhaoPinLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.BaseDataManager;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.CityModel;
import com.albetia.autoparts.model.DiQuModel;
import com.albetia.autoparts.model.ZhaoPinHangYeModel;
import com.albetia.autoparts.model.ZhaoPinLieBiaoModel;
import com.albetia.autoparts.model.ZhaoPinModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.popup.FilterTextViewAdapter;
import com.albetia.autoparts.utils.popup.OnItemChooseCilckListener;
import com.albetia.autoparts.utils.popup.ShowFilterPopupWindow;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招聘页面
 *
 */
public class ZhaoPinActivity extends BaseListViewActivity<ZhaoPinModel> implements View.OnClickListener {

	/** 收藏 */
	private TextView cangText;
	/** 加 */
	private TextView jiaText;
	/**
	 * Sent as industry_id; "0" is the class_id of the "all" entry that initValues puts first, so
	 * the default matches the preselected entry.
	 */
	private String industry_id = "0";
	/**
	 * Sent as position_class_id, using the same "0" for "all" convention as industry_id.
	 */
	private String position_class_id = "0";
	/**
	 * Parsed list response that supplies the industry and position class popups; while it is null
	 * those taps trigger a refresh instead of opening a popup.
	 */
	private ZhaoPinLieBiaoModel model;
	/**
	 * Salary entries, built on the first salary tap and kept, so later taps reuse the same
	 * selection flags.
	 */
	private List<ZhaoPinHangYeModel> qianList;
	private String userid;
	/**
	 * Raw JSON of the last load that returned code 100, written on the loading thread.
	 */
	private String data;
	private HHTipUtils tipUtils;
	/** 地点 */
	private TextView diText;
	/** 行业 */
	private TextView hangText;
	/** 职位 */
	private TextView zhiText;
	/** 薪 */
	private TextView xinText;
	private Context context;
	/**
	 * One popup serves all four filters; its dismiss listener resets every arrow, whichever filter
	 * opened it.
	 */
	private ShowFilterPopupWindow popupWindow;
	private EditText editText;
	/**
	 * "" is the unfiltered salary value, the id of the "all" entry put first in qianList; "0" is
	 * the first salary range.
	 */
	private String salary_type = "";
	/**
	 * Sent as city_id; "0" is the region_id of the "all" area entry and means no area filter.
	 */
	private String city_id = "0";
	/**
	 * Provinces with the "all" entry first; an entry's city list is filled in after its cities are
	 * loaded once.
	 */
	private List<DiQuModel> diList;
	private ImageView imageView;
	private static final int GET_AREA_LIST = 111;
	private String message;
	/**
	 * Cities from the latest layer-2 load; processHandlerMsg attaches them to the province that
	 * requested them.
	 */
	private List<CityModel> cityList;
	private String key = "";
	/**
	 * Parent id and layer sent to getAreaList; "1" with layer 1 asks for the top level, and a
	 * province id with layer 2 asks for its cities.
	 */
	private String pid = "1";
	private int layerId = 1;

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
	}

	@Override
	protected void loadActivityInfo() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		// Clears the default top bar so the inflated search and filter header takes its whole
		// space.
		getBaseTopLayout().removeAllViews();
		// Read here and again in onResume, so a login done on another screen changes the user_id
		// sent with the next load.
		userid = UserInfoUtils.getUserId(context);
		View view = View.inflate(context, R.layout.include_zhao_pin_tou, null);
		diText = (TextView) getViewByID(view, R.id.tv_zhao_pin_di);
		hangText = (TextView) getViewByID(view, R.id.tv_zhao_pin_hang);
		zhiText = (TextView) getViewByID(view, R.id.tv_zhao_pin_zhi);
		xinText = (TextView) getViewByID(view, R.id.tv_zhao_pin_xin);
		imageView = (ImageView) getViewByID(view, R.id.iv_zhao_pin_fan);
		editText = (EditText) getViewByID(view, R.id.et_zhao_pin);
		cangText = (TextView) getViewByID(view, R.id.tv_zhao_pin_shou);
		jiaText = (TextView) getViewByID(view, R.id.tv_zhao_pin_jia);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		getBaseTopLayout().addView(view, params);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	public void initValues() {
		super.initValues();
		// When parsing yields no model, model stays null, no "all" entries are added, and the
		// industry and position taps fall back to refreshing.
		model = HHModelUtils.getModel("code", "result", ZhaoPinLieBiaoModel.class, data, true);
		if (model != null) {
			// Prepends a preselected "all" entry with id "0" so the default filter ids show as
			// chosen. Each list gets its own instance.
			ZhaoPinHangYeModel hangYeModel = new ZhaoPinHangYeModel();
			hangYeModel.setIs_Select("1");
			hangYeModel.setClass_id("0");
			hangYeModel.setClass_name(getString(R.string.all));
			model.getIndustry_list().add(0, hangYeModel);
			ZhaoPinHangYeModel positionAll = new ZhaoPinHangYeModel();
			positionAll.setIs_Select("1");
			positionAll.setClass_id("0");
			positionAll.setClass_name(getString(R.string.all));
			model.getPosition_class_list().add(0, positionAll);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		cangText.setOnClickListener(this);
		jiaText.setOnClickListener(this);
		diText.setOnClickListener(this);
		hangText.setOnClickListener(this);
		zhiText.setOnClickListener(this);
		xinText.setOnClickListener(this);
		// 检索
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action applies the keyword; an empty box gives key "" and so
				// drops the keyword filter.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					key = editText.getText().toString().trim();
					if (getListView() != null) {
						mPageIndex = 1;
						getListView().onManualRefresh();
					}
				}
				// Returning false reports the action as not consumed, so the editor's default
				// handling still runs.
				return false;
			}
		});
		if (popupWindow == null) {
			popupWindow = new ShowFilterPopupWindow(context);
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Each show sets one arrow to the up drawable; resetting all four here returns the
				// header to its closed look.
				diText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_xia, 0);
				hangText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_xia, 0);
				zhiText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_xia, 0);
				xinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_xia, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		userid = UserInfoUtils.getUserId(context);
	}

	@Override
	protected List<ZhaoPinModel> getListDataInThread(int pageIndex) {
		List<ZhaoPinModel> position_list;
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageIndex + "");
		map.put("page_size", ConstantParam.LIST_PAGE_SIZE + "");
		map.put("industry_id", industry_id);
		map.put("position_class_id", position_class_id);
		map.put("salary_type", salary_type);
		map.put("city_id", city_id);
		map.put("user_id", userid);
		map.put("key_words", key);
		String result = BaseDataManager.getResultWithVersion("positionlist", map);
		code = JsonParse.getResponceCode(result);
		// The msg text is kept only when a code was read; processHandlerMsg shows -1 as a network
		// error rather than a server message.
		if (code != -1) {
			message = JsonParse.getParamInfo(result, "msg");
		}
		if (code == 100) {
			ZhaoPinLieBiaoModel lieBiaoModel = HHModelUtils.getModel("code", "result", ZhaoPinLieBiaoModel.class,
					result, true);
			// Stored so initValues can build the filter lists from the same response.
			data = result;
			position_list = lieBiaoModel.getPosition_list();
		} else {
			position_list = null;
		}
		return position_list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZhaoPinModel> list) {
		return new ZhaoPinLieBiaoAdapter(context, list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.LIST_PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Limits taps to data rows. With 1 header and 10 items, positions 1 to 10 map to items 0
		// to 9, while positions 0 and 11 only end the refresh.
		if (position >= getListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			int posi = position - getListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), ZhaoPinXiangQingActivity.class);
			intent.putExtra("id", getPageDataList().get(posi).getPosition_id());
			startActivity(intent);
		} else {
			getListView().onRefreshComplete();
		}

	}

	@Override
	protected void onShareFinishListener(int type, int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only RESULT_OK, not the request code, so any screen returning OK reloads page 1.
		if (resultCode == RESULT_OK && getListView() != null) {
			mPageIndex = 1;
			getListView().onManualRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_zhao_pin_shou:
			if (!UserInfoUtils.isLogin(context)) {
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(context, ZhaoPinShouCangActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_zhao_pin_jia:
			if (!UserInfoUtils.isLogin(context)) {
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(context, FaBuZhaoPinActivity.class);
				// Started for a result so that onActivityResult reloads the list when publishing
				// returns RESULT_OK.
				startActivityForResult(intent, 199);
			}
			break;
		case R.id.tv_zhao_pin_di:
			// The first tap loads the top-level areas, and the handler then opens the window;
			// later taps reuse the cached diList.
			if (diList == null || diList.size() == 0) {
				diQuLieBiao(0);
			} else {
				showCityWindow();
			}
			break;
		case R.id.tv_zhao_pin_hang:
			if (model == null) {
				getListView().onManualRefresh();
			} else {
				if (model.getIndustry_list().size() != 0) {
					showOtherWindow(0);
				} else {
					tipUtils.showToast(context, R.string.hh_no_data);
				}

			}
			break;
		case R.id.tv_zhao_pin_zhi:
			if (model == null) {
				getListView().onManualRefresh();
			} else {
				if (model.getPosition_class_list().size() != 0) {
					showOtherWindow(1);
				} else {
					tipUtils.showToast(context, R.string.hh_no_data);
				}
			}
			break;
		case R.id.tv_zhao_pin_xin:
			// Built once from the string array. Each class_id is its array index, as in a
			// publication, and an "all" entry with an empty id is added in front.
			if (qianList == null) {
				// Example: a 3-item array gives ids "0", "1" and "2", and the "all" entry then
				// shifts them to positions 1 to 3.
				qianList = new ArrayList<ZhaoPinHangYeModel>();
				String[] s = getResources().getStringArray(R.array.zhao_pin_yxdy);
				for (int i = 0; i < s.length; i++) {
					ZhaoPinHangYeModel mo = new ZhaoPinHangYeModel();
					mo.setIs_choose("0");
					mo.setClass_id(i + "");
					mo.setClass_name(s[i]);
					mo.setIs_Select("0");
					qianList.add(mo);
				}
				ZhaoPinHangYeModel mo = new ZhaoPinHangYeModel();
				mo.setClass_id("");
				mo.setClass_name(getString(R.string.all));
				mo.setIs_Select("1");
				qianList.add(0, mo);
			}
			if (qianList.size() != 0) {
				showOtherWindow(2);
			} else {
				tipUtils.showToast(context, R.string.hh_no_data);
			}
			break;
		default:
			break;
		}
	}

	/** 显示行业、职位、薪资筛选窗口 */
	private void showOtherWindow(final int w) {
		List<ZhaoPinHangYeModel> list = null;
		switch (w) {
		case 0:
			hangText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_shang, 0);
			list = model.getIndustry_list();
			break;
		case 1:
			zhiText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_shang, 0);
			list = model.getPosition_class_list();
			break;
		case 2:
			xinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_shang, 0);
			list = qianList;
			break;
		}
		popupWindow.showFirstListView(getPageContext(), list, new OnItemChooseCilckListener() {

			@Override
			public void OnItemCilckListener(int posi, String chooseId, String name, FilterTextViewAdapter t) {
				switch (w) {
				case 0:
					for (int i = 0; i < model.getIndustry_list().size(); i++) {
						model.getIndustry_list().get(i).setIs_Select("0");
					}
					model.getIndustry_list().get(posi).setIs_Select("1");
					industry_id = chooseId;
					hangText.setText(name);
					break;
				case 1:
					for (int i = 0; i < model.getPosition_class_list().size(); i++) {
						model.getPosition_class_list().get(i).setIs_Select("0");
					}
					model.getPosition_class_list().get(posi).setIs_Select("1");
					position_class_id = chooseId;
					zhiText.setText(name);
					break;
				case 2:
					for (int i = 0; i < qianList.size(); i++) {
						qianList.get(i).setIs_Select("0");
					}
					qianList.get(posi).setIs_Select("1");
					salary_type = chooseId;
					xinText.setText(name);
					break;
				}
				// Dismissing fires the dismiss listener, which turns the arrow back down before
				// the reload starts.
				popupWindow.dismiss();
				mPageIndex = 1;
				getListView().onManualRefresh();
			}
		}, false, false);

		popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
	}

	/** 显示城市窗口 */
	private void showCityWindow() {
		diText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hong_shang, 0);
		popupWindow.showFirstListView(getPageContext(), diList, new OnItemChooseCilckListener() {

			@Override
			public void OnItemCilckListener(int posi, String chooseId, String name, FilterTextViewAdapter ada) {
				// Clears every province and city flag, so only one area appears selected across
				// both levels.
				for (int i = 0; i < diList.size(); i++) {
					diList.get(i).setIsSelected("0");
					if (diList.get(i).getCity_list().size() > 0) {
						for (int n = 0; n < diList.get(i).getCity_list().size(); n++) {
							diList.get(i).getCity_list().get(n).setIsSelected("0");
						}
					}
				}
				diList.get(posi).setIsSelected("1");
				ada.notifyDataSetChanged();
				// Choosing "all" resets pid and layerId to the top level and clears city_id, then
				// reloads at once.
				if (diList.get(posi).getRegion_id().equals("0")) {
					pid = "1";
					layerId = 1;
					mPageIndex = 1;
					city_id = "0";
					popupWindow.dismiss();
					getListView().onManualRefresh();
					diText.setText(name);
				} else {
					// Cached cities open directly. Otherwise the province id becomes pid with
					// layer 2, and the handler opens the city window after the load; city_id stays
					// unchanged until a city is picked.
					if (diList.get(posi).getCity_list() != null && diList.get(posi).getCity_list().size() != 0) {
						showSecondWindow(posi);
					} else {
						pid = chooseId;
						layerId = 2;
						diQuLieBiao(posi);

					}
				}

			}
		}, true, true);
		popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
	}

	/** 显示 市的窗口 */
	private void showSecondWindow(final int position) {
		popupWindow.showSecondListView(context, diList.get(position).getCity_list(),
				new OnItemChooseCilckListener() {

					@Override
					public void OnItemCilckListener(int posi, String chooseId, String name, FilterTextViewAdapter t) {
						city_id = chooseId;
						for (int i = 0; i < diList.get(position).getCity_list().size(); i++) {
							diList.get(position).getCity_list().get(i).setIsSelected("0");
						}
						diList.get(position).getCity_list().get(posi).setIsSelected("1");
						mPageIndex = 1;
						getListView().onManualRefresh();
						diText.setText(name);
						popupWindow.dismiss();
					}
				});
	}

	/** 地区列表 */
	private void diQuLieBiao(final int posi) {
		tipUtils.showProgressDialog(context, R.string.loadding);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This local shadows the field, so area responses never overwrite the stored list
				// response.
				String data = MellDataManger.getAreaList(pid, layerId + "");
				int code = JsonParse.getResponceCode(data);
				if (code != -1) {
					message = JsonParse.getParamInfo(data, "msg");
				}
				if (code == 100) {
					switch (layerId) {
					case 1:
						diList = HHModelUtils.getModelList("code", "result", DiQuModel.class, data, true);
						DiQuModel model = new DiQuModel();
						model.setIsSelected("1");
						model.setRegion_id("0");
						model.setRegion_name(getString(R.string.all));
						// The "all" entry goes first with region_id "0" and is preselected, to
						// match the initial city_id.
						diList.add(0, model);
						break;
					case 2:
						cityList = HHModelUtils.getModelList("code", "result", CityModel.class, data, true);
						break;
					default:
						break;
					}
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = code;
				msg.arg2 = posi;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles its own messages before the area result is checked here.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case GET_AREA_LIST:
			switch (msg.arg1) {
			case 100:
				// Layer 1 opens the province window. Layer 2 stores the cities on the province at
				// arg2, so later taps on it skip the request.
				switch (layerId) {
				case 1:
					showCityWindow();
					break;
				case 2:
					diList.get(msg.arg2).setCity_list(cityList);
					showSecondWindow(msg.arg2);
					break;
				}

				break;
			// -1 is shown as a network error; any other failing code shows the server's msg text.
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			default:
				tipUtils.showToast(context, message);
				break;

			}
			break;

		}
	}

}
