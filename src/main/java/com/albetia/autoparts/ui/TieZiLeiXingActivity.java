/*
 * Lists topic categories fetched in one request and returns the tapped one to the caller.
 * getListDataInThread runs the request. A code of 100 is parsed into HuaTiLeiBieModel items, and
 * any other code yields null. Whenever the code is not -1, the server "msg" is kept in the
 * inherited message field. A tap on a data row puts that model in the result Intent under "model"
 * with result code 111 and closes the screen.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TextAdapter;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.model.HuaTiLeiBieModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TieZiLeiXingActivity extends BaseListViewActivity<HuaTiLeiBieModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.xuan_ze_quan_zi);
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	protected List<HuaTiLeiBieModel> getListDataInThread(int pageIndex) {
		// pageIndex is never sent, so the whole category list comes back from one call.
		String json = HuDongShuJuGuanLi.topicclasslist();
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		if (code == 100) {
			return HHModelUtils.getModelList("code", "result",
					HuaTiLeiBieModel.class, json, true);
		}
		return null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<HuaTiLeiBieModel> list) {
		return new TextAdapter(getPageContext(), list);
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {

	}

	@Override
	protected void onShareFinishListener(int position, int shareType) {

	}

	@Override
	protected int getPageSize() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the list's header views, so a tap is a data row only from headerCount
		// to headerCount + size - 1. For example, one header and 5 items allow positions 1 to 5,
		// which map to indices 0 to 4. Taps outside that range just end a pending refresh.
		if (position >= getListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
						+ getListView().getHeaderViewsCount()) {
			position = position - getListView().getHeaderViewsCount();
			Intent intent = new Intent();
			// The cast requires the model class to be Serializable, or putExtra would throw
			// ClassCastException here.
			intent.putExtra("model", (Serializable) getPageDataList()
					.get(position));
			setResult(111, intent);
			finish();
		} else {
			getListView().onRefreshComplete();
		}
	}
}
