/*
 * Lists the signed-in user's withdrawal records page by page on top of the base list activity.
 * getListDataInThread requests one page for the stored user id and parses the reply into
 * WithdrawalsListModel items. instanceAdapter then shows those items through
 * WithdrawalsListAdapter.
 */
package com.albetia.autoparts.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.WithdrawalsListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.WithdrawalsListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 提现记录
 *
 */
public class WithdrawalsListActivity extends HHBaseListViewActivity<WithdrawalsListModel>{
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.withdraw_list);
	}

	@Override
	protected List<WithdrawalsListModel> getListDataInThread(int pageIndex) {
			String userId = UserInfoUtils.getUserId(getPageContext());
			String json = LydDataManager.withdrawalslist(userId,pageIndex);
			return HHModelUtils.getModelList("code", "result", WithdrawalsListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WithdrawalsListModel> list) {
		return new WithdrawalsListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
