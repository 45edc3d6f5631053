/*
 * Provides a paged list screen: subclasses supply the page fetch, page size, adapter and header,
 * and this class runs each fetch on a background thread and applies the result on the handler.
 * getListData fetches the page at mPageIndex, the thread stores it in mTempList and mPageCount and
 * posts GET_LIST_DATA, and processHandlerMsg reads the code and message fields to rebuild or
 * extend mList, the adapter and the load-more footer. Pull-to-refresh resets the page to 1, while
 * stopping at the end of a full page advances it. isGetData keeps a second fetch from starting
 * while one runs.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView Fragment的基类
 */
public abstract class BaseListViewFragment<T> extends HHBaseDataFragment
        implements AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * These three flags are read from the host activity's intent in initOnCreate, and each
     * defaults to true when its extra is absent.
     */
    public static final String FLAG_REFRESH = "refresh";// 是否能下拉刷新
    public static final String FLAG_LOAD_MORE = "load_more";// 是否能上拉加载更多
    public static final String FLAG_NO_DATA_REFRESH = "no_data_refresh";// 无数据时的刷新标记

    /**
     * 获取列表数据的消息
     */
    protected static final int GET_LIST_DATA = 1000;

    /**
     * 当前请求的页数
     */
    protected int mPageIndex = 1;

    /**
     * 除去Header和Footer后的可见条目数
     */
    protected int mVisibleCount = 0;

    /**
     * 当前页返回的条目数量
     */
    protected int mPageCount = 0;

    /**
     * 存放所有数据
     */
    private List<T> mList;

    /**
     * 存放每页请求的数据
     */
    private List<T> mTempList;

    /**
     * 适配器
     */
    private BaseAdapter mAdapter;
    /**
     * 加载更多的缓冲view
     */
    private View mFooterView;

    /**
     * ListView布局
     */
    private HHRefreshListView mListView;

    /**
     * When false, scrolling never triggers load-more and a first-page success never adds the
     * footer.
     */
    private boolean mIsLoadMore = true;

    /**
     * When false, initListeners does not register the pull-to-refresh listener.
     */
    private boolean mRefresh = true;

    /**
     * True from the start of a fetch until its GET_LIST_DATA message is handled;
     * onScrollStateChanged also checks it so load-more cannot fire during a fetch.
     */
    protected boolean isGetData = false;

    /**
     * Set when a load is asked for while another runs. The running load's result is dropped and
     * the load asked for starts then, since both would share the result fields.
     */
    private boolean mLoadPending = false;

    /**
     * Text shown for code 101 and any unlisted code; it is read in processHandlerMsg but not set
     * in this class.
     */
    protected String message;

    /**
     * When true, addListViewHeader is called on every first-page success (code 100 or 110).
     */
    protected boolean addHeader = false;

    /**
     * Result code read by processHandlerMsg: 100 applies the page, 110 shows an empty list or ends
     * paging, -1 shows the net_error text, and 101 or any other value shows message.
     */
    protected int code = 0;

    /**
     * getActivity() is dereferenced here, so the fragment must already be attached;
     * loadActivityInfo runs before the intent flags are read.
     */
    @Override
    public boolean initOnCreate() {
        loadActivityInfo();
        Intent intent = getActivity().getIntent();
        mIsLoadMore = intent.getBooleanExtra(FLAG_LOAD_MORE, true);
        mRefresh = intent.getBooleanExtra(FLAG_REFRESH, true);
        noDataRefresh = intent.getBooleanExtra(FLAG_NO_DATA_REFRESH, true);
        return false;
    }

    protected boolean noDataRefresh = true;

    /**
     * 页面加载
     */
    @Override
    public void onPageLoad() {
        // Each page load fetches the page at the current mPageIndex.
        getListData();
    }

    protected HHRefreshListView getListView() {
        return mListView;
    }

    /**
     * 初始化控件
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragement_listview, null);
        mListView = (HHRefreshListView) HHViewHelper.getViewByID(view, R.id.rlv_base);
        // The footer is inflated once and reused, so the handler adds and removes this same
        // instance.
        mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
        return view;
    }

    @Override
    public void initValues() {
        if (mIsLoadMore)
            mListView.setVerticalScrollBarEnabled(true);
    }

    @Override
    public void initListeners() {
        mListView.setOnItemClickListener(this);
        if (mRefresh)
            mListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * 获取网络数据
     */
    public void getListData() {
        if (isGetData) {
            mLoadPending = true;
            return;
        }
        isGetData = true;
        // getListDataInThread runs off the main thread with the mPageIndex current at that moment;
        // its result is applied only when processHandlerMsg handles the message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTempList = getListDataInThread(mPageIndex);
                // mPageCount takes the real size, 0 for null, before a null result is replaced by
                // an empty list, so a null result counts as a short page.
                mPageCount = mTempList == null ? 0 : mTempList.size();

                if (mTempList == null) {
                    mTempList = new ArrayList<T>();
                }

                // The message carries no payload; the result travels through mTempList and
                // mPageCount.
                sendHandlerMessage(GET_LIST_DATA);
            }
        }).start();
    }

    /**
     * 取得分页中list的大小
     */
    protected abstract int getPageSize();

    /**
     * 从服务器获取数据
     */
    protected abstract List<T> getListDataInThread(int pageIndex);

    /**
     * 加载界面信息
     */
    protected abstract void loadActivityInfo();

    /**
     * 实例化适配器，子类实现
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView,
                                     int paramInt) {
        // 当不滚动时
        if (mIsLoadMore && mPageCount == getPageSize() && !isGetData && (mVisibleCount == mAdapter.getCount())
                && paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // ListView滚到底部时自动加载更多
            mPageIndex++;
            getListData();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mListView.setFirstVisibleItem(firstVisibleItem);
        // Counts rows up to the last visible one, minus header and footer views: first visible 5,
        // 8 visible, 1 header and 1 footer gives 5 + 8 - 1 - 1 = 11, which onScrollStateChanged
        // compares with the adapter count.
        mVisibleCount = (firstVisibleItem + visibleItemCount
                - mListView.getFooterViewsCount() - mListView.getHeaderViewsCount());
    }

    /**
     * 下拉刷新刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next success replace mList and the adapter instead of
        // appending to them.
        mPageIndex = 1;
        getListData();
    }

    /**
     * 重置页码
     *
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        mPageIndex = 1;
    }

    /**
     * 获取全部数据
     */
    protected List<T> getPageDataList() {
        // Returns the accumulated list the adapter shows; it stays null until a first page
        // succeeds.
        return mList;
    }

    protected List<T> getmList() {
        // Returns only the most recently fetched page, not the accumulated list.
        return mTempList;
    }


    @Override
    public void processHandlerMsg(Message msg) {

        // The progress dialog is dismissed for every message, not only GET_LIST_DATA.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {

            case GET_LIST_DATA:
                // Cleared when the load's own result arrives, failures included, so load-more is
                // unblocked even after a failure.
                isGetData = false;
                // A newer request supersedes this result: the list, footer and refresh indicator
                // are left as they are and the pending fetch starts at once.
                if (mLoadPending) {
                    mLoadPending = false;
                    getListData();
                    break;
                }

                if (mListView != null) {
                    mListView.onRefreshComplete();
                }

                switch (code) {

                    case 100:// 成功
                        // Page 1 copies the page into a fresh mList and builds a new adapter;
                        // later pages append to mList and notify the existing adapter.
                        if (mPageIndex == 1) {
                            mList = new ArrayList<T>();
                            mList.addAll(mTempList);
                            changeLoadState(HHLoadState.SUCCESS);

                            if (addHeader) {
                                addListViewHeader();// 供子类实现需要什么布局就去写
                            }

                            // The footer is added only when page 1 came back full, since more
                            // pages may then exist, and only if it is not already attached.
                            if (mIsLoadMore && mPageCount == getPageSize() && mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(mFooterView);
                            }

                            mAdapter = instanceAdapter(mList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mList.addAll(mTempList);
                            mAdapter.notifyDataSetChanged();
                        }

                        // A short page marks the end, so the footer is removed; for example, 7
                        // rows returned with a page size of 10.
                        if (mIsLoadMore && mPageCount < getPageSize() && mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(mFooterView);
                        }

                        break;

                    case 101:// 回调信息作为提示
                        if (mPageIndex == 1) {
                            getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,
                                    message);
                            changeLoadState(HHLoadState.FAILED);

                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), message);
                            // A failed later page drops the footer, which also stops the list from
                            // offering more.
                            if (mListView.getFooterViewsCount() > 0) {
                                mListView.removeFooterView(mFooterView);
                            }
                        }
                        break;
                    case 110:
                        // Past page 1, code 110 only removes the footer; on page 1 it shows the
                        // success state with an empty list and a new adapter.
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
                        mList = new ArrayList<T>();
                        mAdapter = instanceAdapter(mList);
                        mListView.setAdapter(mAdapter);
                        break;
                    // Code -1 uses the app's net_error string instead of message and leaves the
                    // footer in place on later pages.
                    case -1:
                        if (mPageIndex == 1) {
                            getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,
                                    getString(R.string.net_error));
                            changeLoadState(HHLoadState.FAILED);


                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    getString(R.string.net_error));

                        }
                        break;
                    // Any unlisted code is handled the same way as 101.
                    default:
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

        }

    }

    /**
     * Subclasses add their own header view here; it runs before the new adapter is set on the
     * list.
     */
    protected abstract void addListViewHeader();

}
