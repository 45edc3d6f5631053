/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and lets the user act on each
 * order from its row. The base list class fetches each page through getListDataInThread and builds
 * the adapter through instanceAdapter. onResume and every successful order change set the page
 * index back to 1 and trigger a manual refresh, so the list is rebuilt from the server's current
 * state. Row buttons call onAdapterClick with a view tag that picks the action. State changes and
 * deletes run on a worker thread and report back through the handler to processHandlerMsg, which
 * closes the progress dialog and toasts the server's message.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.JiaoyiAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MainDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.JiaoyiModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

public class JiaoYiListActivity extends HHBaseRefreshListViewActivity<JiaoyiModel> implements AdapterClickListener {
    private JiaoyiAdapter adapter;
    /**
     * Handler what-code for a successful order change; processHandlerMsg toasts its message and
     * reloads from page 1 when it arrives.
     */
    private final int       LIST_DATA_CHANGE = 0;
    private final int START_TO_COMMENT = 10;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.jioayi);
    }

    @Override
    protected List<JiaoyiModel> getListDataInThread(int pageIndex) {
        // Fetches one page of orders for the stored user id, always with "0" as the third
        // argument, and parses the response's "code" and "result" keys into JiaoyiModel objects.
        Class<JiaoyiModel> c = JiaoyiModel.class;
        String userId = UserInfoUtils.getUserID(getPageContext());
        String result = MainDataManger.getJiaoyiList(pageIndex, userId, "0");
        return HHModelUtils.getModelList("code", "result", c, result, true);
    }

    @Override
    protected void onResume() {
        // The null check skips the refresh while the list view does not exist yet. The page index
        // is reset to 1 before the refresh so that returning from the pay, comment or detail
        // screens reloads from the first page.
        super.onResume();
        if (getPageListView() != null) {
            setPageIndex(1);
            getPageListView().onManualRefresh();
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<JiaoyiModel> list) {
        getPageListView().setDividerHeight(0);
        // The adapter is kept in a field so delOrder can call notifyDataSetChanged after it
        // removes a row.
        adapter = new JiaoyiAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position counts header rows, so the data range is shifted by the header count. With
        // 1 header and 5 orders, positions 1 to 5 are orders, and position 0 or 6 only ends the
        // refresh and returns.
        if (position < getPageListView().getHeaderViewsCount()
                || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            getPageListView().onRefreshComplete();
            return;
        }
        // Converts the list position to a data index; with 1 header, position 3 becomes index 2.
        final int posi = position - getPageListView().getHeaderViewsCount();

        Intent intent = new Intent(getPageContext(), ShopDetailActivity.class);
        intent.putExtra("id", getPageDataList().get(posi).getMerchant_user_id());
        startActivity(intent);
    }

    /**
     * Sends the new state mark for the order at posi. onAdapterClick passes "6" for cancel, "4"
     * for confirm receipt and "3" for confirm shipment. Only response code 100 counts as success;
     * any other code goes to the error path.
     */
    private void updateState(final int posi, final String mark) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        // The order is taken on the UI thread at the tap, before a refresh can change the list.
        final JiaoyiModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ShopDataManger.updateOrderState(mark, model.getOrder_id());
                int code = JsonParse.getResponceCode(result);
                String message = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    // The server's msg travels as the message object, which processHandlerMsg
                    // shows as a toast before reloading.
                    HandlerUtils.sendHandlerMessage(getHandler(), LIST_DATA_CHANGE, code, message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * Deletes the order at posi on a worker thread, always passing "0" as the second argument to
     * the delete call.
     */
    private void delOrder(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        final JiaoyiModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ShopDataManger.delOrder(model.getOrder_id(), "0");
                int code = JsonParse.getResponceCode(result);
                String message = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    // The row is removed on the UI thread, then the LIST_DATA_CHANGE handling
                    // reloads from page 1.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Removes by object rather than by index, so the intended order is
                            // removed even if positions shift before this runs.
                            getPageDataList().remove(model);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    HandlerUtils.sendHandlerMessage(getHandler(), LIST_DATA_CHANGE, code, message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }).start();
    }

    @Override
    public void onAdapterClick(final int position, View view) {
        // The clicked view must carry an Integer tag, which selects the action. Tags other than 1
        // to 6 do nothing. Unlike onItemClick, position is used directly as a data index, with no
        // header offset.
        int tag = (Integer) view.getTag();
        Intent intent = new Intent();
        switch (tag) {
            case 1:// 取消订单
                // Only the confirm listener starts the state change; the other listener just
                // dismisses the dialog, and the same pattern repeats for receipt, delete and
                // shipment.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_cancel_order), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                updateState(position,"6");
                                dialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                dialog.dismiss();
                            }
                        }, true
                );
                break;
            case 2:// 立即支付
                // The pay screen receives a Bundle under "bundle" holding the order number, the
                // total fees and a fixed mark of "1".
                intent.setClass(getPageContext(), PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", getPageDataList().get(position).getOrder_sn());
                bundle.putString("money", getPageDataList().get(position).getTotal_fees());
                bundle.putString("mark", "1");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case 3:// 确认收货
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_get_order), new HHDialogListener() {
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
                        }, true
                );
                break;
            case 4:// 删除
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {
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
                        }, true
                );
                break;
            case 5:// 评价
                // The comment screen is given the merchant's user id and the order id.
                intent.setClass(getPageContext(), AddCommentActivity.class);
                intent.putExtra("userId", getPageDataList().get(position).getMerchant_user_id());
                intent.putExtra("order_id", getPageDataList().get(position).getOrder_id());
                startActivity(intent);
                break;
            case 6:// 确认发货
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_send_order), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                updateState(position, "3");
                                dialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View paramView) {
                                dialog.dismiss();
                            }
                        }, true
                );
                break;

            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, so both the success path and the
        // error path close the dialog that updateState or delOrder opened.
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case LIST_DATA_CHANGE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Same reset-and-refresh as onResume: page 1 first, then a manual refresh, and
                // nothing happens if the list view is absent.
                if (getPageListView() != null) {
                    setPageIndex(1);
                    getPageListView().onManualRefresh();
                }
                break;
            case HandlerUtils.ERROR_MESSAGE:// 获取网络数据失败
                // For errors, the message object holds the server's msg text as sent by
                // sendHandlerErrorMsg.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;

            default:
                break;
        }
    }

}
