/*
 * Shows the user's call records as a paged list. Each page is fetched for the saved "user_id" with
 * the page index as text, parsed into TelRecordInModel rows and shown through
 * TelRecordInListAdapter. Tapping a data row opens TelRecordDetailAnswerActivity for that record's
 * user.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TelRecordInListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.TelRecordInModel;
import com.albetia.autoparts.ui.TelRecordDetailAnswerActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

/**
 * 用户的通话记录列表
 * 
 */
public class TelRecordInListFragment extends
		HHBaseListViewFragement<TelRecordInModel> {

	private List<TelRecordInModel> list;

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<TelRecordInModel> getListDataInThread(int pageIndex) {
		Class<TelRecordInModel> c = TelRecordInModel.class;
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String result = LydDataManager.getTelRecordOutInList(userId, pageIndex
				+ "");
		// Holds only the most recent page; the full loaded data comes from getPageDataList.
		list = HHModelUtils.getModelList("code", "result", c, result, true);
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TelRecordInModel> list) {
		TelRecordInListAdapter adapter = new TelRecordInListAdapter(
				getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Accepts only taps on data rows and ignores header rows and anything past the data. With
		// one header and 10 loaded rows, positions 1 to 10 pass and map to indexes 0 to 9, while
		// positions 0 and 11 are ignored.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getPageListView().getHeaderViewsCount()) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(),
					TelRecordDetailAnswerActivity.class);
			// posi 是全部已加载数据中的下标，list 只保存最后一页
			intent.putExtra("user_id", getPageDataList().get(posi).getUser_id());// 用户id
			intent.putExtra("is_sign", getPageDataList().get(posi).getNick_name());
			startActivity(intent);

		}
	}
}
