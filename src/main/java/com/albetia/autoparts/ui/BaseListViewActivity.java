/*
 * Runs a paged list screen. initOnCreate reads intent flags, and each load runs the subclass's
 * getListDataInThread for mPageIndex on a new thread. The result comes back through the handler to
 * processHandlerMsg, which builds a fresh adapter for page 1 and appends later pages.
 * Pull-to-refresh goes back to page 1, and scrolling to the last row asks for the next page only
 * if the last page came back full. A footer view stays attached while more pages may exist.
 * isGetData and mLoadPending keep one fetch at a time, since the worker writes mTempList and
 * mPageCount and the handler then reads them.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面基类
 * 
 */
public abstract class BaseListViewActivity<T> extends HHShareActivity implements HHRefreshListView.OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * msg.what value that marks the end of a list fetch; processHandlerMsg ignores every other
	 * value.
	 */
	public static final int GET_LIST_DATA = 1000;
	public static final String FLAG_TITLE = "title";
	/**
	 * Boolean intent extra keys read in initOnCreate, with these defaults: refresh true, delete
	 * false, load_more true, no_data_refresh false.
	 */
	public static final String FLAG_REFRESH = "refresh";
	public static final String FLAG_DELETE = "delete";
	public static final String FLAG_LOAD_MORE = "load_more";
	public static final String FLAG_NO_DATA_REFRESH = "no_data_refresh";

	/**
	 * Created anew on each page-1 result and only notified for later pages; null until the first
	 * page-1 result.
	 */
	private BaseAdapter mAdapter;

	/**
	 * Written by the worker thread with the page just fetched and read on the main thread in
	 * processHandlerMsg.
	 */
	private List<T> mTempList;
	/**
	 * Rows backing the adapter: replaced on page 1 and appended to for later pages.
	 */
	private List<T> mList;

	/**
	 * Page number passed to getListDataInThread, starting at 1; refresh sets it back to 1 and
	 * scrolling raises it.
	 */
	protected int mPageIndex = 1;

	/**
	 * Rows up to the last visible one, with header and footer views excluded, so it can be
	 * compared with the adapter count.
	 */
	protected int mVisibleCount = 0;

	/**
	 * Size of the last page fetched, or 0 if it was null; a value equal to getPageSize means more
	 * pages may exist.
	 */
	protected int mPageCount = 0;

	private boolean mIsLoadMore = true;

	private boolean mRefresh = true;

	/** 页面数据是否正在加载中 */
	protected boolean isGetData = false;

	/**
	 * Set when a load is asked for while another runs. The running load's result is dropped and the
	 * load asked for starts then, since both would share the result fields.
	 */
	private boolean mLoadPending = false;

	/** 是否添加ListView头部显示 */
	protected boolean addHeader = false;

	/**
	 * initOnCreate overwrites this with the extra's default of false, so true never lasts.
	 */
	protected boolean noDataRefresh = true;

	private boolean isAddDeleteMenu = false;

	/**
	 * Branched on after each fetch: 100 shows the rows, 110 an empty list, 101 a no-data or failed
	 * view, -1 a network error, and any other value the message.
	 */
	protected int code = 0;

	protected String message;

	private SwipeRefreshListView mListView;

	/**
	 * Inflated in initView but attached only when a full first page loads.
	 */
	private View mFooterView;

	// 加载评论相关
	protected TextView shuText;
	protected TextView pingText;
	protected RelativeLayout layout;

	@Override
	public boolean initOnCreate() {
		isAddDeleteMenu = getIntent().getBooleanExtra(FLAG_DELETE, false);
		mIsLoadMore = getIntent().getBooleanExtra(FLAG_LOAD_MORE, true);
		mRefresh = getIntent().getBooleanExtra(FLAG_REFRESH, true);
		noDataRefresh = getIntent().getBooleanExtra(FLAG_NO_DATA_REFRESH, false);
		loadActivityInfo();
		return false;
	}

	@Override
	public void onPageLoad() {
		getListData();
	}

	@Override
	public View initView() {
		View layout = View.inflate(getPageContext(), R.layout.activity_listview, null);
		mListView = (SwipeRefreshListView) HHViewHelper.getViewByID(layout, R.id.srlv_base);
		this.layout = (RelativeLayout) getViewByID(layout, R.id.rl_ping_lun);
		this.pingText = (TextView) getViewByID(layout, R.id.tv_ping_lun);
		this.shuText = (TextView) getViewByID(layout, R.id.tv_ping_lun_fa_biao);

		mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		return layout;
	}

	@Override
	public void initValues() {
		if (isAddDeleteMenu) {
		}

	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(this);
		// With the refresh extra false, pull-to-refresh gets no listener and onRefresh is never
		// called from the list.
		if (mRefresh) {
			mListView.setOnRefreshListener(this);
		}
		mListView.setOnScrollListener(this);

	}

	/**
	 * 获取页面数据
	 */
	public void getListData() {
		// The caller's change to mPageIndex stays in place, so the rerun started from
		// processHandlerMsg fetches the page that was asked for last.
		if (isGetData) {
			mLoadPending = true;
			return;
		}
		isGetData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the handler message is sent only after both shared
				// fields are written.
				mTempList = getListDataInThread(mPageIndex);
				mPageCount = mTempList == null ? 0 : mTempList.size();
				sendHandlerMessage(GET_LIST_DATA);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example with a page size of 20: 20 rows loaded, 20 rows counted up to the last visible
		// one and the scroll stopped, so mPageIndex becomes 2 and the next page is fetched.
		if (mIsLoadMore && mPageCount == getPageSize() && !isGetData && mVisibleCount == mAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mPageIndex++;
			getListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mListView.setFirstVisibleItem(firstVisibleItem);
		// Example: first visible 12, visible 9 including the footer, no headers, so 12 + 9 - 1 - 0
		// = 20.
		mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
				- mListView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// Page 1 makes processHandlerMsg rebuild the list and adapter instead of appending.
		mPageIndex = 1;
		getListData();
	}

	/**
	 * 设置当前的页数
	 * 
	 * @param pageIndex
	 */
	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	/**
	 * 获取当前页数据集合
	 * 
	 * @return 当前页面集合
	 */
	protected List<T> getPageDataList() {
		return mList;
	}

	/**
	 * 获取ListView列表
	 * 
	 * @return 当前页列表
	 */
	protected SwipeRefreshListView getListView() {
		return mListView;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_LIST_DATA:
			// Cleared when the fetch's own result arrives, so scrolling can start another fetch.
			isGetData = false;
			// The result just fetched is thrown away and a new fetch starts for the current
			// mPageIndex before any view changes.
			if (mLoadPending) {
				mLoadPending = false;
				getListData();
				break;
			}
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
			switch (code) {
			case 100:
				if (mPageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					// The footer is added only for a full page and never twice.
					if (mIsLoadMore && mPageCount == getPageSize() && mListView.getFooterViewsCount() == 0) {
						mListView.addFooterView(mFooterView);
					}
					if (addHeader) {
						addListViewHeader();
					}
					// A new list, so rows from an earlier refresh are dropped.
					mList = new ArrayList<>();
					mList.addAll(mTempList);
					mAdapter = instanceAdapter(mList);
					mListView.setAdapter(mAdapter);
				} else {
					mList.addAll(mTempList);
					mAdapter.notifyDataSetChanged();
				}
				// A short page means no more data. Example: page size 20 and 7 rows come back, so
				// the footer is removed.
				if (mIsLoadMore && mPageCount < getPageSize() && mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mFooterView);
				}
				break;
			// Shown as success with an empty list and adapter, and with no footer. A later page
			// only removes the footer and keeps the loaded rows.
			case 110:
				if (mPageIndex > 1) {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mFooterView);
					}
					break;
				}
				changeLoadState(HHLoadState.SUCCESS);
				if (addHeader) {
					addListViewHeader();
				}
				if (mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mFooterView);
				}
				// Resets the temp list so later code never sees the previous page in it.
				mTempList = new ArrayList<T>();
				mList = new ArrayList<>();
				mList.addAll(mTempList);
				mAdapter = instanceAdapter(mList);
				mListView.setAdapter(mAdapter);
				break;

			case 101:
				if (mPageIndex == 1) {
					// With noDataRefresh the empty first page shows the failed view with the
					// server message; otherwise it shows the no-data state over the page, built
					// (and its listeners set) by the SUCCESS before it.
					if (noDataRefresh) {
						getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,
								message);
						changeLoadState(HHLoadState.FAILED);
					} else {
						changeLoadState(HHLoadState.SUCCESS);
						changeLoadState(HHLoadState.NODATA);
					}
				} else {
					// For a later page, the loaded rows stay and only a toast and the footer
					// removal show the message.
					HHTipUtils.getInstance().showToast(getPageContext(), message);
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mFooterView);
					}
				}
				break;
			case -1:
				// On the first page a network error replaces the page with the failed view; on a
				// later page it only shows a toast.
				if (mPageIndex == 1) {
					getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,
							getString(R.string.net_error));
					changeLoadState(HHLoadState.FAILED);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
				}
				break;
			default:
				// Any other code: the first page shows the failed view with the message, and a
				// later page removes the footer and shows a toast.
				if (mPageIndex == 1) {
					getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,
							message);
					changeLoadState(HHLoadState.FAILED);
				} else {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mFooterView);
					}
					HHTipUtils.getInstance().showToast(getPageContext(), message);
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取一次加载数据的最大值
	 * 
	 * @return 最大值
	 */
	protected abstract int getPageSize();

	/**
	 * 根据传入的页码在子线程中查询网络数据并返回一个该页数据集合
	 * 
	 * @param page
	 *            第几页
	 * @return 该页数据集合
	 */
	protected abstract List<T> getListDataInThread(int page);

	/**
	 * 实例化Adapter
	 * 
	 * @param list
	 *            实例化adapter的集合
	 * @return 实例好的adapter
	 */
	protected abstract BaseAdapter instanceAdapter(List<T> list);

	/**
	 * 加载列表头部View
	 */
	protected abstract void addListViewHeader();

	/**
	 * 加载Activity信息，包含标题等
	 */
	protected abstract void loadActivityInfo();
}
