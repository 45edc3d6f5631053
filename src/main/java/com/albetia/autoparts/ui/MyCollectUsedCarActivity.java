/*
 * Lists the user's collected used cars page by page, built on the HHBaseListViewActivity paging
 * base. The "type" intent extra does two things: it picks the page title, and it is passed to
 * ZsjDataManager to select which list is fetched. Each page's JSON is parsed into UsedCarListModel
 * items, which UsedCarListAdapter displays. onResume refreshes the list, and tapping a row opens
 * UsedCarDetailActivity.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedCarListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedCarListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 我的收藏 - 二手车
 *
 */
public class MyCollectUsedCarActivity extends HHBaseListViewActivity<UsedCarListModel> {

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	protected void loadActivityInfo() {
		// Only the exact string "1" selects used_car; any other value, or a missing extra, selects
		// used_car_1.
		if("1".equals(getIntent().getStringExtra("type"))) {
			setPageTitle(R.string.used_car);
		}else{
			setPageTitle(R.string.used_car_1);
		}

	}

	@Override
	protected List<UsedCarListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserId(getPageContext());
		// The same extra that chose the title is read again here, and it is passed on as null when
		// it is missing.
		String type = getIntent().getStringExtra("type");
		// Unlike the shops list, the page index is passed here as an int, not as a string.
		String json = ZsjDataManager.getMyCollectUsedCarList(userId, type, pageIndex);
		return HHModelUtils.getModelList("code", "result", UsedCarListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedCarListModel> list) {
		UsedCarListAdapter adapter = new UsedCarListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Skips taps on header rows or past the last data row; with 2 headers and 5 items, only
		// positions 2 to 6 continue.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
			return;
		}
		// Subtracting the header count gives the index into getPageDataList().
		int posi = position - getPageListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), UsedCarDetailActivity.class);
		// The detail screen receives the car's name as its title and the car's id under
		// "used_car_id".
		intent.putExtra("title", getPageDataList().get(posi).getUsed_car_name());
		intent.putExtra("used_car_id", getPageDataList().get(posi).getUsed_car_id());
		startActivity(intent);
	}

}
