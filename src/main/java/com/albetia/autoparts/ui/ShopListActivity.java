/*
 * Shows a paged, refreshable list of shops. Each page is fetched on a worker thread from the
 * search extras and the user's stored location and city. Tapping a row opens the shop's detail
 * screen. The adapter's call button asks the logged-in user to confirm, registers a call-state
 * listener and then starts the call. When the listener reports a result other than "cancel",
 * addCall unregisters it and sends the number, shop and result to the server. initTelephonyManager
 * registers at most once, and cancelTelephonyManager unregisters on cancel, before the report and
 * in onDestroy.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ShopAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.MerchantModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * dsc:附近店铺列表
 */

public class ShopListActivity extends HHBaseRefreshListViewActivity<MerchantModel> implements AdapterViewClickListener {
    /**
     * Defaults for the search. loadActivityInfo replaces them with the intent extras and puts the
     * defaults back when an extra is missing or empty.
     */
    private String key_words = "";
    private String merchant_type_id = "0";
    private String merchant_class_id = "0";
    private String merchant_identity_type;
    private TelephonyManager telephonyManager;
    private PhoneUtils phoneListener;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.shop_list);
        key_words = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(key_words)) {
            key_words = "";
        }

        // A missing or empty type or class becomes "0" below, and a missing identity type becomes
        // "1".
        merchant_type_id = getIntent().getStringExtra("type");
        merchant_class_id = getIntent().getStringExtra("clazz");
        merchant_identity_type = getIntent().getStringExtra("merchant_identity_type");
        if (TextUtils.isEmpty(merchant_identity_type)) {
            merchant_identity_type = "1";
        }
        key_words = TextUtils.isEmpty(key_words) ? "" : key_words;
        merchant_type_id = TextUtils.isEmpty(merchant_type_id) ? "0" : merchant_type_id;
        merchant_class_id = TextUtils.isEmpty(merchant_class_id) ? "0" : merchant_class_id;
    }

    @Override
    protected List<MerchantModel> getListDataInThread(int pageIndex) {
        // Location and city are read from the stored user info on each page, so a change in them
        // shows up on the next page load.
        String lng = UserInfoUtils.getUserInfo(getPageContext(), "lo");
        String lat = UserInfoUtils.getUserInfo(getPageContext(), "la");
        String city_id = UserInfoUtils.getUserInfo(getPageContext(), "open_city_id");
        String json = ShopDataManger.getShopList(key_words, lng, lat, merchant_type_id, city_id, merchant_class_id, pageIndex, merchant_identity_type);
        return HHModelUtils.getModelList("code", "result", MerchantModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MerchantModel> list) {
        // Passes this activity as the AdapterViewClickListener, which is how the adapter's call
        // button reaches adapterViewClick.
        ShopAdapter shopAdapter = new ShopAdapter(getPageContext(), list, this);
        return shopAdapter;
    }

    @Override
    public void onDestroy() {
        // Unregisters the call-state listener before the activity is torn down.
        cancelTelephonyManager();
        super.onDestroy();
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        HHLog.i("xiao", "adapterViewClick==" + position);
        if (UserInfoUtils.isLogin(getPageContext())) {
            final MerchantModel shopModel = getPageDataList().get(position);
            // Splits the contact numbers on commas. "a,b" gives two entries and the picker below,
            // while a single number or an empty string gives one element.
            final String[] calls = shopModel.getContact_number().split("\\,");
            if (calls.length <= 1) {
                DialogUtils.showOptionDialog(getPageContext(), String.format(getPageContext().getString(R.string.sure_to_call), calls[0]), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View paramView) {
                        // The listener is registered before the call starts, so it sees that
                        // call's state changes. A "cancel" result only unregisters it, and any
                        // other result is reported as the call time.
                        initTelephonyManager();
                        phoneListener.callBack(new BaseCallBack() {
                            @Override
                            public void callBack(String result) {
                                if ("cancel".equals(result)) {
                                    cancelTelephonyManager();
                                } else {
                                    addCall(calls[0], shopModel.getUser_id(), result);
                                }
                            }
                        });
                        // ACTION_CALL dials at once, without opening the dialer first.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + calls[0]));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View paramView) {
                        dialog.dismiss();
                    }
                }, true);
            } else {
                // 多个号码
                DialogUtils.showOperDialog(getPageContext(), calls, new ItemClickListener() {
                    @Override
                    public void onItemClick(final int posi) {
                        // 点击了选项请求
                        DialogUtils.showOptionDialog(getPageContext(),
                                String.format(getPageContext().getString(R.string.sure_to_call), calls[posi]), new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View paramView) {
                                        initTelephonyManager();
                                        phoneListener.callBack(new BaseCallBack() {
                                            @Override
                                            public void callBack(String result) {
                                                if ("cancel".equals(result)) {
                                                    cancelTelephonyManager();
                                                } else {
                                                    addCall(calls[posi], shopModel.getUser_id(), result);
                                                }
                                            }
                                        });
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + calls[posi]));
                                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(callIntent);
                                        dialog.dismiss();
                                    }
                                }, new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View paramView) {
                                        dialog.dismiss();
                                    }
                                }, true);
                    }
                });
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), LoginActivity.class);
            getPageContext().startActivity(intent);
        }
    }

    private void addCall(final String callNum, final String callId, final String callTime) {
        // The listener is unregistered before the report is sent. onDestroy also
        // unregisters it, and the null check makes a second cancel do nothing.
        cancelTelephonyManager();
        // The report runs on a worker thread with the current user id, and its response is not
        // read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                ShopDataManger.addCall(callNum, callId, userId, callTime);
            }
        }).start();
    }

    private void initTelephonyManager() {
        // The null check makes registration happen once. The listener is the PhoneUtils instance,
        // which is also the one whose callBack is set.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            // Resetting to null lets initTelephonyManager register again for the next call.
            telephonyManager = null;
        }
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Ignores taps on header rows and on rows past the data, such as a footer. With 1 header
        // and 10 shops, positions 1..10 map to list indexes 0..9.
        if (position < getPageListView().getHeaderViewsCount() ||
                position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
            return;
        } else {
            Intent intent = new Intent();
            int posi = position - getPageListView().getHeaderViewsCount();
            intent.setClass(getPageContext(), ShopDetailActivity.class);
            // The detail screen gets the shop's user id under "id".
            intent.putExtra("id", getPageDataList().get(posi).getUser_id());
            startActivity(intent);
        }
    }

}
