/*
 * Lists the user's chat groups page by page and opens a group chat when a row is tapped.
 * getListDataInThread fetches each page on the base class's worker thread and FriendGroupAdapter
 * draws it. Without a "key" extra the page also registers a receiver for "autoparts_group"
 * broadcasts and adds a top-bar button that opens FriendAddDiscussionActivity; the receiver
 * removes a group or reloads from page 1. With a "key" extra the list is fetched with that key and
 * neither the receiver nor the button is set up.
 */
package com.albetia.autoparts.ui.rong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupActivity extends BaseListViewActivity<FriendGroupModel> {
	private FriendGroupAdapter adapter;
	private Context context;
	private String key,userid;
	private IntentFilter filter;
	private Receiver receiver;

	/**
	 * A "type" of 0 removes the group named by "id"; any other type, such as the 1 sent after a
	 * group is created, reloads the first page.
	 */
	private class Receiver extends BroadcastReceiver  {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int type = intent.getIntExtra("type",0);
				if (type == 0) {//删除
					String id = intent.getStringExtra("id");
					removeGroup(id);
				}else {//刷新列表
					mPageIndex = 1;
					onPageLoad();
				}
			}
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
	}

	@Override
	protected void onShareFinishListener(int platform, int stCode) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerNumber = getListView().getHeaderViewsCount();
		// Converts the list position to a data index, e.g. with one header and five groups only
		// positions 1 to 5 open a chat.
		if (position >= headerNumber && position <= getPageDataList().size() - 1 + headerNumber) {
			int posi = position - headerNumber;
			FriendGroupModel model = getPageDataList().get(posi);
			CommonUtils.startChat(context, Conversation.ConversationType.GROUP, model.getGroup_id(), model.getGroup_name());
		}else {
			// Taps on headers or footers only end any refresh in progress.
			getListView().onRefreshComplete();
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.group_chat);
		context = getPageContext();
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		key = getIntent().getStringExtra("key");
		// An empty key also decides that this instance owns the broadcast receiver, which
		// onDestroy unregisters only when it was created.
		if (TextUtils.isEmpty(key)) {
			key = "";
			filter = new IntentFilter();
			filter.addAction("autoparts_group");
			receiver = new Receiver();
			registerReceiver(receiver, filter);
			HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
			LinearLayout layout = manager.getMoreLayout();
			layout.removeAllViews();
			int pad = HHDensityUtils.dip2px(getPageContext(), 10);
			TextView more = new TextView(context);
			more.setText(getString(R.string.tian_jia));
			more.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
			more.setTextSize(12);
			more.setPadding(pad, 0, pad, 0);
			more.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_add, 0, 0);
			manager.getMoreLayout().addView(more);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendAddDiscussionActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	public void initValues() {
		super.initValues();
		NotificationUtils.removeNotification(getPageContext(), 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 2 opens another instance of this page with the returned "key".
		if (data != null) {
			switch (requestCode) {
				case 2:
					Intent intent = new Intent(context, FriendGroupActivity.class);
					intent.putExtra("key", data.getStringExtra("key"));
					startActivity(intent);
					break;
			}
		}
	}

	@Override
	protected List<FriendGroupModel> getListDataInThread(int pageIndex) {
		// Sends pageIndex and key with the user id; code and message are the base class's fields,
		// set here for its load-state handling.
		String json = PengYouShuJuGuanLi.msggrouplist(userid, key, pageIndex + "", "1");
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		List<FriendGroupModel> list = null;
		// Any code other than 100 returns null instead of an empty list.
		if (code == 100) {
			list = HHModelUtils.getModelList("code", "result", FriendGroupModel.class, json, true);
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FriendGroupModel> pageDataList) {
		adapter = new FriendGroupAdapter(context, pageDataList);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because no receiver is registered when the page was opened with a key.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	private void removeGroup(String id) {
		for (int i = 0;i < getPageDataList().size();i ++) {
			if (getPageDataList().get(i).getGroup_id().equals(id)) {
				getPageDataList().remove(i);
			}
		}
		// Removing the last group switches to the empty state instead of refreshing the adapter.
		if (getPageDataList().size() == 0) {
			changeLoadState(HHLoadState.NODATA);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

}
