/*
 * Lists the user's lucky wheel win records page by page. getListDataInThread requests one page for
 * the stored user_id and parses the result array into record models, instanceAdapter wraps a list
 * in FortuneWheelRecordAdapter, and the page size comes from ConstantParam. Row taps do nothing.
 */
package com.albetia.autoparts.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.FortuneWheelRecordAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.SystemDataManger;
import com.albetia.autoparts.model.FortuneWheelRecordModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 幸运大转盘记录界面
 */
public class FortuneWheelRecordActivity extends HHBaseRefreshListViewActivity<FortuneWheelRecordModel> {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.win_record);
	}

	@Override
	protected List<FortuneWheelRecordModel> getListDataInThread(int page) {
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String json = SystemDataManger.getWheelWinRecord(userId, page);
		// Models come from the result field, with code as the status key; the list is returned as
		// getModelList produced it, including for an empty or failed response.
		List<FortuneWheelRecordModel> modelList = HHModelUtils.getModelList("code", "result", FortuneWheelRecordModel.class, json, true);
		return modelList;
	}
	@Override
	protected BaseAdapter instanceAdapter(List<FortuneWheelRecordModel> modelList) {
		return new FortuneWheelRecordAdapter(getPageContext(), modelList);
	}
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
}
