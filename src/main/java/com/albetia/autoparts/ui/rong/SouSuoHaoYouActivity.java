package com.albetia.autoparts.ui.rong;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

//搜索好友列表
public class SouSuoHaoYouActivity extends BaseListViewActivity<FriendsListModel> {

	private String key, userid;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.sou_suo_hao_you);
		key = getIntent().getStringExtra("key");
		// A missing or empty key is normalised to "", so the request always carries a non-null
		// key.
		if(TextUtils.isEmpty(key)){
			key="";
		}
		userid = UserInfoUtils.getUserId(getPageContext());
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	protected List<FriendsListModel> getListDataInThread(int page) {
		String source_mark = getIntent().getStringExtra("source_mark");
		// Defaults to "0"; TianJiaHaoYouActivity launches this screen with "1".
		if(TextUtils.isEmpty(source_mark)){
			source_mark="0";
		}
		String json = PengYouShuJuGuanLi.getuserlist(userid, key, source_mark, page + "");
		// code and message are inherited fields; message is only read when the response parsed,
		// meaning the code is not -1.
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		// Any code other than 100 yields null instead of a list.
		return code == 100 ? HHModelUtils.getModelList("code", "result", FriendsListModel.class, json, true) : null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FriendsListModel> list) {
		return new SouSuoHaoYouAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	protected void onShareFinishListener(int platform, int share_status) {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imgPathList) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include list headers. Example: with 1 header and 5 items, only positions 1 to
		// 5 map to data; 0 and 6 just end the refresh state.
		if (position < getListView().getHeaderViewsCount()|| position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
		}else{
			int posi = position  - getListView().getHeaderViewsCount();
			Intent it = new Intent(getPageContext(), FriendInfoActivity.class);
			it.putExtra("id", getPageDataList().get(posi).getUser_id());
			startActivity(it);
		}
	}
}
