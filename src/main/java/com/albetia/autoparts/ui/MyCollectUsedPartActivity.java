/*
 * Lists the user's collected used parts page by page, built on the HHBaseListViewActivity paging
 * base. The "type" intent extra sets the title and is sent to ZsjDataManager to select which
 * collected list is fetched. Each page's JSON is parsed into UsedPartListModel items, which
 * UsedPartListAdapter displays. onResume refreshes the list each time the screen returns, and
 * tapping a row opens UsedPartDetailActivity for that part.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedPartListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedPartListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 我的收藏 - 二手配件
 *
 */
public class MyCollectUsedPartActivity extends HHBaseListViewActivity<UsedPartListModel> {

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	protected void loadActivityInfo() {
		// Only the exact string "1" picks used_part, as the list's type "1" tab. Any other value, or a
		// missing extra, picks used_part_1.
		if("1".equals(getIntent().getStringExtra("type"))) {
			setPageTitle(R.string.used_part);
		}else{
			setPageTitle(R.string.used_part_1);
		}
	}

	@Override
	protected List<UsedPartListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserId(getPageContext());
		// Read from the intent on each page load; it is the same value that chose the title, and
		// it is null when the extra is absent.
		String type = getIntent().getStringExtra("type");
		String json = ZsjDataManager.getMyCollectUsedPartList(userId, type, pageIndex);
		// The items are taken from the "result" field of the response, with "code" passed as the
		// status key.
		return HHModelUtils.getModelList("code", "result", UsedPartListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedPartListModel> list) {
		UsedPartListAdapter adapter = new UsedPartListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// List positions count header rows; with 1 header and 4 items, only positions 1 to 4 reach
		// a data row, and anything else returns early.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
			return;
		}
		// Shifting by the header count maps the tapped row to its item in getPageDataList().
		int posi = position - getPageListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), UsedPartDetailActivity.class);
		// The part's product name becomes the detail title, and its id is sent under
		// "used_part_id".
		intent.putExtra("title", getPageDataList().get(posi).getProduct_name());
		intent.putExtra("used_part_id", getPageDataList().get(posi).getUsed_part_id());
		startActivity(intent);
	}

}
