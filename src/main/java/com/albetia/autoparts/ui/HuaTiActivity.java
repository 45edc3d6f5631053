/*
 * Shows topics as a paged list on top of BaseListViewActivity. The base calls getListDataInThread
 * for each page, which fetches topics for the user, the "key" extra and the stored open city, and
 * records the response code and message in inherited fields. Tapping a topic opens its detail
 * screen for a result when logged in, and the login screen otherwise. When the detail screen
 * returns result code 122, that topic is removed locally.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.HuaTiLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.model.HuaTiLieBiaoModel;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题界面
 */
public class HuaTiActivity extends BaseListViewActivity<HuaTiModel> {

	private Context context;
	private String key;
	private HuaTiLieBiaoAdapter adapter;
	/**
	 * Index into the page data of the topic last opened; onActivityResult removes the topic at
	 * this index.
	 */
	private int posi;
	private String userid;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.quan_zi);
		context = getPageContext();
		userid = UserInfoUtils.getUserId(context);
		key = getIntent().getStringExtra("key");
	}

	@Override
	protected void addListViewHeader() {
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getListView().setDividerHeight(HHDensityUtils.dip2px(context, 10));
	}

	@Override
	protected List<HuaTiModel> getListDataInThread(int pageIndex) {
		Class<HuaTiLieBiaoModel> c = HuaTiLieBiaoModel.class;
		String city = UserInfoUtils.getUserInfo(context, "open_city_id");
		String data = HuDongShuJuGuanLi.topiclist(pageIndex + "",userid, key, "0", city);
		// The model is parsed before the code is checked, but it is only used when the code is
		// 100.
		HuaTiLieBiaoModel model = HHModelUtils.getModel("code", "result", c, data, true);
		code = JsonParse.getResponceCode(data);
		// The message is read only when the code is not -1.
		if (code != -1) {
			message = JsonParse.getParamInfo(data, "msg");
		}
		// Any code other than 100 returns null instead of a list.
		return code == 100 ? model.getTopic_list() : null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<HuaTiModel> list) {
		adapter = new HuaTiLieBiaoAdapter(context, list,"","0");
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on header rows or past the last topic are ignored. For example, with 1 header and
		// 10 topics only positions 1 to 10 pass.
		if (position < getListView().getHeaderViewsCount() || position > (getPageDataList().size() - 1 + getListView().getHeaderViewsCount())) {
			getListView().onRefreshComplete();
			return;
		}
		posi = position - getListView().getHeaderViewsCount();
		if(UserInfoUtils.isLogin(context)){
			Intent intent = new Intent(context, HuaTiXiangQingActivity.class);
			intent.putExtra("id", getPageDataList().get(posi).getTopic_id());
			startActivityForResult(intent, 122);
		}else{
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen signals a removal by returning 122 as the result code. An emptied list
		// switches to NODATA, otherwise the adapter is refreshed.
		if(resultCode==122){
			getPageDataList().remove(posi);
			if(getPageDataList().size()==0){
				changeLoadState(HHLoadState.NODATA);
			}else{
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

}
