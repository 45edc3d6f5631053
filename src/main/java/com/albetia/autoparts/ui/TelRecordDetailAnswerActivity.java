/*
 * Shows a paged list of call records in which the current user was reached, filtered by the
 * "user_id" intent extra. Tapping a row dials its number. A call-state listener from
 * PhoneUtils.getInstance() is registered first, and its callback either unregisters on "cancel" or
 * uploads the result with the row's number and user id. A code 100 reply posts ADD_CALL, which
 * refreshes the list on the handler thread. Registration is tracked by the non-null
 * telephonyManager field and is cleared on cancel, before each upload and in onDestroy.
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

import com.albetia.autoparts.adapter.TelRecordDetailAnswerAdapter;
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
public class TelRecordDetailAnswerActivity extends HHBaseListViewActivity<TelRecordDetailModel> {

    /**
     * Message code for "call uploaded", handled in processHandlerMsg as a refresh request.
     */
    private final static int ADD_CALL = 1;
    /**
     * Serves as the registration flag: set while listening, null otherwise.
     */
    private TelephonyManager telephonyManager;
    private PhoneUtils phoneListener;

    @Override
    protected void loadActivityInfo() {
        // The page title comes from the "is_sign" extra.
        String status = getIntent().getStringExtra("is_sign");
        setPageTitle(status);

    }

    @Override
    protected List<TelRecordDetailModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        // Same request as the outgoing list except for flag "1" and the "user_id" extra as the
        // other party.
        String result = LydDataManager.getTelRecordInList(userId, pageIndex + "", "1", getIntent().getStringExtra("user_id"));
        // Parsed with "code" as the status key and "result" as the array of records.
        return HHModelUtils.getModelList("code", "result", TelRecordDetailModel.class, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TelRecordDetailModel> list) {
        TelRecordDetailAnswerAdapter adapter = new TelRecordDetailAnswerAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects header and footer taps. With 2 headers and 5 items, only positions 2 to 6 reach
        // the code below.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            // Registering ahead of startActivity lets the listener observe the call from its
            // start.
            initTelephonyManager();
            // Index into the data list, without the header offset.
            final int posi = position - getPageListView().getHeaderViewsCount();
            //开启程序界面前来到这里
            phoneListener.callBack(new BaseCallBack() {
                @Override
                public void callBack(String result) {
                    if ("cancel".equals(result)) {
                        cancelTelephonyManager();
                    } else {
                        // The row's user_id is sent where addCall expects the shop id, and the
                        // listener's result is sent as the time.
                        addCall(getPageDataList().get(posi).getTel_num(), getPageDataList().get(posi).getUser_id(), result);
                    }
                }
            });
            Intent intent = new Intent();
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getPageDataList().get(posi).getTel_num()));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops listening before the activity goes away.
        cancelTelephonyManager();
        super.onDestroy();
    }

    private void initTelephonyManager() {
        // Only the first tap registers. Later taps reuse the same manager and listener.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            // Switches the listener off with LISTEN_NONE and resets the flag for the next
            // registration.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * The network call runs on its own thread. The listener is removed before every attempt, and a
     * refresh is requested only on code 100.
     */
    private void addCall(final String callNum, final String shopId, final String time) {
        // Unregistering first keeps one call from being reported, and uploaded, more than once.
        cancelTelephonyManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String result = ShopDataManger.addCall(callNum, shopId, userId, time);
                // Only code 100 counts as success. Other replies are dropped without feedback.
                int code = JsonParse.getResponceCode(result);
                if (code == 100) {
                    // Posts ADD_CALL with argument 100 so the refresh happens on the handler
                    // thread.
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_CALL, 100, "");
                }
            }
        }).start();
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // Base handling runs before the ADD_CALL check.
        super.processHandlerMsg(msg);
        if (ADD_CALL == msg.what) {
            if (getPageListView() != null) {
                // Refreshes the existing list so the uploaded call appears.
                getPageListView().onManualRefresh();
            } else {
                // Falls back to the loading state when no list view exists.
                changeLoadState(HHLoadState.LOADING);
            }
        }
    }


}
