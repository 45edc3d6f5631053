/*
 * Shows a searchable, paged list of user statistics with the total count in the title. A worker
 * thread fetches one page and stores the parsed model, that page's rows and their count in fields,
 * then posts a message. processHandlerMsg reads those fields on the handler side, so they must be
 * written before the message is sent. The first page builds a fresh list and adapter, later pages
 * are appended, and scrolling to the end of a full page of 30 rows requests the next one.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.autoparts.adapter.UserCountListAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.UserCountListModel;
import com.albetia.autoparts.model.UserCountModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户统计
 */
public class UserCountActivity extends HHBaseDataActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Request code for the keyword page opened from the search box.
     */
    private static final int TO_GET_KEY = 1;
    private EditText searchEditText;
    private ListView listView;
    private View mFooterView;
    /**
     * One-based page to fetch next. It is reset to 1 for a new keyword and stepped back when a
     * later page fails.
     */
    private int mPageIndex = 1;
    /**
     * Index just past the last visible data row, worked out in onScroll.
     */
    private int mVisibleCount = 0;
    private static final int GET_USER_COUNT_LIST = 0x00;
    private UserCountModel model;
    private List<UserCountListModel> list, mTempList;
    private UserCountListAdapter adapter;
    /**
     * Row count of the most recently fetched page. Exactly 30 is taken to mean more pages may
     * follow.
     */
    private int mPageCount = 0;
    /**
     * True while a later page is being fetched from the scroll listener.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Search text sent with every request; empty until the keyword page returns one.
     */
    private String keyWord = "";

    @Override
    public void onPageLoad() {
        getUserCountList();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_count);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_count,
                null);
        listView = getViewByID(view, R.id.lv_user_count);
        searchEditText = getViewByID(view, R.id.ed_search_name_or_tel);
        mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer,
                null);
        return view;
    }

    @Override
    public void initValues() {

    }

    private void getUserCountList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and reads keyWord and mPageIndex as they are when it
                // runs.
                String result = LydDataManager.getUserCount(keyWord,
                        mPageIndex + "");
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.arg1 = code;
                msg.what = GET_USER_COUNT_LIST;
                model = HHModelUtils.getModel("code", "result",
                        UserCountModel.class, result, true);
                if (model != null) {
                    mTempList = model.getUser_list();
                }

                // Counts the fetched rows, treating a missing list as 0.
                mPageCount = (mTempList == null ? 0 : mTempList.size());
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void initListeners() {
        // Clicking the search box opens the shared keyword page, and the keyword comes back
        // through onActivityResult.
        searchEditText.setOnClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_GET_KEY:
                    // A new keyword restarts from page 1, so processHandlerMsg rebuilds the list
                    // instead of appending to it.
                    keyWord = data.getStringExtra("key");
                    mPageIndex = 1;
                    onPageLoad();
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the last page was full, no load is running, the last data
        // row is visible and scrolling has stopped. The flag is cleared in processHandlerMsg when
        // the reply arrives.
        if ((mPageCount == 30) && !mIsLoadingMore
                && (mVisibleCount == adapter.getCount())
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mIsLoadingMore = true;
            mPageIndex++;
            getUserCountList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Subtracts footer and header rows so only data rows count. With no header, the footer
        // attached, firstVisibleItem 20 and 11 visible items, this gives 30, which equals a 30-row
        // adapter and allows the next load.
        mVisibleCount = firstVisibleItem + visibleItemCount
                - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_search_name_or_tel:
                Intent toSearchIntent = new Intent(getPageContext(),
                        BaseKeyWorldActivity.class);
                toSearchIntent.putExtra("type", "6");
                startActivityForResult(toSearchIntent, TO_GET_KEY);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any pending progress dialog is dismissed before the reply is handled.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_USER_COUNT_LIST:
                mIsLoadingMore = false;
                switch (msg.arg1) {
                    // Code -1 takes the failure path. A failed first page switches the screen to
                    // the failed state, while a failed later page steps mPageIndex back so the
                    // next scroll asks for the same page again.
                    case -1:
                        if (mPageIndex == 1) {
                            changeLoadState(HHLoadState.FAILED);
                            setPageTitle(R.string.user_count);
                        } else {
                            mPageIndex--;
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.net_error);
                        }
                        break;
                    // Code 100 is success; on the first page the title shows the total from the
                    // model, formatted into the user_count_title string.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        if (mPageIndex == 1) {
                            setPageTitle(String
                                    .format(getString(R.string.user_count_title),
                                            model.getUser_count()));
                            // A full first page gets the footer, which is added only if none is
                            // attached yet.
                            if ((mPageCount == 30)
                                    && (listView.getFooterViewsCount() == 0)) {
                                listView.addFooterView(mFooterView);
                            }
                            // A new list and adapter replace the old ones, so a new keyword's rows
                            // do not mix with the previous search.
                            list = new ArrayList<UserCountListModel>();
                            list.addAll(mTempList);
                            adapter = new UserCountListAdapter(getPageContext(),
                                    list);
                            listView.setAdapter(adapter);
                        } else {
                            list.addAll(mTempList);
                            adapter.notifyDataSetChanged();
                        }

                        // A page shorter than 30 means nothing more to load, so the footer is
                        // removed.
                        if ((mPageCount < 30)
                                && listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(mFooterView);
                        }
                        break;
                    default:
                        // Any other code on the first page shows the no-data state. On a later
                        // page it shows a no-more-data toast and leaves mPageIndex advanced.
                        if (mPageIndex == 1) {
                            changeLoadState(HHLoadState.NODATA);
                            setPageTitle(R.string.user_count);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.no_more_data);
                        }
                        break;
                }
                break;
        }
    }
}
