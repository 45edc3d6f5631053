/*
 * Shows a pull-to-refresh, paged list of points rules on top of HHBaseRefreshListViewActivity. The
 * base class asks getListDataInThread for each page and instanceAdapter to wrap the rows, with the
 * title and page size supplied here.
 */
package com.albetia.autoparts.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.MyPointsRuleListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.MainDataManger;
import com.albetia.autoparts.model.MyPointsRuleListModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/** * * function:积分规则 */
public class MyPointsRuleListActivity extends HHBaseRefreshListViewActivity<MyPointsRuleListModel> {

	/**
	 * Tapping a rule does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected List<MyPointsRuleListModel> getListDataInThread(int page) {
		// The page number comes from the base class; the rules list is parsed from the "result"
		// field of the response.
		String json = MainDataManger.getPointsRule(page);
		List<MyPointsRuleListModel> list = HHModelUtils.getModelList("code", "result", MyPointsRuleListModel.class, json, true);
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyPointsRuleListModel> list) {
		MyPointsRuleListAdapter adapter = new MyPointsRuleListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void initValues() {

		super.initValues();
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		// The line under the top bar is set to zero height.
		manager.setTopLineHeight(0);
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.points_rule);
	}

	@Override
	protected int getPageSize() {
		// Reports ConstantParam.PAGE_SIZE to the base class as the size of one page.
		return ConstantParam.PAGE_SIZE;
	}

}
