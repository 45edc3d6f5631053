/*
 * Shows a paged list of ZhaoPinModel items for the current user, loaded through
 * ZhaoPinShuJuGuanLi.mypositionlist, with paging and load states handled by BaseListViewActivity.
 * Tapping a row opens ZhaoPinXiangQingActivity with request code 122. When that screen comes back
 * with result code 122, the tapped row is removed from the list. The index of the tapped row is
 * kept in posi between the click and the result.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ZhaoPinLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.model.ZhaoPinModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class ZhaoPinShouCangActivity extends BaseListViewActivity<ZhaoPinModel> {
	private String user_id;
	/**
	 * Index into getPageDataList() of the last tapped row, with header rows already subtracted;
	 * onActivityResult removes this index.
	 */
	private int posi;
	private ZhaoPinLieBiaoAdapter adapter;
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_collection);
		user_id = UserInfoUtils.getUserId(getPageContext());
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 122 is set by the detail screen when its item is not collected on exit. If
		// that empties the list, the page switches to the NODATA state instead of refreshing the
		// adapter.
		if (resultCode == 122) {
			getPageDataList().remove(posi);
			if (getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onShareFinishListener(int type, int state) {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {

	}

	@Override
	protected List<ZhaoPinModel> getListDataInThread(int pageIndex) {
		// Runs on a worker thread and sets the inherited code and message fields. Items are
		// returned only for response code 100; any other code returns null. The "msg" text is read
		// for every code except -1.
		String json = ZhaoPinShuJuGuanLi.mypositionlist(pageIndex + "", user_id);
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		return code == 100 ? HHModelUtils.getModelList("code", "result", ZhaoPinModel.class, json,
				true) : null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZhaoPinModel> list) {
		adapter  = new ZhaoPinLieBiaoAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Ignores header rows and any position past the last data row. For example, with 1 header
		// and 10 items, only positions 1 to 10 open a row; position 3 gives posi 2.
		if (position < getListView().getHeaderViewsCount()
				|| position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		posi = position - getListView().getHeaderViewsCount();
		Intent startCertificateDetailActivity = new Intent(getPageContext(), ZhaoPinXiangQingActivity.class);
		startCertificateDetailActivity.putExtra("id",getPageDataList().get(posi).getPosition_id());
		startActivityForResult(startCertificateDetailActivity,122);
	}
}
