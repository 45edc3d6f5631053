/*
 * Shows a paged feed of topics with a header card and a floating publish button, and keeps the
 * main screen's interaction badge in step with the server's counts. getListDataInThread fetches a
 * page for the current user, records the response code and stores the parsed HuaTiLieBiaoModel in
 * the field model. instanceAdapter, addListViewHeader and processHandlerMsg then read that code
 * and model, so they depend on a load having run first. Returning from the detail or publish
 * screens, an outside call to refresh, or a local "topic_refresh" broadcast each reload the list;
 * the receiver is registered in initValues and released in onDestroy.
 */
package com.albetia.autoparts.fragment.interaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albetia.autoparts.adapter.HuaTiLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.fragment.BaseListViewFragment;
import com.albetia.autoparts.model.HuaTiLieBiaoModel;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.ui.FaBuHuaTIActivity;
import com.albetia.autoparts.ui.HuaTiXiangQingActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.WoDeHuDongActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.glide.GlideImageUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class CircleListFragment extends BaseListViewFragment<HuaTiModel> implements View.OnClickListener {
    private static final int REQUEST_CODE_FOR_CIRCLE_PUBLISH = 114;//话题发布页
    private static final int REQUEST_CODE_FOR_INFO = 122;//话题详情页

    //header
    private RelativeLayout headerLayout;
    private ImageView headerBgImageView, headerHeadImageView;
    private LinearLayout headerAboutLayout;
    /**
     * Last parsed page response, set only when the server returns code 100; the header images, the
     * adapter arguments and the badge count all come from it.
     */
    private HuaTiLieBiaoModel model;

    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        // Asks the base list to add a header; addListViewHeader resets the flag to false once it
        // builds the header.
        addHeader = true;
    }

    @Override
    public void initValues() {
        super.initValues();
        //注册广播接收器
        registerLocalBroadcastReceiver();
        getListView().setDivider(null);
        // The publish button is laid over the list in the base container rather than added as a
        // list row.
        initPublishView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalBroadcastReceiver();
        // Pauses pending image loads for this context once the page is destroyed.
        GlideImageUtils.getInstance().pauseRequests(getPageContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header avatar and the about area both open the user's own interaction screen.
            case R.id.ll_quan_zi_wo:
            case R.id.iv_quan_zi:
                Intent intent = new Intent(getPageContext(), WoDeHuDongActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_fa_bu_hua_ti:
                Intent publishIntent = new Intent(getPageContext(), FaBuHuaTIActivity.class);
                // Started for result so that a return with result code 114 reloads the feed in
                // onActivityResult.
                startActivityForResult(publishIntent, REQUEST_CODE_FOR_CIRCLE_PUBLISH);
                break;
        }
    }

    @Override
    protected void addListViewHeader() {
        addHeader = false;
        View headerView = View.inflate(getPageContext(), R.layout.header_circle_list_top, null);
        headerLayout = (RelativeLayout) getViewByID(headerView, R.id.rl_circle_header);
        headerBgImageView = (ImageView) getViewByID(headerView, R.id.iv_quan_zi_tu);
        headerHeadImageView = (ImageView) getViewByID(headerView, R.id.iv_quan_zi);
        headerAboutLayout = (LinearLayout) getViewByID(headerView, R.id.ll_quan_zi_wo);

        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        // Header height is two fifths of the screen width, so the banner keeps a fixed aspect
        // ratio; e.g. a 1080 px wide screen gives a 432 px high header.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, screenWidth * 2 / 5);
        headerLayout.setLayoutParams(layoutParams);
        getListView().addHeaderView(headerView);
        headerHeadImageView.setOnClickListener(this);
        headerAboutLayout.setOnClickListener(this);

        // Dereferences model, so this must run only after a code-100 load has stored it.
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_52, model.getBig_img(), headerBgImageView);
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head, model.getHead_img(), headerHeadImageView);
    }

    /**
     * 发布
     */
    private void initPublishView() {
        View view = View.inflate(getPageContext(), R.layout.include_quan_zi_fa, null);
        ImageView publishImageView = (ImageView) getViewByID(view, R.id.iv_fa_bu_hua_ti);
        publishImageView.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the button to the bottom right corner, lifted 20 dp from the bottom edge.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 20);
        getBaseContainerLayout().addView(view, params);
    }

    @Override
    protected List<HuaTiModel> getListDataInThread(int pageIndex) {
        ArrayList<HuaTiModel> topic_list = null;
        UserInfoParam param = MainActivity.getInstance().getUserInfo();
        // The third argument is sent empty; the user id, merchant type and city come from
        // MainActivity's current user info.
        String data = HuDongShuJuGuanLi.topiclist(pageIndex + "", param.getUserId(), "", param.getMerchantTypeId(), param.getCityId());
        // code and message are inherited fields, kept so the handler and adapter steps can read
        // this response later; msg is read only when the code is not -1.
        code = JsonParse.getResponceCode(data);
        if (code != -1) {
            message = JsonParse.getParamInfo(data, "msg");
        }
        // 100 means data, 101 is treated as an empty page, and any other code returns null to the
        // base list.
        if (code == 100) {
            model = HHModelUtils.getModel("code", "result", HuaTiLieBiaoModel.class, data, true);
            topic_list = model.getTopic_list();
        } else if (code == 101) {
            topic_list = new ArrayList<>();
        }
        return topic_list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<HuaTiModel> list) {
        // Only a code-100 response supplies the last head image and the unread count; otherwise
        // the adapter gets empty strings.
        return 100 == code ? new HuaTiLieBiaoAdapter(getPageContext(), list, model.getLast_head_img(), model.getNo_read_count()) : new HuaTiLieBiaoAdapter(getPageContext(), list, "", "");
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the data range, such as the header, only end a pending refresh; e.g.
        // with one header, position 1 is item 0.
        if (position >= getListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            int posi = position - getListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(), HuaTiXiangQingActivity.class);
            intent.putExtra("id", getPageDataList().get(posi).getTopic_id());
            startActivityForResult(intent, REQUEST_CODE_FOR_INFO);
        } else {
            getListView().onRefreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code: the detail and publish screens signal a
        // change by returning their own request code as the result, and the feed then restarts
        // from page 1.
        if (resultCode == REQUEST_CODE_FOR_INFO || resultCode == REQUEST_CODE_FOR_CIRCLE_PUBLISH) {
            mPageIndex = 1;
            getListView().onManualRefresh();
        }
    }

    /**
     * Safe to call before the list view exists, in which case it falls back to a plain page load.
     */
    public void refresh() {
        if (getListView() != null) {
            getListView().onManualRefresh();
        } else {
            onPageLoad();
        }
    }

    /**
     * Sums the unread and new-topic counts for the badge, with 0 as the fallback passed to
     * TurnsUtils.getInt, and caps the text at 99; e.g. "60" and "50" give "99", while "3" and "4"
     * give "7".
     */
    private String setCount(String readCount, String newCount) {
        int readNum = TurnsUtils.getInt(readCount, 0);
        int newNum = TurnsUtils.getInt(newCount, 0);
        int total = readNum + newNum;
        return total > 99 ? 99 + "" : total + "";
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case GET_LIST_DATA:
                // Only the first page of a successful load updates the badge, so loading further
                // pages does not overwrite it.
                if (code == 100 && mPageIndex == 1) {
                    MainActivity.getInstance().setInteractionMsg(setCount(model.getNo_read_count(), model.getNew_topic_count()));
                }
                break;
        }
    }

    /**
     * register receiver
     */
    private void registerLocalBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("topic_refresh");
        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * unregister receiver
     */
    private void unregisterLocalBroadcastReceiver() {
        // Guards against onDestroy running when initValues never registered the receiver.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("topic_refresh".equals(intent.getAction())) {
                // LocalBroadcastManager only delivers broadcasts sent within this process, so any
                // part of the app can send "topic_refresh" to trigger the base onRefresh.
                onRefresh();
            }
        }
    }
}
