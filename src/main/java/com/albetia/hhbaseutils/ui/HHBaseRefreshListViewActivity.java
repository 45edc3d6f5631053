/*
 * Paged list activity that fetches each page on a worker thread and posts the result to the page
 * Handler. The first page drives the load state and builds the list and adapter; later pages
 * append to the same list. A generation counter, bumped on each load of page 1, discards results
 * that were started before a refresh. A footer is shown while the last page was full, and
 * scrolling to the end while idle requests the next page.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新、上拉加载更多的分页列表页面。页码从1开始，子类在子线程中返回每一页的数据：
 * 返回null表示加载失败，返回空集合表示没有数据。
 */
public abstract class HHBaseRefreshListViewActivity<T> extends HHBaseDataActivity implements
		AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {
	/** 一页数据加载完成的消息，arg1为页码，obj为该页数据 */
	private static final int MSG_LIST_DATA = 0x6801;

	private HHRefreshListView mListView;
	/** 加载更多的底部View */
	private View mFooterView;
	private boolean mFooterAdded = false;
	private BaseAdapter mAdapter;
	/** 所有已加载的数据，和传给instanceAdapter的是同一个集合 */
	private List<T> mList = new ArrayList<T>();
	/** 下一次加载的页码 */
	private int mPageIndex = 1;
	/** 最后一次成功加载的一页的条数，等于getPageSize()时才可以加载更多 */
	private int mPageCount = 0;
	/** 除去头部和底部后可见的最后一条数据的位置加1 */
	private int mVisibleCount = 0;
	/** 正在加载数据时滚动到底部不再加载下一页 */
	private boolean mIsLoading = false;
	/** 每次从第一页加载时加1，不等于它的加载结果不再处理 */
	private int mLoadGeneration = 0;

	@Override
	public boolean initOnCreate() {
		loadActivityInfo();
		return false;
	}

	@Override
	public void onPageLoad() {
		mIsLoading = true;
		// The page number is captured so that the thread and the message carry it even if
		// mPageIndex changes meanwhile.
		final int pageIndex = mPageIndex;
		if (pageIndex == 1) {
			// Only a reload of page 1 starts a new generation, so later pages belong to the same
			// generation as the first page they follow.
			mLoadGeneration++;
		}
		final int generation = mLoadGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the UI thread. The subclass must not touch views here.
				List<T> list = getListDataInThread(pageIndex);
				Message msg = getNewHandlerMessage();
				msg.what = MSG_LIST_DATA;
				msg.arg1 = pageIndex;
				msg.arg2 = generation;
				msg.obj = list;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_listview, null);
		mListView = getViewByID(view, R.id.hh_lv_list);
		mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		// 在这里设置，子类的initListeners不调用super时也能刷新和加载更多
		mListView.setOnRefreshListener(this);
		mListView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		// For example, a pull-to-refresh while page 3 is loading raises the generation from 1 to
		// 2, so page 3's reply, tagged 1, is dropped here.
		if (msg.what != MSG_LIST_DATA || msg.arg2 != mLoadGeneration) {
			return;
		}
		mIsLoading = false;
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
		List<T> list = (List<T>) msg.obj;
		if (msg.arg1 == 1) {
			// A failed first page leaves mPageCount at 0, which stops scroll-triggered loading
			// until a reload.
			mPageCount = list == null ? 0 : list.size();
			if (list == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (list.size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				// 第一次成功时父类才创建列表
				changeLoadState(HHLoadState.SUCCESS);
				// The new list is a copy, and it is the same object given to instanceAdapter.
				// Later pages are appended to it, so the adapter sees them after
				// notifyDataSetChanged.
				mList = new ArrayList<T>(list);
				// 底部View在setAdapter之前添加
				showFooter(mPageCount == getPageSize());
				mAdapter = instanceAdapter(mList);
				mListView.setAdapter(mAdapter);
			}
		} else if (list == null) {
			// 失败的页码退回，滚动到底部时重新加载这一页
			mPageIndex = msg.arg1 - 1;
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		} else if (list.size() == 0) {
			// An empty page means no more data, so mPageCount is set to 0 to block further
			// automatic loading.
			mPageCount = 0;
			showFooter(false);
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
		} else {
			mPageCount = list.size();
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			showFooter(mPageCount == getPageSize());
		}
	}

	private void showFooter(boolean show) {
		if (show && !mFooterAdded) {
			mListView.addFooterView(mFooterView);
		} else if (!show && mFooterAdded) {
			mListView.removeFooterView(mFooterView);
		}
		mFooterAdded = show;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mListView.setFirstVisibleItem(firstVisibleItem);
		// For example, with first visible 5, 8 visible rows, 1 footer and 1 header, the result is
		// 11. It is compared with the adapter's count to detect the last data row.
		mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
				- mListView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 最后一页是满的、没有正在加载、滚动到最后一条并停止时加载下一页
		if (mAdapter != null && mPageCount == getPageSize() && !mIsLoading && mVisibleCount == mAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The page index is advanced before loading, and it is rolled back if that page fails.
			mPageIndex++;
			onPageLoad();
		}
	}

	/**
	 * 从第一页重新加载
	 */
	@Override
	public void onRefresh() {
		// Resetting to 1 makes onPageLoad start a new generation, so results still in flight from
		// the old list are discarded.
		mPageIndex = 1;
		onPageLoad();
	}

	/**
	 * 设置下一次onPageLoad加载的页码
	 */
	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	/**
	 * 获取已加载的所有数据
	 */
	protected List<T> getPageDataList() {
		return mList;
	}

	/**
	 * 获取列表，第一页数据加载成功之前为null
	 */
	public HHRefreshListView getPageListView() {
		return mListView;
	}

	/**
	 * 加载页面信息，比如标题
	 */
	protected abstract void loadActivityInfo();

	/**
	 * 每一页的条数
	 */
	protected abstract int getPageSize();

	/**
	 * 在子线程中获取一页数据
	 * 
	 * @param pageIndex 页码，从1开始
	 * @return 该页数据，失败时为null，没有数据时为空集合
	 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	/**
	 * 用页面数据集合实例化Adapter，之后加载的数据会添加到这个集合中
	 */
	protected abstract BaseAdapter instanceAdapter(List<T> list);
}
