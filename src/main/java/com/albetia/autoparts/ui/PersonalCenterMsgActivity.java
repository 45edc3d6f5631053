/*
 * Shows the user's system messages as a paged, pull-to-refresh list with a swipe-to-delete item on
 * each row and a top-bar clear action that deletes them all. Tapping a row opens
 * PersonalCenterMsgDetailActivity. Pages load through getListDataInThread by page index. Single
 * and bulk deletes run on worker threads and post CLEAR_ONE_INFO or DELETE_ALL_MESSAGE with the
 * server code. processHandlerMsg turns those into a reload from page 1, an emptied list or a load
 * state.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.MsgAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.MsgModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * @description: 系统消息
 */

public class PersonalCenterMsgActivity extends HHBaseListViewActivity<MsgModel> implements View.OnClickListener{
	/**
	 * Handler message kinds for the bulk and single delete replies; arg1 holds the server code,
	 * where 100 is success and -1 failure.
	 */
	private static final int DELETE_ALL_MESSAGE = 1;
	private static final int CLEAR_ONE_INFO = 0;
	private LinearLayout moreBaseLayout;
	private MsgAdapter adapter;
	/**
	 * Cleared in initValues, so onResume skips its reload until setup has run.
	 */
	private boolean first = true;
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_account_title);
	}


	@Override
	public void initValues() {
		super.initValues();
		first = false;
		// The cast requires the top bar to use HHDefaultTopViewManager; its "more" text is
		// relabelled as the clear action.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView moreBaseTextView = manager.getMoreTextView();
		moreBaseTextView.setText(R.string.clear);
		moreBaseTextView.setTextColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
		moreBaseLayout = manager.getMoreLayout();
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 10));
		// Every row gets the same single red delete item, 70dp wide.
		getPageListView().setMenuCreator(new SwipeMenuCreator() {
			@Override
			public boolean create(SwipeMenu menu,int position) {

				SwipeMenuItem openItem = new SwipeMenuItem(getPageContext());
				openItem.setBackground(com.albetia.hhbaseutils.R.color.red);
				openItem.setWidth(HHDensityUtils.dip2px(getPageContext(), 70));
				openItem.setTitle(R.string.shan_chu);
				openItem.setTitleSize(16);
				openItem.setTitleColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
				menu.addMenuItem(openItem);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!first) {
			// Paging is reset to page 1 before the manual refresh so the list is rebuilt from the
			// start.
			setPageIndex(1);
			getPageListView().onManualRefresh();
		}
	}

	@Override
	protected List<MsgModel> getListDataInThread(int pageIndex) {
		Class<MsgModel> modelClass = MsgModel.class;
		String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
		// The page index is sent as a decimal string, and the reply's "result" field is parsed
		// into MsgModel items.
		String result = LydDataManager.getSystemInfoList(userId,pageIndex+"");
		return HHModelUtils.getModelList("code", "result", modelClass, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MsgModel> list) {
		adapter = new MsgAdapter(getPageContext(),list);
		return adapter;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
				// Each row has only one menu item, so the menu index is ignored; the row position
				// picks the message whose system_id is deleted.
				final MsgModel model = getPageDataList().get(position);
				final String system_id = model.getSystem_id();
				delSingleMsg(system_id);
				return true;
			}
		});
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	private void delSingleMsg(final String system_id) {
		// The progress dialog is closed by processHandlerMsg when the reply arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String string = LydDataManager.clearOneSystemInfo(userId,system_id);
				int responseCode = JsonParse.getResponceCode(string);
				Message message = getNewHandlerMessage();
				message.what = CLEAR_ONE_INFO;
				message.arg1 = responseCode;
				sendHandlerMessage(message);
			}
		}).start();
	}
	private void deleteMessage(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getResources().getString(R.string.cleaning),false);
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String string = LydDataManager.clearSystemInfo(userId);
				int responseCode = JsonParse.getResponceCode(string);
				Message message = getNewHandlerMessage();
				message.what = DELETE_ALL_MESSAGE;
				message.arg1 = responseCode;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so only rows that map to data are accepted. Example: with
		// 1 header and 5 messages, positions 1 to 5 pass and position 3 opens item 2. Position 0,
		// or a footer at 6, is ignored.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1
				+ getPageListView().getHeaderViewsCount()) {
			position = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(),PersonalCenterMsgDetailActivity.class);
			intent.putExtra("system_id",getPageDataList().get(position).getSystem_id());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The top-bar more layout is given this listener in initListeners, which is how this
			// case is reached.
			case R.id.hh_ll_top_more:
				deleteMessage();
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes the dialog and lets the base class handle its own messages before the delete
		// replies are checked.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case CLEAR_ONE_INFO:
				switch (msg.arg1) {
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						// The deleted row is still in the local list here, so a size of 1 means
						// nothing is left: hide the clear action and show no data instead of
						// reloading.
						if (getPageDataList().size() == 1) {
							moreBaseLayout.setVisibility(View.INVISIBLE);
							changeLoadState(HHLoadState.NODATA);
						}else {
							// Otherwise reload from page 1 so pages shifted by the removal are
							// rebuilt; onPageLoad covers the case with no list view.
							setPageIndex(1);
							if (getPageListView() != null) {
								getPageListView().onManualRefresh();
							}else {
								onPageLoad();
							}
						}
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case DELETE_ALL_MESSAGE:
				switch (msg.arg1) {
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						// A bulk delete empties the local list directly instead of reloading, and
						// hides the clear action since nothing is left to clear.
						moreBaseLayout.setVisibility(View.INVISIBLE);
						getPageDataList().clear();
						adapter.notifyDataSetChanged();
						changeLoadState(HHLoadState.NODATA);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			default:
				break;

		}
	}
}
