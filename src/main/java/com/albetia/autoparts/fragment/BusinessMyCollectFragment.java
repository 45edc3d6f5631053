/*
 * Shows the user's collected merchants as a paged list, refreshing whenever the page becomes
 * visible and on every resume after the first. A tap opens the shop details, a long press asks
 * whether to cancel the collection and removes the row when the server answers 103, and the
 * adapter's call button dials one of the shop's contact numbers after confirmation. While a call
 * runs, a phone-state listener is registered so the call time can be reported, and it is removed
 * once that report starts, when the listener reports "cancel", or when the fragment is destroyed.
 * Network work runs on background threads, and results return through the handler.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ShopAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.MerchantModel;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.List;

public class BusinessMyCollectFragment extends HHBaseListViewFragement<MerchantModel>
        implements AdapterView.OnItemLongClickListener, AdapterViewClickListener {

    /**
     * Skips the refresh on the first onResume; later resumes, such as coming back from the details
     * screen or a call, call onRefresh.
     */
    private boolean isFirst = true;
    private ShopAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips the refresh while the base has no list view yet.
        if (isVisibleToUser && getPageListView() != null) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isFirst) {
            onRefresh();
        }

        isFirst = false;
    }

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<MerchantModel> getListDataInThread(int pageIndex) {
        // Longitude and latitude come from the stored user info under "lo" and "la", and the page
        // number is sent as text.
        String lng = UserInfoUtils.getUserInfo(getPageContext(), "lo");
        String lat = UserInfoUtils.getUserInfo(getPageContext(), "la");
        String uid = UserInfoUtils.getUserId(getPageContext());
        String json = LydDataManager.getMyCollectBusiness("0", "0", lng, lat, uid, "1", "" + pageIndex);
        return HHModelUtils.getModelList("code", "result", MerchantModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MerchantModel> list) {
        // This fragment is passed to the adapter as its AdapterViewClickListener; the adapter is
        // kept so the DEL_COLLECT handling can notify it.
        adapter = new ShopAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The long-press listener is added on top of the listeners the base registers.
        getPageListView().setOnItemLongClickListener(this);
    }

    /**
     * Non-null only while the call listener is registered; initTelephonyManager and
     * cancelTelephonyManager use it so the listener is registered at most once and removed once.
     */
    private TelephonyManager telephonyManager;

    private PhoneUtils phoneListener;

    @Override
    public void onDestroy() {
        // Removes any registered call listener before the fragment goes away.
        cancelTelephonyManager();
        super.onDestroy();
    }

    @Override
    public void adapterViewClick(int position, View view) {
        HHLog.i("xiao", "adapterViewClick==" + position);
        // position indexes getPageDataList() directly, with no header offset, unlike onItemClick;
        // a user who is not logged in is sent to the login screen instead.
        if (UserInfoUtils.isLogin(getContext())) {
            final MerchantModel shopModel = getPageDataList().get(position);
            // contact_number may hold several comma-separated numbers: "123" gives a single
            // confirm dialog, while "123,456" first lets the user pick one.
            final String[] calls = shopModel.getContact_number().split("\\,");
            if (calls.length <= 1) {
                DialogUtils.showOptionDialog(getContext(), String.format(getContext().getString(R.string.sure_to_call), calls[0]), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View paramView) {
                        // The listener is registered and its callback set before the call intent
                        // starts, so the call's state changes are seen.
                        initTelephonyManager();
                        phoneListener.callBack(new BaseCallBack() {
                            @Override
                            public void callBack(String callTime) {
                                // A "cancel" value only unregisters the listener; any other value
                                // is taken as the call time and reported.
                                if ("cancel".equals(callTime)) {
                                    cancelTelephonyManager();
                                } else {
                                    addCall(calls[0], shopModel.getUser_id(), callTime);
                                }
                            }
                        });
                        // ACTION_CALL dials without the dialer's own confirmation step, so the
                        // confirm dialog is the user's only check, and it needs the CALL_PHONE
                        // permission.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + calls[0]));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(callIntent);
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View paramView) {
                        dialog.dismiss();
                    }
                }, true);
            } else {
                DialogUtils.showOperDialog(getContext(), calls, new ItemClickListener() {
                    @Override
                    public void onItemClick(final int posi) {
                        // Same flow as the single-number case, using the number the user picked at
                        // posi.
                        DialogUtils.showOptionDialog(getContext(), String.format(getContext().getString(R.string.sure_to_call), calls[posi]), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                initTelephonyManager();
                                phoneListener.callBack(new BaseCallBack() {
                                    @Override
                                    public void callBack(String callTime) {
                                        if ("cancel".equals(callTime)) {
                                            cancelTelephonyManager();
                                        } else {
                                            addCall(calls[posi], shopModel.getUser_id(), callTime);
                                        }
                                    }
                                });
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + calls[posi]));
                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(callIntent);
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
            intent.setClass(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * 电话记录
     *
     * @param callNum  呼叫号码
     * @param callId   被呼叫人Id
     * @param callTime 呼叫时间
     */
    private void addCall(final String callNum, final String callId, final String callTime) {
        // Reported on a background thread; the listener is removed first, on the calling thread,
        // so each call is logged once.
        cancelTelephonyManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getContext());
                ShopDataManger.addCall(callNum, callId, userId, callTime);
            }
        }).start();
    }

    /**
     * 初始化电话管理器 *
     */
    private void initTelephonyManager() {
        // Registers only when no listener is registered, so confirming a second call does not add
        // a second listener.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 清除电话管理器监听 *
     */
    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the listener, and clearing the field lets
            // initTelephonyManager register again for the next call.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }


    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header and footer positions are ignored; the rest are shifted by the header count to
        // index the data list.
        if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            return;
        }
        int posi = position - getPageListView().getHeaderViewsCount();
        Intent intent = new Intent(getPageContext(), ShopDetailActivity.class);
        // The shop's user id is passed to the details screen as the "id" extra.
        intent.putExtra("id", getPageDataList().get(posi).getUser_id());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            return false;
        }

        // posi is the data index at the time of the long press and is final so the dialog callback
        // can use it later.
        final int posi = position - getPageListView().getHeaderViewsCount();
        String content = getPageContext().getString(R.string.is_cancel_collect);
        DialogUtils.showOptionDialog(getPageContext(), content, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View paramView) {
                deleteShops(posi);
                dialog.dismiss();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View paramView) {
                dialog.dismiss();
            }
        }, true);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * 删除店铺
     */
    private void deleteShops(final int posi) {
        // The model is captured before the thread starts and later removed by object rather than
        // by position, so the row removed is the one that was long-pressed.
        final MerchantModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String json = ShopDataManger.collect("3", model.getUser_id(), userId);
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                // Only code 103 removes the row. The row is removed on the main thread, before
                // DEL_COLLECT is handled there and the adapter is notified.
                if (code == 103) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getPageDataList().remove(model);
                        }
                    });
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_COLLECT, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    private static final int DEL_COLLECT = 0;

    @Override
    public void processHandlerMsg(Message msg) {
        // The base handles every message first; this switch only adds the delete results.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DEL_COLLECT:
                // The server's msg text is shown for every DEL_COLLECT message, but only arg1 103
                // refreshes the list.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                if (msg.arg1 == 103) {
                    // An emptied list switches to the no-data state instead of showing an empty
                    // adapter.
                    if (getPageDataList().size() == 0) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // Errors from the delete thread show their message as a toast.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
        }
    }
}
