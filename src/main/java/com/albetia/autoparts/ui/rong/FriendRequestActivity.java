/*
 * Lists friend requests for the logged-in user through the BaseListViewActivity loading flow.
 * getListDataInThread fetches relations with PengYouShuJuGuanLi.getmsguserrelation and parses the
 * result list only on code 100. instanceAdapter keeps the FriendRequestAdapter so rows can be
 * redrawn later. Tapping a row opens FriendInfoActivity for that user; when it returns result code
 * 101, the tapped row's is_follow becomes "3" and the adapter redraws.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:好友申请
 */
public class FriendRequestActivity extends BaseListViewActivity<FriendsListModel> {
	private FriendRequestAdapter adapter;
	private String userid;
	private int which;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so only taps inside the data range map to a model. For
		// example, with one header, position 1 is data index 0. Any other tap just ends the
		// refresh state.
		if (position >= getListView().getHeaderViewsCount() &&
				position <= getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			int posi = position - getListView().getHeaderViewsCount();
			// Saved so that onActivityResult knows which row to update.
			which = posi;
			FriendsListModel model = getPageDataList().get(posi);
			Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
			intent.putExtra("id", model.getUser_id());
			intent.putExtra("request", true);
			startActivityForResult(intent, 101);
		} else {
			getListView().onRefreshComplete();
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(getString(R.string.new_friends));
		// Resets the stored add_friend value each time this page loads.
		UserInfoUtils.resetUserInfo(getPageContext(), "add_friend");
		userid = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 101) {
			getPageDataList().get(which).setIs_follow("3");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<FriendsListModel> getListDataInThread(int pageIndex) {
		String json = PengYouShuJuGuanLi.getmsguserrelation(userid, "", "2");
		List<FriendsListModel> list = null;
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		// Any other code leaves the list null. Code and message are written to inherited fields.
		if (code == 100) {
			list = HHModelUtils.getModelList("code", "result", FriendsListModel.class, json, true);
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FriendsListModel> list) {
		adapter = new FriendRequestAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {

	}

	@Override
	protected void onShareFinishListener(int type, int state) {

	}
}
