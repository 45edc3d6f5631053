/*
 * Shows a paged list of call records for the current user, filtered by the "answer_user_id" intent
 * extra, and dials a row's number when it is tapped. Before dialing, a call-state listener from
 * PhoneUtils.getInstance() is registered and given a callback. On "cancel" the callback
 * unregisters the listener. On any other result it uploads that result with the row's number and
 * answer user id. An upload answered with code 100 posts ADD_CALL to the handler, which reloads
 * the list. The telephonyManager field doubles as the "listener registered" flag, and onDestroy
 * clears it so registration ends with the page.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TelRecordDetailAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.model.TelRecordDetailModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 拨打记录详情
 */
public class TelRecordDetailActivity extends HHBaseListViewActivity<TelRecordDetailModel> {

    /**
     * Handler message code posted after a successful upload; processHandlerMsg turns it into a
     * list refresh.
     */
    private final static int ADD_CALL = 1;
    /**
     * Non-null only while the listener is registered; initTelephonyManager and
     * cancelTelephonyManager test it to avoid registering or unregistering twice.
     */
    private TelephonyManager telephonyManager;
    private PhoneUtils phoneListener;


    @Override
    protected void loadActivityInfo() {
        // The "is_sign" extra is shown as the page title.
        String status = getIntent().getStringExtra("is_sign");
        setPageTitle(status);
    }

    @Override
    protected List<TelRecordDetailModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        // The page index goes to the server as a string together with the fixed flag "0" and the
        // other user's id taken from the intent.
        String result = LydDataManager.getTelRecordInList(userId, pageIndex + "", "0",
                getIntent().getStringExtra("answer_user_id"));
        // Each record is read from the "result" part of the response, with "code" as the status
        // key.
        return HHModelUtils.getModelList("code", "result", TelRecordDetailModel.class, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TelRecordDetailModel> list) {
        TelRecordDetailAdapter adapter = new TelRecordDetailAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on data rows pass. With 1 header and 3 items, positions 1 to 3 are accepted,
        // and position 0 (header) and 4 (footer) are ignored.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            // Converts the list position into an index into the page's data list.
            final int posi = position - getPageListView().getHeaderViewsCount();
            // The listener is registered before the call intent starts, so it sees the state
            // changes of this call.
            initTelephonyManager();
            //开启程序界面前来到这里
            phoneListener.callBack(new BaseCallBack() {
                @Override
                public void callBack(String result) {
                    if ("cancel".equals(result)) {
                        cancelTelephonyManager();
                    } else {
                        // The result string from the listener is passed on as the time value of
                        // the upload.
                        addCall(getPageDataList().get(posi).getTel_num(), getPageDataList().get(posi).getAnswer_user_id(), result);
                    }
                }
            });
            Intent intent = new Intent();
            // ACTION_CALL dials at once without a confirmation screen, which needs the CALL_PHONE
            // permission.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getPageDataList().get(posi).getTel_num()));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no call-state callback reaches a destroyed page.
        cancelTelephonyManager();
        super.onDestroy();
    }

    private void initTelephonyManager() {
        // A repeat tap while registered reuses the existing registration.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            // LISTEN_NONE stops callbacks. Clearing the field lets the next tap register again.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * Runs the upload off the UI thread. The listener is dropped first, whether or not the server
     * answers 100, and only 100 refreshes the list.
     */
    private void addCall(final String callNum, final String shopId, final String time) {
        // Unregistering here stops further state changes from triggering a second upload for the
        // same call.
        cancelTelephonyManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String result = ShopDataManger.addCall(callNum, shopId, userId, time);
                // Any code other than 100 ends the thread silently, with no message and no
                // refresh.
                int code = JsonParse.getResponceCode(result);
                if (code == 100) {
                    // The handler message carries ADD_CALL as what and 100 as its argument, and is
                    // handled in processHandlerMsg.
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_CALL, 100, "");
                }
            }
        }).start();
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles the message first. Only ADD_CALL is handled here.
        super.processHandlerMsg(msg);
        if (ADD_CALL == msg.what) {
            if (getPageListView() != null) {
                // With the list present, a manual refresh reloads from the first page so the new
                // call shows.
                getPageListView().onManualRefresh();
            } else {
                // Without a list view, the page goes back to the loading state instead.
                changeLoadState(HHLoadState.LOADING);
            }
        }
    }


}
