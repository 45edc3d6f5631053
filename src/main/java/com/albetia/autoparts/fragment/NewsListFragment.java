/*
 * Shows a paged news list with a carousel of top news above it, loaded off the main thread and
 * refreshed by pull-down or by scrolling to the end. getData fetches one page on a worker thread
 * into shared fields (code, message, model, tempList, pageCount) and sends GET_DATA.
 * processHandlerMsg then reads those fields to fill or extend the list, add or remove the footer,
 * rebuild the carousel, or show an error state. isGetData lets only one load run at a time, and
 * loadPending turns any request made during a load into a fresh page-1 load once it ends. The
 * carousel task is started and cancelled with the fragment's visibility and lifecycle.
 */
package com.albetia.autoparts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.albetia.autoparts.adapter.NewsAdapter;
import com.albetia.autoparts.adapter.NewsTopAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.model.NewModel;
import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.NewsImgInfoActivity;
import com.albetia.autoparts.ui.NewsInfoUrlActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click, scroll, pull-to-refresh and load-view listener, so all list events
 * arrive in this one object.
 */
public class NewsListFragment extends HHBaseFragment implements AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener,HHLoadViewImp {

    /**
     * Drives automatic paging of the top-news pager; null while there is no top list or only one
     * entry.
     */
    private ImagePagerTask pagerTask;
    private final int GET_DATA = 111;
    /**
     * Response code of the last load, written by the worker thread and read when GET_DATA is
     * handled; 100, 101 and -1 each have their own branch there.
     */
    private int code = 0;
    private HHRefreshListView listView;
    private List<View> imageViewList;
    // 上拉加载更多的相关参数
    private View footerView;
    private int pageIndex = 1;
    /**
     * Size of the last page received, or 0 after a failed load; only a value equal to
     * ConstantParam.PAGE_SIZE lets scrolling fetch another page.
     */
    private int pageCount = 0;
    /**
     * Data rows up to the bottom of the visible window, with header and footer views subtracted,
     * as set in onScroll.
     */
    private int visibleCount = 0;
    /**
     * True from the start of getData until its GET_DATA message is handled; it keeps loads from
     * overlapping.
     */
    private boolean isGetData = false;
    /** Set when a refresh or a page load is asked for while a load runs. */
    private boolean loadPending = false;
    /**
     * All rows shown so far; tempList holds only the page just fetched until it is copied in.
     */
    private List<NewsItemModel> list;
    private NewsAdapter adapter;
    private HHLoadViewManager mLoadViewManager;
    private Context context;
    private String cityId;
    private String message;
    private View headView;
    private ViewPager viewPager;
    private HHSelectCircleView circleView;
    /**
     * Last parsed response; setValueByModel also reads its top-news list from here.
     */
    private NewModel model;
    private List<NewsItemModel> tempList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadViewManager = new HHLoadViewManager(this, this);
    }

    @Override
    public void onPageLoad() {
        // A page load that arrives during a running load is not dropped: it becomes a page-1
        // reload once that load ends.
        if (isGetData) {
            loadPending = true;
            return;
        }
        getData();
    }

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public View initView() {
        context = getPageContext();
        // Resets paging to page 1 and shows the loading state before the first request; the footer
        // view is inflated once here and reused for every add and remove.
        getBaseTopLayout().removeAllViews();
        cityId = UserInfoUtils.getCityId(getPageContext());
        pageIndex = 1;
        changeLoadState(HHLoadState.LOADING);
        View view = View.inflate(getPageContext(), R.layout.fragment_hua_ti, null);
        listView = (HHRefreshListView) HHViewHelper.getViewByID(view, R.id.id_stickynavlayout_innerscrollview);
        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
        return view;
    }

    @Override
    public void changeLoadState(HHLoadState state) {
        mLoadViewManager.changeLoadState(state);
    }

    @Override
    public HHLoadViewManager getLoadViewManager() {
        return mLoadViewManager;
    }

    @Override
    public void initValues() {
        headView = View.inflate(getPageContext(), R.layout.head_news, null);
        viewPager = getViewByID(headView, R.id.viewpager);
        circleView = getViewByID(headView, R.id.scv_view_posi);
        //设置高度
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // The pager is half as tall as the screen is wide, e.g. 1080 px wide gives 1080 × 540.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));

        // The header goes in before processHandlerMsg sets any adapter, since older ListView
        // versions accept headers only before setAdapter.
        listView.addHeaderView(headView);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restarts the carousel when the fragment is shown again; onPause and onDestroy cancel it,
        // so it turns only while visible.
        if (!hidden && pagerTask != null) {
            pagerTask.startChange();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerTask != null) {
            pagerTask.startChange();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerTask != null) {
            pagerTask.cancelTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerTask != null) {
            pagerTask.cancelTask();
        }
    }

    public void setCity(String s) {
        cityId = s;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only data rows open a detail page: with h header views and n items, positions h to h+n-1
        // map to list indexes 0 to n-1, and header or footer taps go to the else branch.
        if (position >= listView.getHeaderViewsCount() && position <= list.size() - 1 + listView.getHeaderViewsCount()) {
            int posi = position - listView.getHeaderViewsCount();
            Intent intent = new Intent();
            NewsItemModel model = list.get(posi);
            // Each news type opens its own detail activity with the news id; the video screen also
            // gets "list" set to false, and an unknown type does nothing.
            switch (model.getNews_type()) {
                case "1":
                    // 视频
                    intent.setClass(getPageContext(),
                            NewsInfoVedioActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    intent.putExtra("list", false);
                    startActivity(intent);
                    break;
                case "2":
                case "4":
                    // 网页
                    intent.setClass(getPageContext(), NewsInfoUrlActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    startActivity(intent);
                    break;
                case "3":
                    // 图片
                    intent.setClass(getPageContext(), NewsImgInfoActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        } else {
            listView.onRefreshComplete();
        }
    }

    private void getData() {
        // Set before the thread starts, so a second trigger that comes while the request is in
        // flight already sees a load running.
        isGetData = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type = getArguments().getString("type");
                // The city is read again from the main activity on each request, so every page
                // uses the current selection.
                cityId = MainActivity.getInstance().getCity();
                // Requests the page at the current pageIndex, so callers set pageIndex before
                // calling getData.
                String json = NewsDataManger.getNewList(pageIndex, type, "", cityId);
                code = JsonParse.getResponceCode(json);
                // message is read only when code is not -1; otherwise it keeps the value from an
                // earlier response.
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                if (code == 100) {
                    model = HHModelUtils.getModel("code", "result", NewModel.class, json, true);
                    tempList = model.getNews_list();
                    // pageCount becomes this page's size, or 0 on any other code, which stops
                    // further page loads until a refresh.
                    pageCount = tempList.size();
                } else {
                    pageCount = 0;
                }
                sendHandlerMessage(GET_DATA);
            }
        }).start();
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the last page was full, the list is scrolled to its last
        // data row, scrolling has stopped, and no load is running.
        if (pageCount == ConstantParam.PAGE_SIZE && adapter.getCount() == visibleCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isGetData) {
            pageIndex++;
            getData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // For example, with one header, one footer and 20 items, first visible 14 and 8 visible
        // gives 14 + 8 − 1 − 1 = 20, which matches the adapter count and lets onScrollStateChanged
        // load more.
        visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    @Override
    public void onRefresh() {
        if (isGetData) {
            // The running load's result is dropped, and page 1 is loaded when it arrives.
            loadPending = true;
            return;
        }
        // Pull-down always starts again from page 1; processHandlerMsg then replaces the list
        // instead of appending.
        pageIndex = 1;
        getData();
    }


    private void setValueByModel() {
        // With no top news, the pager gets one blank item so the header keeps its size; when the
        // list exists but is empty, that blank item goes into the model's own list.
        if (model.getTop_news_list() == null || model.getTop_news_list().size() == 0) {
            if (pagerTask != null) {
                pagerTask.cancelTask();
                pagerTask = null;
            }
            circleView.setVisibility(View.GONE);
            NewsItemModel model = new NewsItemModel();
            List<NewsItemModel> topList = this.model.getTop_news_list() == null ? new ArrayList<NewsItemModel>() : this.model.getTop_news_list();
            topList.add(model);
            viewPager.setAdapter(new NewsTopAdapter(topList, getPageContext(), null, null));
            return;
        }
        // The old task is cancelled before a new list is shown, so it stops paging the pager once
        // a new adapter is set.
        if (pagerTask != null) {
            pagerTask.cancelTask();
            pagerTask = null;
        }
        if (model.getTop_news_list().size() <= 1) {
            circleView.setVisibility(View.GONE);
            viewPager.setAdapter(new NewsTopAdapter(model.getTop_news_list(), getPageContext(), null, null));
        } else {
            // Only two or more top items get an auto-rotating task, indicator dots and one
            // inflated page view per item.
            pagerTask = new ImagePagerTask(model.getTop_news_list().size(), viewPager);
            circleView.removeAllViews();
            circleView.addChild(model.getTop_news_list().size());
            circleView.setVisibility(View.VISIBLE);
            pagerTask.startChange();
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Rotation pauses while the user presses or drags and resumes on release or
                    // cancel; returning false lets the pager still handle the touch.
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
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // Maps the pager position onto a dot index, e.g. position 7 with 3 items
                    // selects dot 1; a negative remainder such as −1 is moved up to 2.
                    int i = arg0 % model.getTop_news_list().size();
                    if (i < 0) {
                        i = i + model.getTop_news_list().size();
                    }
                    circleView.setSelectPosition(i);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            imageViewList = new ArrayList<>();

            for (int i = 0; i < model.getTop_news_list().size(); i++) {
                View view = View.inflate(getPageContext(), R.layout.item_news_top, null);
                imageViewList.add(view);
            }
            viewPager.setAdapter(new NewsTopAdapter(model.getTop_news_list(), getPageContext(), pagerTask, imageViewList));
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                // The load is over, so new loads may start; a pending request is served first and
                // this result is not shown.
                isGetData = false;
                if (loadPending) {
                    loadPending = false;
                    onRefresh();
                    break;
                }
                if (code != -1) {
                    // Called for every response except code -1, before the result is shown.
                    NewsFragment.getInstance().chongLian();
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                switch (code) {
                    case 100:
                        // Page 1 replaces the list and adapter; the footer is added only when a
                        // full page came back and none is attached yet.
                        if (pageIndex == 1) {
                            changeLoadState(HHLoadState.SUCCESS);
                            if (pageCount == ConstantParam.PAGE_SIZE && listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(footerView);
                            }
                            list = new ArrayList<>();
                            list.addAll(tempList);
                            adapter = new NewsAdapter(context, list);
                            listView.setAdapter(adapter);
                        } else {
                            // Later pages are appended to the same list, and the adapter is told
                            // to redraw.
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        // A page shorter than ConstantParam.PAGE_SIZE means the end was reached,
                        // e.g. 7 of 20 rows, so the footer goes away.
                        if (pageCount != ConstantParam.PAGE_SIZE && listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        // The top-news carousel is rebuilt from this response on each successful
                        // load, including later pages.
                        setValueByModel();
                        break;
                    // Code -1 is shown as a network error: a full failed state on page 1, only a
                    // toast on later pages, where the rows already loaded stay.
                    case -1:
                        if (pageIndex == 1) {
                            getLoadViewManager()
                                    .setLoaddingViewInfo(
                                            HHLoadState.FAILED,
                                            R.drawable.hh_loadding_no_data,
                                            getString(R.string.hh_net_error));
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_net_error);
                        }
                        break;
                    // Code 101 is shown with the no-data text; on later pages the footer is also
                    // removed, since pageCount is 0 and no more pages will be asked for.
                    case 101:
                        if (pageIndex == 1) {
                            getLoadViewManager()
                                    .setLoaddingViewInfo(
                                            HHLoadState.FAILED,
                                            R.drawable.hh_loadding_no_data,
                                            getString(R.string.hh_no_data));
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_no_data);
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                        }
                        break;
                    // Other codes use the server's message for the page-1 failed state, but later
                    // pages show the network-error toast and drop the footer.
                    default:
                        if (pageIndex == 1) {
                            getLoadViewManager()
                                    .setLoaddingViewInfo(
                                            HHLoadState.FAILED,
                                            R.drawable.hh_loadding_no_data,
                                            message);
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_net_error);
                        }
                        break;
                }
                break;
        }
    }


}
