/*
 * Lists the user's orders for the kind given by the "type" argument and runs order actions chosen
 * from the row buttons: cancel, pay, confirm receipt, delete, comment and ship.
 * getListDataInThread stores the reply's code and message in inherited fields and returns rows
 * only for codes 100 and 101. The state changes and deletions ask for confirmation, then call the
 * server on a worker thread. A success is posted as LIST_DATA_CHANGE, and processHandlerMsg shows
 * its text and reloads from page 1. Every resume also reloads from page 1.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TransactionAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MainDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.JiaoyiModel;
import com.albetia.autoparts.ui.AddCommentActivity;
import com.albetia.autoparts.ui.PayActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.huilian365.autoparts.R;

import java.util.List;

public class TransactionRecordFragment extends BaseListViewFragment<JiaoyiModel> implements AdapterClickListener{
    /**
     * The msg.what value for a successful state change or deletion.
     */
    private final int LIST_DATA_CHANGE = 0;
    private int type;
    private TransactionAdapter adapter;
    private final int START_TO_COMMENT = 10;
    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        // Bundle.getInt gives 0 when "type" is absent. type decides the click target, is passed to
        // the adapter, and is sent with deletions.
        type = getArguments().getInt("type");
    }

    /**
     * Left empty, so this list adds no header view.
     */
    @Override
    protected void addListViewHeader() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getListView() != null){
            // Resetting mPageIndex to 1 makes the manual refresh start from the first page.
            // Nothing happens while the list view is null.
            mPageIndex = 1;
            getListView().onManualRefresh();
        }
    }

    @Override
    protected List<JiaoyiModel> getListDataInThread(int pageIndex) {
        String uesrId = UserInfoUtils.getUserID(getPageContext());
        String json = MainDataManger.getJiaoyiList(pageIndex,uesrId,type+"");
        // Code -1 leaves message unchanged. Any code other than 100 or 101 gives null instead of
        // rows.
        code = JsonParse.getResponceCode(json);
        if (code != -1) {
            message = JsonParse.getParamInfo(json, "msg");
        }
        if (code == 100 || code == 101) {
            return HHModelUtils.getModelList("code", "result", JiaoyiModel.class, json, true);
        }
        return null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<JiaoyiModel> list) {
        adapter = new TransactionAdapter(getPageContext(), list,this,type);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap outside the data rows only calls onRefreshComplete on the list.
        if (position >= getListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getListView().getHeaderViewsCount()){
            int posi = position - getListView().getHeaderViewsCount();
            // For type 0 the row opens the shop by merchant_user_id. For any other type it opens
            // the friend info screen with the merchant nick name and the row's user_id.
            if (type == 0){
                Intent intent = new Intent(getPageContext(), ShopDetailActivity.class);
                intent.putExtra("id",getPageDataList().get(posi).getMerchant_user_id());
                startActivity(intent);
            }else {
                CommonUtils.startFriendInfoActivity(getContext(),getPageDataList().get(posi).getMerchant_nick_name(),
                        getPageDataList().get(posi).getUser_id());
            }

        }else {
            getListView().onRefreshComplete();
        }
    }

    @Override
    public void onAdapterClick(final int position, View view) {
        // The tag must be an Integer. The unboxing cast throws on null or on another type.
        int tag = (int) view.getTag();
        Intent intent = new Intent();
        switch (tag){
            case 1://取消订单
                // After confirmation, the order moves to state "6". The second listener only
                // closes the dialog.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_cancel_order),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                updateState(position, "6");
                                dialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
            case 2://支付
                intent.setClass(getPageContext(), PayActivity.class);
                Bundle bundle = new Bundle();
                // PayActivity gets the order number, the total fees and mark "1", packed in a
                // Bundle under the key "bundle".
                bundle.putString("order_sn", getPageDataList().get(position).getOrder_sn());
                bundle.putString("money", getPageDataList().get(position).getTotal_fees());
                bundle.putString("mark", "1");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case 3://收货
                // After confirmation, the order moves to state "4".
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_get_order),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                updateState(position, "4");
                                dialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
            case 4://删除
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                delOrder(position);
                                dialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
            case 5://评价
                intent.setClass(getPageContext(), AddCommentActivity.class);
                // The comment screen gets the merchant user id and the order id.
                intent.putExtra("userId", getPageDataList().get(position).getMerchant_user_id());
                intent.putExtra("order_id", getPageDataList().get(position).getOrder_id());
                startActivity(intent);
                break;
            case 6://发货
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_send_order),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                // After confirmation, the order moves to state "3".
                                updateState(position, "3");
                                dialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
        }
    }
    private void updateState(final int posi, final String mark) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        // The row is taken on the UI thread at the tap, before a refresh can change the list.
        final JiaoyiModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mark is the new state sent with the captured order's id.
                String json = ShopDataManger.updateOrderState(mark,model.getOrder_id());
                int code = JsonParse.getResponceCode(json);
                String message = JsonParse.getParamInfo(json,"msg");
                // Only code 100 counts as success. Every other code, -1 included, goes out as an
                // error message.
                if (code == 100){
                    HandlerUtils.sendHandlerMessage(getHandler(),LIST_DATA_CHANGE,code,message);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),code,message);
                }
            }
        }).start();
    }
    private void delOrder(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        // As in updateState, the order is taken before the worker thread starts.
        final JiaoyiModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // type is sent together with the order id.
                String json = ShopDataManger.delOrder(model.getOrder_id(),type+"");
                int code = JsonParse.getResponceCode(json);
                String message = JsonParse.getParamInfo(json,"msg");
                if (code == 100){
                    HandlerUtils.sendHandlerMessage(getHandler(),LIST_DATA_CHANGE,code,message);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),code,message);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles the message first. The progress dialog opened by updateState or
        // delOrder is then closed for every message.
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case LIST_DATA_CHANGE:
                HHTipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
                if (getListView() != null){
                    // Page 1 is reloaded after a change, so the list shows the order's new state.
                    mPageIndex = 1;
                    getListView().onManualRefresh();
                }
                break;
        }
    }
}
