/*
 * Shows one channel's topic list in a pull-to-refresh list, loading pages from
 * HuDongShuJuGuanLi.topiclist on a worker thread and applying them in processHandlerMsg on the
 * handler. Every load goes through getData: onPageLoad, onRefresh, the scroll-to-bottom check, the
 * local "topic_refresh" broadcast and shuaxin all reach it, and pageIndex decides between
 * replacing the list (page 1) and appending to it. The worker and the handler share code, message,
 * model, head, tempList and pageCount, and the requestId/resultId pair lets only the newest
 * request's result be applied. initValues and initListeners use the views initView creates.
 */
package com.albetia.autoparts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.HuaTiLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.model.HuaTiLieBiaoModel;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.ui.HuaTiXiangQingActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动界面
 */
public class HuaTiFragment extends HHBaseFragment implements AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener,HHLoadViewImp {

    /**
     * Message what value the worker posts once a result has been stored in the shared fields.
     */
    private final int GET_DATA = 111;
    /**
     * Rows bound to the current adapter; a fresh list is made for every page-1 result and later
     * pages are appended, and onItemClick reads it to map a tapped row to its topic id.
     */
    private List<HuaTiModel> list;
    private HHRefreshListView listView;
    private Context context;
    /**
     * Response code of the last stored request, written by the worker and read by the handler: -1
     * is handled as a network failure, 100 as data, 101 as no data, and any other code shows the
     * server's message.
     */
    private int code = 0;
    private HuaTiLieBiaoAdapter adapter;
    private String userid;
    /**
     * pageIndex is the 1-based page the next or current request asks for; pageCount is how many
     * topics the last stored page held, and only a value equal to PAGE_SIZE allows another
     * load-more.
     */
    private int pageIndex = 1, pageCount = 0;
    /**
     * Server "msg" text, parsed only when the code is not -1 and shown as the tip for unrecognised
     * codes on page 1.
     */
    private String message;
    private String class_id;
    private TextView tipText;
    private View footerView;
    /**
     * One past the index of the last visible data row, set in onScroll; it equals the adapter
     * count once the bottom row is on screen.
     */
    private int visibleCount = 0;
    /**
     * Topics parsed by the worker for the last code-100 response; the handler copies them into
     * list.
     */
    private List<HuaTiModel> tempList;
    /**
     * True from the start of getData until its result is handled, so onScrollStateChanged does not
     * start a second load-more while one is pending.
     */
    private boolean isGetData = false;
    /**
     * Id of the latest request, and id of the request whose results are in the fields (0 once
     * handled). Both are guarded by this fragment's lock.
     */
    private int requestId = 0, resultId = 0;
    private boolean first = true;//是否是第一次加载数据
    private HHLoadViewManager mLoadViewManager;

