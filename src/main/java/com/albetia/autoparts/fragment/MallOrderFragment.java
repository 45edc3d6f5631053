/*
 * Lists mall orders for one tab, chosen by the "mark" fragment argument, on top of the paging base
 * class: getListDataInThread fetches each page and instanceAdapter builds the adapter whose button
 * clicks come back to adapterViewClick. An order action passes through a confirm dialog, then
 * updateState calls the server on a worker thread, edits or removes the row on the handler and
 * sends UPDATE_STATE. processHandlerMsg then refreshes the view and broadcasts "orderChange" with
 * this tab's mark, and refreshData reloads only tabs whose mark differs.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.MallOrderAdatpter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.model.MallOrderModel;
import com.albetia.autoparts.ui.MallGoodsDetailsActivity;
import com.albetia.autoparts.ui.MallOrderDetailActivity;
import com.albetia.autoparts.ui.rong.KeFuActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 订单列表
 */
public class MallOrderFragment extends HHBaseListViewFragement<MallOrderModel> implements AdapterViewClickListener {

    /**
     * Kept so processHandlerMsg can notify it after updateState changes a row.
     */
    private MallOrderAdatpter adapter;
    /**
     * Message what value sent after a successful order update.
     */
    private static final int UPDATE_STATE = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions over data rows map to order indices; header and footer rows are ignored.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
            intent.putExtra("orderId", getPageDataList().get(posi).getOrder_id());
            startActivity(intent);
        }
    }

    @Override
    protected void loadActivityInfo() {
        // 隐藏主界面上边栏
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<MallOrderModel> getListDataInThread(int pageIndex) {
        Class<MallOrderModel> c = MallOrderModel.class;
        String userId = UserInfoUtils.getUserID(getPageContext());
        // Runs off the main thread with the page index from the base class; the tab's "mark"
        // argument goes with every request.
        String note_mark = getArguments().getString("mark");
        String result = MellDataManger.getOrderList(userId, note_mark, pageIndex);
        return HHModelUtils.getModelList("code", "result", c, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallOrderModel> list) {
        adapter = new MallOrderAdatpter(getPageContext(), list);
        // Row button clicks reach this fragment through adapterViewClick.
        adapter.setViewClicklistener(this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    //注销订单、确认收货、取消退货  刷新状态
    //发送广播
    private void sengBroad() {
        Intent intent = new Intent();
        intent.setAction("orderChange");
        intent.putExtra("orderMark", getArguments().getString("mark"));
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        manager.sendBroadcast(intent);
    }

    /**
     * Reloads from page 1 only when the changed mark is not this tab's own, so the tab that
     * already edited its row is not reloaded.
     */
    public void refreshData(String orderMark) {
        if (!getArguments().getString("mark").equals(orderMark)) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    // 修改订单状态
    private void updateState(final int posi, final String mark) {
        // Non-cancelable; processHandlerMsg dismisses it for both the success and the error
        // message.
        HHTipUtils.getInstance().showProgressDialog(getContext(), R.string.dealing, false);
        // The row object is taken before the thread starts, so later list changes do not change
        // which order is updated or removed.
        final MallOrderModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getContext());
                String result = MellDataManger.updateOrderState(user_id, model.getOrder_id(), mark);
                final int code = JsonParse.getResponceCode(result);
                final String order_mark = getArguments().getString("mark");
                final String message = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    // Row changes are posted to the handler so the list is changed on the same
                    // thread that notifies the adapter in processHandlerMsg.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The operation mark and this tab's mark decide between removing the
                            // row and editing it: mark "1" on tab "3" removes it and on any other
                            // tab sets order state "4"; mark "2" always removes it.
                            switch (mark) {
                                case "1":
                                    if ("3".equals(order_mark)) {
                                        getPageDataList().remove(model);
                                    } else {
                                        model.setOrder_state("4");
                                        model.setOrder_state_str(getString(R.string.mall_order_have_get));
                                    }
                                    break;
                                case "2":
                                    getPageDataList().remove(model);
                                    break;
                                case "3":
                                    if ("2".equals(order_mark)) {
                                        getPageDataList().remove(model);
                                    } else {
                                        model.setRefund_state("2");
                                    }
                                    break;
                                case "4":
                                    if ("2".equals(order_mark)) {
                                        getPageDataList().remove(model);
                                    } else {
                                        model.setOrder_state("5");
                                        model.setOrder_state_str(getString(R.string.mall_order_have_cancel));
                                    }
                                    break;
                            }
                            // Sent only after the row change, so UPDATE_STATE sees the updated
                            // list.
                            HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_STATE, code, message);
                        }
                    });
                } else {
                    // A failure leaves the list unchanged and passes the server code and message
                    // on as an error message.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }).start();
    }

    @Override
    public void adapterViewClick(final int posi, View view) {
        switch (view.getId()) {
            case R.id.ll_mall_order_goods://查看商品详情
                Intent intent = new Intent();
                intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
                intent.putExtra("goodsId", getPageDataList().get(posi).getPoint_goods_id());
                startActivity(intent);
                break;
            case R.id.tv_mall_order_operation1:
                // The button's tag picks the action: tag 1 sends mark "3", tag 2 mark "1", tag 3
                // mark "2"; a missing or other tag does nothing.
                if (view.getTag() != null) {
                    int tag = (Integer) view.getTag();
                    String mark, msg;
                    switch (tag) {
                        case 1:
                            mark = "3";
                            msg = getString(R.string.mall_order_sure_to_replay);
                            showOperation(posi, mark, msg);
                            break;
                        case 2:
                            mark = "1";
                            msg = getString(R.string.mall_order_sure_to_sure);
                            showOperation(posi, mark, msg);
                            break;
                        case 3:
                            mark = "2";
                            msg = getString(R.string.mall_order_sure_to_del);
                            showOperation(posi, mark, msg);
                            break;
                    }
                }
                break;
            case R.id.tv_mall_order_operation2:
                Intent intent4 = new Intent();
                intent4.setClass(getPageContext(), KeFuActivity.class);
                startActivity(intent4);
                break;
        }
    }

    private void showOperation(final int posi, final String mark, String msg) {
        // The first listener confirms and runs updateState; the second only closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), msg, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View clickView) {
                updateState(posi, mark);
                dialog.dismiss();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View clickView) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Dismissed for every message, after the base class has handled it.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case HandlerUtils.ERROR_MESSAGE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case UPDATE_STATE:
                HHTipUtils.getInstance().showToast(getContext(), msg.obj.toString());
                // If the removal emptied the list, the no-data state replaces it.
                if (getPageDataList().size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Broadcast after the local update so other order tabs can reload.
                sengBroad();
                break;
            default:
                break;
        }
    }

}
