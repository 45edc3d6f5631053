/*
 * Lists the current user's collected used-car entries page by page, filtered by the "type" extra.
 * It builds on HHBaseListViewActivity. getListDataInThread requests one page for the stored user
 * id and parses the JSON into UsedCarListModel items with HHModelUtils, using the "code" and
 * "result" keys. Page size comes from ConstantParam.PAGE_SIZE, and the list reloads whenever the
 * screen is returned to.
 */
package com.albetia.autoparts.ui;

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

import java.util.List;

public class UsedCarCollectListActivity extends HHBaseListViewActivity<UsedCarListModel> {
	private boolean isFirst = true;
	@Override
	public void onResume() {
		super.onResume();
		// isFirst skips the first onResume. Only later resumes, such as returning from another
		// screen, call onRefresh, so changes made elsewhere show up.
		if (!isFirst) {
			onRefresh();
		}
		isFirst = false;
	}

	@Override
	protected void loadActivityInfo() {
		
	}

	@Override
	protected List<UsedCarListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserId(getPageContext());
		String json = ZsjDataManager.getUsedCarCollectList(userId, getIntent().getStringExtra("type"),pageIndex);
		// No response code is checked here. What the list gets for an error response depends on
		// HHModelUtils.getModelList.
		return HHModelUtils.getModelList("code", "result", UsedCarListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UsedCarListModel> list) {
		return new UsedCarListAdapter(getPageContext(), list);
	}
	
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
	}
}
