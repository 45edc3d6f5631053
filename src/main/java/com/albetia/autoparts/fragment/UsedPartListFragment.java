/*
 * Shows a paged list of used parts for the user's stored city, filtered by the "type" and
 * "merchant_type_id" fragment arguments, and opens UsedPartDetailActivity for a tapped row. Rows
 * come from ZsjDataManager.getUsedPartList and are parsed into UsedPartListModel objects by
 * HHModelUtils. The list reloads when the fragment becomes visible and on each resume after the
 * first.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedPartListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedPartListModel;
import com.albetia.autoparts.ui.UsedPartDetailActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

public class UsedPartListFragment extends
		HHBaseListViewFragement<UsedPartListModel> {

	/**
	 * The first onResume leaves the list alone; later resumes refresh it.
	 */
	private boolean isFirst = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Skipped until the list view exists, so an early visibility change does nothing.
		if (isVisibleToUser && getPageListView() != null) {
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst) {
			onRefresh();
		}
		isFirst = false;
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UsedPartListModel> getListDataInThread(int pageIndex) {
		Class<UsedPartListModel> c = UsedPartListModel.class;
		String type = getArguments().getString("type");
		String merchantTypeId = getArguments()
				.getString("merchant_type_id");
		String cityId = UserInfoUtils.getCityId(getPageContext());
		// The first argument is passed as an empty string, and the city comes from the stored user
		// info rather than from the arguments.
		String result = ZsjDataManager.getUsedPartList("", type, merchantTypeId, cityId, pageIndex);
		return HHModelUtils.getModelList("code", "result", c, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedPartListModel> list) {
		// Not kept in a field, since this list never edits its rows after loading.
		UsedPartListAdapter adapter = new UsedPartListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Header rows and anything past the last data row are ignored: with 2 headers and 3 rows,
		// positions 2 to 4 open rows 0 to 2.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), UsedPartDetailActivity.class);
			intent.putExtra("title", getPageDataList().get(posi).getProduct_name());
			intent.putExtra("used_part_id", getPageDataList().get(posi).getUsed_part_id());
			startActivity(intent);
		}
	}
}
