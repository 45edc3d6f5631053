/*
 * Walks a three-level hierarchy of logistics classes one level per screen and returns the chosen
 * path to the caller. Each pick at level 1 or 2 stores the entry, makes its id the parent id and
 * moves one level down. It then fetches the next level on a worker thread. Each level's result is
 * cached in its own list, so the back button can restore the previous level without a new request.
 * A pick at level 3 returns all six ids and names in the result Intent, which
 * WjhBusinessInfoChooseWuLiuClassActivity reads through its district keys.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.autoparts.adapter.WjhBusinessInfoWuLiuClassListAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.WjhDataManager;
import com.albetia.autoparts.model.WjhBusinessInfoWuLiuClassListModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流分类列表Activity
 */
public class WjhBusinessInfoWuLiuClassListActivity extends
		HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listView;
	private WjhBusinessInfoWuLiuClassListAdapter adapter;

	/**
	 * Shared list bound to the adapter; its contents are swapped for whichever cached level list
	 * matches layerId.
	 */
	private List<WjhBusinessInfoWuLiuClassListModel> list;
	private List<WjhBusinessInfoWuLiuClassListModel> countryList;
	private List<WjhBusinessInfoWuLiuClassListModel> provinceList;
	private List<WjhBusinessInfoWuLiuClassListModel> cityList;
	private List<WjhBusinessInfoWuLiuClassListModel> districtList;
	/**
	 * The flow starts at level 1 with parent id "0"; layerId and pid together select the next
	 * request.
	 */
	private int layerId = 1;
	private String pid = "0";

	private static final int GET_AREA_LIST = 0;

	// 省ID
	private String provinceId = "";
	// 省名称
	private String provinceName = "";
	// 市ID
	private String cityId = "";
	// 市名称
	private String cityName = "";
	// 区ID
	private String districtId = "";
	// 区名称
	private String districtName = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.biwlcl_wu_liu_class);
		return false;
	}

	@Override
	public void onPageLoad() {
		getAreaList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_choose_area, null);
		listView = getViewByID(view, R.id.lv_ca_choose_area);
		return view;
	}

	@Override
	public void initValues() {
		list = new ArrayList<WjhBusinessInfoWuLiuClassListModel>();
		HHTopViewManagerImp managerImp = getTopManager().getAvalibleManager();
		if (managerImp instanceof HHDefaultTopViewManager) {
			HHDefaultTopViewManager manager = (HHDefaultTopViewManager) managerImp;
			manager.getBackTextView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	// 获取地区列表
	private void getAreaList() {
		final int layer = layerId;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WjhDataManager.getWuLiuClassList(pid, layer
						+ "", "");
				int code = JsonParse.getResponceCode(result);
				// layerId is read when the request starts, so the result is stored under the level
				// that was requested.
				switch (layer) {
				case 0:
					countryList = HHModelUtils.getModelList("code", "result",
							WjhBusinessInfoWuLiuClassListModel.class, result,
							true);
					break;
				case 1:
					provinceList = HHModelUtils.getModelList("code", "result",
							WjhBusinessInfoWuLiuClassListModel.class, result,
							true);
					break;
				case 2:
					cityList = HHModelUtils.getModelList("code", "result",
							WjhBusinessInfoWuLiuClassListModel.class, result,
							true);
					break;
				case 3:
					districtList = HHModelUtils.getModelList("code", "result",
							WjhBusinessInfoWuLiuClassListModel.class, result,
							true);
					break;

				default:
					break;
				}
					// The message is sent whatever the code; processHandlerMsg chooses between
					// failure, display and no data.
					Message msg = getNewHandlerMessage();
					msg.what = GET_AREA_LIST;
					msg.arg1 = code;
					sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Records the picked entry in the fields for the current level before deciding whether to
		// finish or go deeper.
		switch (layerId) {
		case 1:
			provinceId = list.get(position).getLogistics_class_id();
			provinceName = list.get(position).getLogistics_class_name();
			break;
		case 2:
			cityId = list.get(position).getLogistics_class_id();
			cityName = list.get(position).getLogistics_class_name();
			break;
		case 3:
			districtId = list.get(position).getLogistics_class_id();
			districtName = list.get(position).getLogistics_class_name();
			break;

		default:
			break;
		}
		if (layerId == 3) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Example: picking a level-1 entry with id "7" sets layerId to 2 and pid to "7", shows
			// the loading state and requests that entry's children.
			layerId++;
			pid = list.get(position).getLogistics_class_id();
			changeLoadState(HHLoadState.LOADING);
			getAreaList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			// At level 1 back closes the page. Deeper, it steps up one level and refills the list
			// from that level's cache; from level 3, for example, it shows cityList again.
			if (layerId == 1) {
				finish();
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				layerId--;
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;

				default:
					break;
				}
				adapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_AREA_LIST:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				// Copies the cached list for the current layerId into the shared list. The adapter
				// is created on the first successful load and only refreshed afterwards.
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;

				default:
					break;
				}
				if (adapter == null) {
					adapter = new WjhBusinessInfoWuLiuClassListAdapter(
							getPageContext(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				// Any code other than -1 and 100 shows the no-data state and leaves the shared
				// list unchanged.
				changeLoadState(HHLoadState.NODATA);
				break;
			}

			break;

		default:
			break;
		}
	}
}
