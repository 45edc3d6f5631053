/*
 * Shows the user's points balance, sign-in day count and a paged list of point records, fetching
 * each page on a worker thread. getMyPointsList reads page mPageIndex and stores the parsed model,
 * that page's rows (mTempList) and their count (mPageCount) in fields, then sends a message.
 * processHandlerMsg uses those fields to fill the header and either rebuild the list for page 1 or
 * append to it. A full page of 30 rows lets a scroll to the bottom request the next page. A
 * RESULT_OK from the sign-in screen restarts at page 1.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.MyPointsAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.MyPointsListModel;
import com.albetia.autoparts.model.MyPointsModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/** * * function:我的积分 */
public class MyPointsActivity extends HHBaseDataActivity implements View.OnClickListener,AbsListView.OnScrollListener {

	private ListView listview;
	/**模型*/
	private MyPointsModel model;
	/**
	 * list holds every row currently shown; mTempList holds only the rows of the latest fetch,
	 * written on the worker thread and read in processHandlerMsg.
	 */
	private List<MyPointsListModel> list,mTempList;
	/**适配器*/
	private MyPointsAdapter adapter;
	/**页码*/
	private int mPageIndex = 1;
	/**
	 * GET_MY_POINTS tags fetch results in the handler message; RESET_MY_POINTS is the request code
	 * for the sign-in screen.
	 */
	private static final int GET_MY_POINTS = 0,RESET_MY_POINTS = 1;
	/**显示的item数量*/
	private int mVisibleCount = 0,mPageCount = 0;
	/**
	 * Inflated once and then added or removed depending on whether the last page was full; the
	 * footer count check keeps it from being added twice.
	 */
	private View mFooterView;
	View headView;
	/**返回*/
	private ImageView backImageView;
	/**积分数*/
	private TextView pointsTextView;
	/**签到时间*/
	private TextView timeTextView;
	/**积分规则*/
	private LinearLayout rulesLinearLayout;
	/**签到*/
	private LinearLayout signInLinearLayout;

	@Override
	public void onPageLoad() {
		getMyPointsList();
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_points, null);
		listview = getViewByID(view, R.id.lv_my_points_list);
		//头视图
		headView = View.inflate(getPageContext(), R.layout.header_my_points, null);
		backImageView = getViewByID(headView, R.id.iv_my_points_back);
		pointsTextView = getViewByID(headView, R.id.tv_points_number);
		timeTextView = getViewByID(headView, R.id.tv_points_sign_in_days);
		rulesLinearLayout = getViewByID(headView, R.id.ll_points_rules);
		signInLinearLayout = getViewByID(headView, R.id.ll_points_sign_in);
		// Passing false for isSelectable keeps taps on the header from acting as list item clicks.
		listview.addHeaderView(headView,null,false);
		ViewStub stub = new ViewStub(this);
		// This empty stub still counts in getHeaderViewsCount, which onScroll subtracts along with
		// the real header.
		listview.addHeaderView(stub);
		//底部视图
		mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		return view;
	}

	@Override
	public void initValues() {
		// The header inflated in initView has its own back image, so the base top bar is emptied.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		backImageView.setOnClickListener(this);
		rulesLinearLayout.setOnClickListener(this);
		signInLinearLayout.setOnClickListener(this);
		listview.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_points_back:
			finish();
			break;
		case R.id.ll_points_rules:
			Intent intent = new Intent(getPageContext(),MyPointsRuleListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_points_sign_in:
			Intent intent1 = new Intent(getPageContext(),SignInActivity.class);
			// Started for a result so onActivityResult can reload the points after a successful
			// sign-in.
			startActivityForResult(intent1, RESET_MY_POINTS);
			break;
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case RESET_MY_POINTS:
				// Going back to page 1 makes processHandlerMsg build a new list and adapter
				// instead of appending to the old rows.
				mPageIndex = 1;
				getMyPointsList();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 加载我的积分列表
	 */
	private void getMyPointsList() {
		
		// The user id is read on the calling thread before the worker starts.
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The page number is read when the thread runs and is sent as a string.
				String json = LydDataManager.getMyPointsList(userId,mPageIndex + "");
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.what = GET_MY_POINTS;
				// The model is parsed whatever the response code is; processHandlerMsg reads it
				// only when the code is 100.
				model = HHModelUtils.getModel("code", "result", MyPointsModel.class, json, true);
				mTempList = null;
				if(model != null){
					mTempList = model.getUser_points_list();
				}
				//计算列表数量
				mPageCount = mTempList == null ? 0 : mTempList.size();
				// arg1 carries the response code so the handler can choose between failure,
				// success and no data.
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		
		// The progress dialog is dismissed for every message, including failures.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_MY_POINTS:
			/* 根据返回错误码提示 */
			switch (msg.arg1) {
			// A code of -1 means the request itself failed.
			case -1:
				/* 网络获取失败 */
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				/* 加载成功 */
				changeLoadState(HHLoadState.SUCCESS);
				//显示积分数量
				pointsTextView.setText(model.getUser_points());
				//显示签到时间
				String msgString = String.format(getPageContext().getString(R.string.sign_in_days), model.getFew_days());
				timeTextView.setText(msgString);
				/* 注意：因为下啦刷新的问题，在获取到数据后要进行判断是不是第一页 */
				if (mPageIndex == 1) {
					// 显示底部视图
					if (mPageCount == 30 && listview.getFooterViewsCount() == 0) {
						// The footer is added only on page 1 when that page is full and no footer
						// is attached yet.
						listview.addFooterView(mFooterView);
					}
					// A new list and adapter drop any rows left from earlier pages.
					list = new ArrayList<MyPointsListModel>();
					if (mTempList != null) {
						list.addAll(mTempList);
					}
					adapter = new MyPointsAdapter(getPageContext(), list);
					listview.setAdapter(adapter);
				} else {
					if (mTempList != null) {
						// Later pages append to the existing list and only notify the adapter.
						list.addAll(mTempList);
					}
					adapter.notifyDataSetChanged();
				}
				// A short page, e.g. 7 rows on page 3, ends paging, so the footer is removed.
				if (mPageCount < 30 && listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(mFooterView);
				}
				break;
			// Any other code shows the no-data state on page 1; on later pages only a toast
			// appears and the loaded rows stay.
			default:
				/* 加载失败 */
				if (mPageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full, the view is idle and the bottom
		// data row is visible. For example, with 30 rows, 2 headers and the footer at position 32,
		// a view showing positions 24 to 32 gives 24+9-1-2=30, which matches the adapter count.
		if (mPageCount == 30 && mVisibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mPageIndex++;
			getMyPointsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Positions include the header views and the footer, so both counts are subtracted to get
		// the number of data rows through the bottom of the screen.
		mVisibleCount = firstVisibleItem + visibleItemCount - listview.getFooterViewsCount()- listview.getHeaderViewsCount();
	}
}