    /**
     * Head image from the last code-100 response, handed to the adapter only for class_id "0".
     */
    private String head;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private HuaTiLieBiaoModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initView, which calls changeLoadState and so goes through this
        // manager.
        mLoadViewManager = new HHLoadViewManager(this, this);
    }
    @Override
    public void onPageLoad() {
        getData();
    }
    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public View initView() {

        // 隐藏主界面上边栏
        context = getPageContext();
        getBaseTopLayout().removeAllViews();

        userid = UserInfoUtils.getUserId(context);
        pageIndex = 1;
        // Requires a "class_id" argument; it is sent with every request and decides which adapter
        // arguments a page-1 result gets.
        class_id = getArguments().getString("class_id");

        changeLoadState(HHLoadState.LOADING);

        View view = View.inflate(getPageContext(), R.layout.fragment_hua_ti,
                null);
        listView = (HHRefreshListView) HHViewHelper.getViewByID(view,
                R.id.id_stickynavlayout_innerscrollview);

        tipText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_hua_ti);

        // Inflated once; processHandlerMsg adds or removes it depending on whether the last page
        // was full.
        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer,
                null);
        return view;
    }


    @Override
    public void initValues() {
        // Once cleared, visibility changes, activity results and shuaxin reload through the list
        // view instead of calling onPageLoad.
        first = false;
        listView.setDividerHeight(HHDensityUtils.dip2px(context, 10));
        //注册全局广播接收者   topic_refresh   刷新互动列表
        registerLocalBroadcastReceiver();
    }


    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册广播接收者
        unregisterLocalBroadcastReceiver();
    }

    @Override
    public void changeLoadState(HHLoadState loadState) {
        mLoadViewManager.changeLoadState(loadState);
    }

    @Override
    public HHLoadViewManager getLoadViewManager() {
        return mLoadViewManager;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored until initValues has run; after that, each time the page becomes visible it
        // reloads from page 1.
        if (isVisibleToUser && !first) {
            pageIndex = 1;
            if (listView != null) {
                listView.onManualRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 122, the same number onItemClick uses as its request code, reloads
        // the list from page 1.
        if (resultCode == 122 && !first) {
            pageIndex = 1;
            if (listView != null) {
                listView.onManualRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Accepts only positions over data rows: with one header and 5 topics, positions 1 to 5
        // map to indices 0 to 4, while the header (0) or the footer (6) fall to the else branch.
        if (position >= listView.getHeaderViewsCount() && position <= list.size() -1 + listView.getHeaderViewsCount()) {
            int posi = position - listView.getHeaderViewsCount();
            // Guests are sent to login; logged-in users open the detail for a result so
            // onActivityResult can reload the list.
            if (UserInfoUtils.isLogin(context)) {
                Intent intent = new Intent(context, HuaTiXiangQingActivity.class);
                // 帖子id
                intent.putExtra("id", list.get(posi).getTopic_id());
                //频道分类
                intent.putExtra("class_id", class_id);
                startActivityForResult(intent, 122);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else {
            // Taps on a header or footer row only end any running refresh indicator.
            listView.onRefreshComplete();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        isGetData = true;
        // City and page are read before the thread starts, so later changes to pageIndex do not
        // alter this request.
        final String city_id = MainActivity.getInstance().getCity();
        final int page = pageIndex;
        final int id;
        // Each call takes a new id, so an older request still in flight is dropped by the worker
        // check below or by the handler check in processHandlerMsg.
        synchronized (this) {
            id = ++requestId;
        }
        new Thread(new Runnable() {

            public void run() {
                String str = HuDongShuJuGuanLi.topiclist(page + "",
                        userid, "", class_id,city_id);
                // Writing the shared fields under the lock keeps the handler from reading a
                // half-written result; a stale request returns without posting anything.
                synchronized (HuaTiFragment.this) {
                if (id != requestId) {
                    return;
                }
                resultId = id;
                code = JsonParse.getResponceCode(str);
                // -1 marks a failed request, so no message is parsed from it.
                if(code!=-1){
                    message = JsonParse.getParamInfo(str, "msg");
                }
                if (code == 100) {

                    model = HHModelUtils.getModel("code", "result",
                            HuaTiLieBiaoModel.class, str, true);
                    head = model.getLast_head_img();
                    tempList = model.getTopic_list();
                    pageCount = tempList.size();
                } else if (code != -1 || page == 1) {
                    pageCount = 0;
                }
                }
                // Posted outside the lock; the handler checks the ids again because a newer
                // getData may start before this message is handled.
                sendHandlerMessage(GET_DATA);
            }
        }).start();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 该方法用于外部调用，刷新互动信息
     *
     * @param classId
     * @param uid
     */
    public void shuaxin(String classId, String uid) {
        // Lets callers switch channel or user; before initValues has run it loads directly through
        // onPageLoad, afterwards it asks the list view for a manual refresh.
        class_id = classId;
        userid = uid;
        pageIndex = 1;
        if (!first) {
            if (listView != null) {
                listView.onManualRefresh();
            }
        } else {
            onPageLoad();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the last page was full, the last data row is visible,
        // scrolling has stopped and no load is pending.
        if (pageCount == ConstantParam.PAGE_SIZE && adapter.getCount() == visibleCount
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !isGetData) {
            pageIndex++;
            getData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Example: 1 header, 1 footer, first visible 3 and 8 visible give 3 + 8 - 1 - 1 = 9,
        // matching an adapter of 9 topics when the list is at its bottom.
        visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1, so its result replaces the whole list.
        pageIndex = 1;
        getData();
    }

    /**
     * Adds two numeric strings, counting unparsable ones as 0, and caps the badge text: "3" and
     * "4" give "7", "60" and "50" give "99".
     */
    private String setCount(String head,String fooder){
        int hea = TurnsUtils.getInt(head,0);
        int foo = TurnsUtils.getInt(fooder,0);
        int count = hea + foo;
        if(count>99){
            return "99";
        }
        return count+"";
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                synchronized (this) {
                    // Skips a result superseded by a newer request; resetting resultId to 0 also
                    // makes any later GET_DATA for the same result mismatch, since request ids
                    // start at 1.
                    if (resultId != requestId) {
                        break;
                    }
                    resultId = 0;
                }
                isGetData = false;
                if (listView != null) {
                    listView.onRefreshComplete();
                }

                // QuanZiFragment's chongLian runs after every response whose code is not -1.
                if(code!=-1){
                    QuanZiFragment.getFragment().chongLian();
                }

                changeLoadState(HHLoadState.SUCCESS);

                switch (code) {
                    case -1:
                        // -1 on page 1 shows an empty list with a network-error tip; on later
                        // pages pageIndex steps back so the next load-more asks for the same page
                        // again.
                        if (pageIndex == 1) {
                            if (listView != null) {
                                list = new ArrayList<HuaTiModel>();
                                if ("0".equals(class_id)) {
                                    adapter = new HuaTiLieBiaoAdapter(context, list,
                                            "","");
                                } else {
                                    adapter = new HuaTiLieBiaoAdapter(context, list,
                                            "","");
                                }
                                listView.setAdapter(adapter);
                            }
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(getString(R.string.hh_net_error));
                        } else {
                            pageIndex--;
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_net_error);
                        }

                        break;
                    case 100:

                        tipText.setVisibility(View.GONE);
                        if (pageIndex == 1) {
                            // The footer is added only when a full page suggests more data and it
                            // is not already attached.
                            if (pageCount == ConstantParam.PAGE_SIZE && listView.getFooterViewsCount() == 0)
                                listView.addFooterView(footerView);
                            list = new ArrayList<HuaTiModel>();
                            list.addAll(tempList);
                            if ("0".equals(class_id)) {
                                // Only the class_id "0" channel passes the head image and unread
                                // count to the adapter.
                                adapter = new HuaTiLieBiaoAdapter(context, list,
                                        head,model.getNo_read_count());
                            } else {
                                adapter = new HuaTiLieBiaoAdapter(context, list,
                                        "","");
                            }
                            listView.setAdapter(adapter);

                            // The main screen's badge shows unread plus new topic counts, capped
                            // at 99 by setCount.
                            MainActivity.getInstance().setInteractionMsg(setCount(model.getNo_read_count(),model.getNew_topic_count()));
                        } else {
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        // A short page means no more data, so the loading footer is removed.
                        if (pageCount != ConstantParam.PAGE_SIZE && listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        break;
                    case 101:
                        // 101 on page 1 empties the list and shows the no-data tip; on later pages
                        // it only toasts and drops the footer, with pageCount already 0 so
                        // load-more stops.
                        if (pageIndex == 1) {
                            if (listView != null) {
                                list = new ArrayList<HuaTiModel>();
                                if ("0".equals(class_id)) {
                                    adapter = new HuaTiLieBiaoAdapter(context, list,
                                            "","");
                                } else {
                                    adapter = new HuaTiLieBiaoAdapter(context, list,
                                            "","");
                                }
                                listView.setAdapter(adapter);
                            }
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(getString(R.string.hh_no_data));
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_no_data);
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                        }
                        break;
                    default:
                        // Other codes show the server message on page 1; later pages get a generic
                        // network-error toast instead.
                        if (pageIndex == 1) {
                            if (listView != null) {
                                list = new ArrayList<HuaTiModel>();
                                if ("0".equals(class_id)) {
                                    adapter = new HuaTiLieBiaoAdapter(context, list,
                                            "","");
                                } else {
                                    adapter = new HuaTiLieBiaoAdapter(context, list,
                                            "","");
                                }
                                listView.setAdapter(adapter);
                            }
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(message);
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

            default:
                break;
        }
    }

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only while this fragment's user-visible hint is set, so hidden channels
            // ignore the broadcast.
            if ("topic_refresh".equals(intent.getAction()) && getUserVisibleHint()) {
                onRefresh();
            }
        }
    }

    /**
     * Called from initValues; the receiver listens for "topic_refresh" through
     * LocalBroadcastManager.
     */
    private void registerLocalBroadcastReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("topic_refresh");
        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void unregisterLocalBroadcastReceiver() {
        // Guarded because onDestroy can run without initValues having registered the receiver.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

}
