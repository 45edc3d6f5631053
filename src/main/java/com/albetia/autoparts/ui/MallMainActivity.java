/*
 * Shows the points mall home page: a header with an advert pager, indicator dots and the user's
 * points, above a refreshable goods list that loads further pages as the user scrolls to its end.
 * getData fetches one page on a background thread, storing the parsed model and its goods in
 * shared fields, and posts a GET_DATA message. processHandlerMsg then fills or extends list and
 * creates or notifies the adapters. pageIndex, pageCount and isLoading tie refresh, paging and
 * loading together. The advert auto-flip task starts on resume and on lifting a touch, and is
 * cancelled on pause, destroy and touch.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.AdvertAdapter;
import com.albetia.autoparts.adapter.MallMainAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.AdvertModel;
import com.albetia.autoparts.model.MallGoodsModel;
import com.albetia.autoparts.model.MallModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城首页
 */
public class MallMainActivity extends HHBaseDataActivity implements
		OnRefreshListener, OnClickListener, OnItemClickListener,
		OnScrollListener {

	private HHRefreshListView listView;
	private MallMainAdapter adapter;
	private HHMultiItemRowListAdapter multiAdapter;
	private ViewPager viewPager;
	private ImagePagerTask pagerTask;
	private HHSelectCircleView circleView;
	private TextView historyTextView, pointsTextView;
	private List<MallGoodsModel> list, tempList;
	/**
	 * Message what used for a fetched page of goods.
	 */
	private final int GET_DATA = 1;
	private MallModel model;
	private List<ImageView> imageViewList;
	/**
	 * Set inside the fetch thread and cleared in processHandlerMsg, so getData skips a new fetch
	 * while one is pending.
	 */
	private boolean isLoading = false;
	/**
	 * pageIndex is the 1-based page to request, pageCount the size of the last page received, and
	 * visibleCount the data position just past the last visible item.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private View footerView;

	@Override
	public void onPageLoad() {
		// 获取数据
		getData();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.integral_shop);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		// 设置顶部更多按钮为积分规则入口
		int dip2px = HHDensityUtils.dip2px(getPageContext(), 10);
		manager.getMoreTextView().setText(R.string.mall_rule);
		manager.getMoreTextView().setTextSize(12);
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.mall_rule, 0, 0);
		manager.getMoreTextView().setTextColor(Color.WHITE);
		// Horizontal padding is 10 dp in pixels, e.g. 20 px at density 2.
		manager.getMoreTextView().setPadding(dip2px, 0, dip2px, 0);
		manager.getMoreTextView().setOnClickListener(this);

		
		return false;
	}

	@Override
	public View initView() {
		View inflate = View.inflate(getPageContext(),
				R.layout.fragement_listview, null);
		listView = (HHRefreshListView) getViewByID(inflate, R.id.rlv_base);
		// The footer is only attached in processHandlerMsg, once a full page arrives.
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer,
				null);
		return inflate;
	}

	@Override
	public void initValues() {

		// setValueByModel dereferences model without a null check, so it needs a model already
		// loaded by getData.
		setValueByModel();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pagerTask != null) {
			pagerTask.startChange();
		}

		// Both are null until the first load and header build. This redisplays the point total
		// from the last loaded model.
		if (pointsTextView != null && model != null) {
			String format = String.format(getString(R.string.mall_points),
					model.getUser_point());
			pointsTextView.setText(Html.fromHtml(format));
		}

	}

	@Override
	public void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		// These header views are only assigned in setValueByModel, so initValues must run before
		// this.
		historyTextView.setOnClickListener(this);
		pointsTextView.setOnClickListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	/**
	 * 获取数据
	 * 
	 */
	private void getData() {
		if (!isLoading) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					isLoading = true;
					String cityid = UserInfoUtils
							.getCityId(getPageContext());
					String merchant_type_id = UserInfoUtils
							.getUserInfo(getPageContext(),
									"merchant_type_id");
					// pageIndex is read when the thread runs, so it holds whatever value refresh
					// or scrolling set before the call.
					String jsonResult = MellDataManger.getMallMain(pageIndex,
							UserInfoUtils.getUserID(getPageContext()), cityid,
							merchant_type_id);
					model = HHModelUtils.getModel("code", "result",
							MallModel.class, jsonResult, true);
					// tempList always takes the goods list of this response, null when there is none.
					tempList = model == null ? null : model.getPoint_goods_list();
					int responceCode = JsonParse.getResponceCode(jsonResult);
					// Results go to the handler so processHandlerMsg can update the views on the
					// UI thread.
					Message msg = getNewHandlerMessage();
					msg.arg1 = responceCode;
					msg.what = GET_DATA;
					sendHandlerMessage(msg);
				}
			}).start();
		}

	}

	/**
	 * 根据model设置头部数据
	 */
	private void setValueByModel() {

		View inflate = View.inflate(getPageContext(), R.layout.head_hx_mell,
				null);
		viewPager = (ViewPager) getViewByID(inflate, R.id.viewpager);
		circleView = (HHSelectCircleView) getViewByID(inflate,
				R.id.scv_view_posi);
		historyTextView = (TextView) getViewByID(inflate,
				R.id.tv_mall_top_history);
		pointsTextView = (TextView) getViewByID(inflate,
				R.id.tv_mall_top_points);

		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		// The pager is as wide as the screen and half as tall, e.g. 1080 by 540 px.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
				screenWidth / 2));

		// The header is added to the list each time this method runs.
		listView.addHeaderView(inflate);

		// Cancel any previous task before replacing it so its flipping stops.
		if (pagerTask != null) {
			pagerTask.cancelTask();
			pagerTask = null;
		}
		pagerTask = new ImagePagerTask(model.getAdvert_list() == null ? 0
				: model.getAdvert_list().size(), viewPager);
		// With no adverts, one empty AdvertModel is shown as a placeholder, the dots are hidden
		// and the task gets a count of 0.
		if (model.getAdvert_list() == null
				|| model.getAdvert_list().size() == 0) {
			AdvertModel advertModel = new AdvertModel();
			ArrayList<AdvertModel> advertList = new ArrayList<AdvertModel>();
			advertList.add(advertModel);
			circleView.setVisibility(View.GONE);
			AdvertAdapter adapter = new AdvertAdapter(advertList,
					getPageContext(), null, null);
			viewPager.setAdapter(adapter);
		} else {
			// A single advert shows without dots, and auto-flip is not started here.
			if (model.getAdvert_list().size() <= 1) {
				circleView.setVisibility(View.GONE);
				AdvertAdapter adapter = new AdvertAdapter(model.getAdvert_list(),
						getPageContext(), null, null);
				viewPager.setAdapter(adapter);
			} else {

				// Clear old dots, then add one per advert.
				circleView.removeAllViews();

				circleView.addChild(model.getAdvert_list().size());
				circleView.setVisibility(View.VISIBLE);
				pagerTask.startChange();
				// Touching pauses auto-flip and lifting or a cancelled touch resumes it; DOWN falls through to MOVE.
				// Returning false lets the pager still handle the swipe.
				viewPager.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

						case MotionEvent.ACTION_MOVE:
							if (pagerTask != null) {
								pagerTask.cancelTask();
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							if (pagerTask != null) {
								pagerTask.startChange();
							}
							break;
						}
						return false;
					}
				});
				viewPager.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Maps the pager position onto an advert index. For example, with 3
						// adverts, position 7 gives 1, and a negative remainder of -2 becomes 3 -
						// 2 = 1.
						int realPosition = position
								% model.getAdvert_list().size();
						int selectPosition = realPosition < 0 ? model
								.getAdvert_list().size() + realPosition
								: realPosition;
						circleView.setSelectPosition(selectPosition);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// One ImageView is created per advert and passed, with the task, to the adapter.
				imageViewList = new ArrayList<ImageView>();
				for (int i = 0; i < model.getAdvert_list().size(); i++) {
					ImageView imageView = new ImageView(getPageContext());
					imageViewList.add(imageView);
				}
				AdvertAdapter adapter = new AdvertAdapter(model.getAdvert_list(), getPageContext(),
						pagerTask, imageViewList);
				viewPager.setAdapter(adapter);
			}
		}

		String format = String.format(getString(R.string.mall_points),
				model.getUser_point());
		pointsTextView.setText(Html.fromHtml(format));
		// The point total is also stored under "user_points".
		UserInfoUtils.saveUserInfo(getPageContext(), "user_points", model.getUser_point());

	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes processHandlerMsg replace the list instead of appending.
		pageIndex = 1;
		onPageLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mall_top_points:
			// 跳到积分记录
			 Intent intent = new Intent();
			 intent.setClass(getPageContext(), MyPointsActivity.class);
			 startActivity(intent);
			break;
		case R.id.tv_mall_top_history:
			// 跳到兑换记录
			 Intent hintent = new Intent();
			 hintent.setClass(getPageContext(), MallOrderActivity.class);
			 startActivity(hintent);
			break;
		case R.id.hh_tv_top_more:
			// 跳到积分規則
			 Intent mmintent = new Intent();
			 mmintent.setClass(getPageContext(),
			 MyPointsRuleListActivity.class);
			 startActivity(mmintent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when the last page was full, the last adapter item is on
		// screen and scrolling has stopped.
		if (pageCount == ConstantParam.PAGE_SIZE) {
			if (visibleCount == multiAdapter.getCount()
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				pageIndex++;
				onPageLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer rows are excluded so the count matches adapter items. For example,
		// first 3, visible 5, one header and one footer give 6.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes the combined goods list shown by the adapter.
		intent.putExtra("goodsId", list.get(position)
				.getPoint_goods_id());
		intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// Clearing the flag lets the next getData start a fetch.
		isLoading = false;
		switch (msg.what) {
		case GET_DATA:
			if (listView != null) {
				listView.onRefreshComplete();
			}
			pageCount = tempList == null ? 0 : tempList.size();
			// A page shorter than PAGE_SIZE means no further pages, so the loading footer is
			// removed.
			if (footerView != null && listView.getFooterViewsCount() > 0
					&& pageCount != ConstantParam.PAGE_SIZE) {
				listView.removeFooterView(footerView);
			}
			// A null tempList means no usable model. The first page switches to the failed state,
			// while a later page only shows a toast.
			if (tempList == null) {
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.net_error);
				}
			} else {
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						changeLoadState(HHLoadState.NODATA);
					} else {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.no_more_data);
					}
				} else {
					// The first page replaces list, adds the footer when the page is full, and
					// builds new adapters. Later pages append to list and notify the existing
					// adapter.
					if (pageIndex == 1) {
						changeLoadState(HHLoadState.SUCCESS);
						if (list == null) {
							list = new ArrayList<MallGoodsModel>();
						} else {
							list.clear();
						}
						list.addAll(tempList);
						if (pageCount == ConstantParam.PAGE_SIZE
								&& listView.getFooterViewsCount() == 0) {
							if (footerView == null) {
								footerView = View.inflate(getPageContext(),
										R.layout.hh_include_footer, null);
							}
							listView.addFooterView(footerView);
						}
						adapter = new MallMainAdapter(getPageContext(), list);
						multiAdapter = new HHMultiItemRowListAdapter(
								getPageContext(), adapter, 2,
								HHDensityUtils.dip2px(getPageContext(), 10),
								this);
						listView.setAdapter(multiAdapter);
					} else {
						list.addAll(tempList);
						multiAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}

}
