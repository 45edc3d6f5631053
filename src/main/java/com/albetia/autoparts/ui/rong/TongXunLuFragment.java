/*
 * Shows the user's friend list under a header holding new-friend, group and customer-service
 * entries, and reloads it on page load, pull-to-refresh or an "autoparts_tong" broadcast. getData
 * fetches on a worker thread; on code 100 it posts a list replacement and sort to the handler, and
 * for every code it sends a GET_DATA message that processHandlerMsg uses to close progress UI,
 * report network errors and sort again. sort orders list in place and copies it into sortList, the
 * list the adapter shows. The latest instance is kept in a static field, so callers can reach
 * removeFriend, refresh and setAddVisibility through getInstance.
 */
package com.albetia.autoparts.ui.rong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.imp.Indexables;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.HHIndexListView;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TongXunLuFragment extends HHBaseDataFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final int GET_DATA = 111;
    /**
     * Set in initOnCreate, so getInstance returns null before then and returns the newest instance
     * afterwards.
     */
    private static TongXunLuFragment fragment;
    private FriendsListAdapter adapter;
    private IntentFilter filter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView newFriendMsgText;
    private RelativeLayout friendLayout, groupLayout, serviceLayout;
    private HHIndexListView listView;
    /**
     * list holds the fetched data; sortList is the adapter's backing list, so it is cleared and
     * refilled rather than replaced.
     */
    private List<FriendsListModel> list = new ArrayList<>();
    private String userid;
    private Context context;
    private Receiver receiver;
    private List<Indexables> sortList = new ArrayList<>();

    public static TongXunLuFragment getInstance() {
        return fragment;
    }

    @Override
    public void onPageLoad() {
        getData(false);
    }

    @Override
    public boolean initOnCreate() {
        fragment = this;
        context = getPageContext();
        userid = UserInfoUtils.getUserInfo(context, "user_id");
        getBaseTopLayout().removeAllViews();
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_liao_friends_list, null);
        swipeRefreshLayout = getViewByID(view, R.id.swipeLayout);
        listView = (HHIndexListView) getViewByID(view, R.id.amlv_friend);
        return view;
    }

    @Override
    public void initValues() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.main_base_color));
        filter = new IntentFilter();
        filter.addAction("autoparts_tong");
        receiver = new Receiver();
        // Registered here and unregistered in onDestroy.
        getActivity().registerReceiver(receiver, filter);
        initHeaderView();
    }

    @Override
    public void initListeners() {
        friendLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge view comes from initHeaderView, so it can be null if the fragment resumes
        // before initValues ran.
        if (newFriendMsgText != null) {
            setAddVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_friend_new:
                intent = new Intent(context, FriendRequestActivity.class);
                intent.putExtra("load_more", false);
                startActivity(intent);
                break;
            case R.id.rl_friend_group:
                intent = new Intent(context, FriendGroupActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_friend_ke_fu:
                intent = new Intent(context, KeFuActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_liao_friends_top, null);
        friendLayout = getViewByID(headerView, R.id.rl_friend_new);
        newFriendMsgText = (TextView) getViewByID(headerView, R.id.tv_friend_new_msg);
        groupLayout = getViewByID(headerView, R.id.rl_friend_group);
        serviceLayout = getViewByID(headerView, R.id.rl_friend_ke_fu);
        adapter = new FriendsListAdapter(getPageContext(), sortList);
        // The header is added before setAdapter, and it shifts item positions by the header count
        // in onItemClick.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    /**
     * isShow is true only for pull-to-refresh; page loads and broadcasts reload without a dialog.
     */
    private void getData(final boolean isShow) {
        if (isShow) {
            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.loadding);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = PengYouShuJuGuanLi.getmsguserrelation(userid, "", "1");
                int code = JsonParse.getResponceCode(data);
                // On success the list is replaced through a posted Runnable, so the field is
                // written on the handler's thread rather than the worker.
                if (code == 100) {
                    final List<FriendsListModel> newList = HHModelUtils.getModelList("code", "result", FriendsListModel.class, data, true);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            list = newList;
                            sort();
                        }
                    });
                }
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                msg.arg1 = code;
                // The "msg" text is read for every code, not only on success.
                msg.obj = JsonParse.getParamInfo(data, "msg");
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, FriendInfoActivity.class);
        // Subtracts the header count to reach the data row; list gives the same order as the
        // adapter because sort orders list in place before copying it.
        intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getUser_id());
        startActivity(intent);
    }

    //删除好友
    public void removeFriend(String id) {
        // Matches by user id, then sort redraws the list without those entries.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUser_id().equals(id)) {
                list.remove(i);
            }
        }
        sort();
    }

    public void setAddVisibility() {
        if (newFriendMsgText != null) {
            // The stored "add_friend" value is read as a count; an empty value hides the badge.
            String tong = UserInfoUtils.getUserInfo(context, "add_friend");
            if (TextUtils.isEmpty(tong)) {
                newFriendMsgText.setVisibility(View.GONE);
            } else {
                newFriendMsgText.setVisibility(View.VISIBLE);
                newFriendMsgText.setText(setOrderCount(tong));
            }
        }
    }

    /**
     * Unparseable text becomes 0 and counts above 99 are capped, e.g. "150" shows "99".
     */
    private String setOrderCount(String string) {
        int i = TurnsUtils.getInt(string, 0);
        return i > 99 ? "99" : i + "";
    }

    /**
     * Drops entries with the same user id, appends the model, and sort moves it into its place.
     */
    public void refresh(FriendsListModel model) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUser_id().equals(model.getUser_id())) {
                list.remove(i);
            }
        }
        list.add(model);
        sort();
    }

    private void sort() {
        // listView is null until initView runs; then nothing is redrawn and list stays as it is
        // until the next sort.
        if (listView != null) {
            if (sortList.size() > 0) {
                sortList.clear();
            }
            // Uses FriendsListModel's natural ordering.
            Collections.sort(list);
            sortList.addAll(list);
            adapter.notifyDataSetChanged();
            adapter.notifyIndexChanged();
        }
    }

    private void setDataList() {
        setAddVisibility();
        sort();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        // Stops the pull-to-refresh spinner left by getData(true).
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (msg.what) {
            case GET_DATA:
                // The load state becomes SUCCESS for every result code; -1 only adds the
                // network-error toast.
                changeLoadState(HHLoadState.SUCCESS);
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                setDataList();
                break;
        }
    }

    /**
     * Every broadcast with the "autoparts_tong" action reloads without a dialog.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPageLoad();
        }
    }
}
