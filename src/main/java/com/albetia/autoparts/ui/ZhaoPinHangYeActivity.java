/*
 * Shows a choice list and returns the tapped entry to the caller. The intent's "type" sets the
 * title and the data source. Types 0 and 2 load industries or position classes from the server,
 * and types 1 and 3 to 6 take a serializable "list" extra. A tap returns the entry's id and name
 * with result code 111 and closes the screen.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TextAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.model.ZhaoPinHangYeModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class ZhaoPinHangYeActivity extends BaseListViewActivity<ZhaoPinHangYeModel> {
	private int type = 0;
	private List<ZhaoPinHangYeModel> list;

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
	}

	@Override
	protected void loadActivityInfo() {
		// 0 为 行业id ，1 为公司类型，2 为 职位类别
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			setPageTitle(R.string.suo_shu_hang_ye);
			break;
		case 1:
			setPageTitle(R.string.gong_si_lei_xing);
			// A supplied list is used as it is, and getListDataInThread then skips the network.
			list = (List<ZhaoPinHangYeModel>) getIntent().getSerializableExtra("list");
			break;
		case 2:
			setPageTitle(R.string.zhi_wei_lei_bie);
			break;
		case 3:
			setPageTitle(R.string.yue_xin_dai_yu);
			list = (List<ZhaoPinHangYeModel>) getIntent().getSerializableExtra("list");
			break;
		case 4:
			setPageTitle(R.string.gong_zuo_jing_yan);
			list = (List<ZhaoPinHangYeModel>) getIntent().getSerializableExtra("list");
			break;
		case 5:
			setPageTitle(R.string.xing_bie);
			list = (List<ZhaoPinHangYeModel>) getIntent().getSerializableExtra("list");
			break;
		case 6:
			setPageTitle(R.string.xue_li);
			list = (List<ZhaoPinHangYeModel>) getIntent().getSerializableExtra("list");
			break;
		}
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	protected List<ZhaoPinHangYeModel> getListDataInThread(int pageIndex) {
		// This local shadows the list field, which getListDataInThread checks below to choose the
		// source.
		List<ZhaoPinHangYeModel> list = null;
		String data = null;
		if (this.list == null) {
			// Only types 0 and 2 have a request here.
			switch (type) {
			case 0:
				data = ZhaoPinShuJuGuanLi.industrylist();
				break;
			case 2:
				data = ZhaoPinShuJuGuanLi.positionclasslist();
				break;
			}
			code = JsonParse.getResponceCode(data);
			if (code != -1) {
				message = JsonParse.getParamInfo(data, "msg");
			}
			if (code == 100) {
				list = HHModelUtils.getModelList("code", "result", ZhaoPinHangYeModel.class, data, true);
			}
		} else {

			// A supplied list gives code 100 when it has entries; an empty one gives 101 and a
			// null result.
			code = (this.list.size() > 0) ? 100 : 101;
			if (code == 100) {
				list = this.list;
			}
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZhaoPinHangYeModel> list) {
		return new TextAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same header-offset check as the job list: only rows backed by data return a result.
		if (position >= getListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			int posi = position - getListView().getHeaderViewsCount();
			Log.i("zhang", "posi--" + posi + "==" + position);
			Intent intent = new Intent();
			intent.putExtra("id", getPageDataList().get(posi).getId());
			intent.putExtra("name", getPageDataList().get(posi).getName());
			// Callers must test for 111, since this is not RESULT_OK.
			setResult(111, intent);
			finish();
		} else {
			getListView().onRefreshComplete();
		}

	}

	@Override
	protected void onShareFinishListener(int type, int state) {
	}

}
