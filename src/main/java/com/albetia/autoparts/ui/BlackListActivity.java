/*
 * Shows the user's blacklist through the list base class it extends and gives each row a swipe
 * menu with one delete item. Tapping delete posts a removal request on a worker thread and stores
 * the row position in posi. On the server's 104 answer, processHandlerMsg drops that row, sends
 * the "autoparts_tong" broadcast and redraws, and reloads from page 1 once the list is empty.
 * Other answers show the server's message or a network error toast.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.BlackListAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.ui.rong.FriendsListModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 黑名单页面
 * 
 */
public class BlackListActivity extends HHBaseListViewActivity<FriendsListModel> {

	/**
	 * msg.what for the removal result, handled after the base class has seen the message.
	 */
	private static final int PULL_TO_BLACK = 0;
	private BlackListAdapter adapter;

	/** 记录选择的谁 */
	private int posi = 0;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.black_list);
	}

	@Override
	public void initValues() {
		super.initValues();// 添加滑动删除
		getPageListView().setMenuCreator(new SwipeMenuCreator() {

			@Override
			public boolean create(SwipeMenu menu, int position) {
				// One red delete item, 70dp wide, with 16-size white title text, for every row.
				SwipeMenuItem del = new SwipeMenuItem(getPageContext());
				del.setBackground(com.albetia.hhbaseutils.R.color.red);
				del.setWidth(HHDensityUtils.dip2px(getPageContext(), 70));
				del.setTitle(R.string.shan_chu);
				del.setTitleSize(16);
				del.setTitleColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
				menu.addMenuItem(del);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The blacklisted user's id comes from the row at the swiped position.
				String id = getPageDataList().get(position).getUser_id();
				delBankCard(id);
				posi = position;
				return true;
			}
		});
	}

	/**
	 * 移出黑名单
	 * 
	 * @param id
	 */
	private void delBankCard(final String id) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		// Read on the main thread before the worker starts, so the thread only uses the captured
		// value.
		final String userid = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String delBankCard = LydDataManager.addOrDelblack(userid, id);
				int code = JsonParse.getResponceCode(delBankCard);
				Message msg = getNewHandlerMessage();
				msg.what = PULL_TO_BLACK;
				msg.arg1 = code;
				// The response's "msg" text is carried in obj for the toast.
				msg.obj = JsonParse.getParamInfo(delBankCard, "msg");
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected List<FriendsListModel> getListDataInThread(int page) {
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		// The request does not include the page number: the whole blacklist comes in one load.
		String result = LydDataManager.getBlackList("0", "", "3", userId);
		return HHModelUtils.getModelList("code", "result", FriendsListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FriendsListModel> list) {
		adapter = new BlackListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected int getPageSize() {
		// getListDataInThread loads the whole blacklist in one call, so no further page is asked for.
		return 0;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// The base class handles its own list messages first; this switch adds the removal result
		// and error messages.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case PULL_TO_BLACK:
			// The server answers 104 when it has removed the user from the blacklist.
			if (msg.arg1 != 104) {
				// -1 or a missing message gives the generic network error toast; otherwise the
				// server's message is shown.
				if (msg.arg1 == -1 || msg.obj == null) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				}
				break;
			}
			// Removes the row the swipe was on.
			getPageDataList().remove(posi);
			Intent intent = new Intent("autoparts_tong");
			sendBroadcast(intent);
			adapter.notifyDataSetChanged();
			// An empty list reloads from page 1 so the page can show its empty state.
			if (getPageDataList().size() == 0) {
				setPageIndex(1);
				onPageLoad();
			}
			if (msg.obj != null) {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		// Error messages: -1 shows the network error, any other code shows the text in obj.
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		}
	}
}
