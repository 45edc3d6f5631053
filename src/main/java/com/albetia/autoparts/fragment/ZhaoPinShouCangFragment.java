/*
 * Shows the current user's collected job positions as a paged list, loaded on a background thread
 * and parsed into ZhaoPinModel items. A tap opens the position's detail screen for result, and a
 * long press asks for confirmation before a background call cancels the collection. Both paths
 * record the chosen row in the shared field posi, which onActivityResult and deleteShops later use
 * to find the data item. A successful delete is reported through the handler, which shows a toast
 * and returns the page to its loading state.
 */
package com.albetia.autoparts.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ZhaoPinLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.model.ZhaoPinModel;
import com.albetia.autoparts.ui.ZhaoPinXiangQingActivity;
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

public class ZhaoPinShouCangFragment extends HHBaseListViewFragement<ZhaoPinModel> implements AdapterView.OnItemLongClickListener {
    /**
     * Handler message code that deleteShops sends when the server answers 103; processHandlerMsg
     * handles it.
     */
    private static final int DEL_COLLECT = 0;
    private ZhaoPinLieBiaoAdapter adapter;
    private String user_id;
    /**
     * Index into getPageDataList(), not a list view position; it is set on every valid tap or long
     * press and read afterwards by onActivityResult and the delete dialog.
     */
    private int posi;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        user_id = UserInfoUtils.getUserId(getPageContext());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns result code 122 when the item at posi should leave the list,
        // so the item is dropped locally instead of reloading; if that empties the list, the page
        // switches to its no-data state.
        if (resultCode == 122) {
            getPageDataList().remove(posi);
            if (getPageDataList().size() == 0) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected List<ZhaoPinModel> getListDataInThread(int pageIndex) {
        String data = ZhaoPinShuJuGuanLi.mypositionlist(pageIndex + "", user_id);
        return HHModelUtils.getModelList("code", "result", ZhaoPinModel.class, data, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ZhaoPinModel> list) {
        adapter = new ZhaoPinLieBiaoAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions between the headers and the last data item map to data; e.g. with 1
        // header and 3 items, positions 1 to 3 give posi 0 to 2, and any other position only ends
        // a pending refresh.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(), ZhaoPinXiangQingActivity.class);
            intent.putExtra("id", getPageDataList().get(posi).getPosition_id());
            startActivityForResult(intent, 122);
        } else {
            getPageListView().onRefreshComplete();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            posi = position - getPageListView().getHeaderViewsCount();
            String content = getPageContext().getString(R.string.delete_collect_6);
            DialogUtils.showOptionDialog(getPageContext(), content, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    // Uses the value of the field posi at the moment the user confirms.
                    deleteShops(posi);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }
            }, true);
            return true;
        } else {
            getPageListView().onRefreshComplete();
            return false;
        }
    }

    private void deleteShops(final int posi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getPageContext());
                // Runs off the UI thread, so the outcome reaches the UI only through the handler
                // messages below.
                String data = ZhaoPinShuJuGuanLi.addorcancelcollectinfo(getPageDataList().get(posi).getPosition_id(), userID);
                int responceCode = JsonParse.getResponceCode(data);
                String responceMsg = JsonParse.getParamInfo(data, "msg");
                // 103 is treated as a successful removal; any other code goes to the handler as an
                // error with the server's message.
                if (responceCode == 103) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_COLLECT, responceCode, responceMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, responceMsg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DEL_COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
                // Unlike onActivityResult, the removed item is not taken out of the local list
                // here; the page is put back into its loading state instead.
                changeLoadState(HHLoadState.LOADING);
                break;
        }
    }
}
