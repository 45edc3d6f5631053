/*
 * Lists the current user's published job positions page by page, and lets the user open one,
 * toggle whether it has ended, or delete it. BaseListViewFragment calls getListDataInThread with a
 * page index. That method stores the response code and server text in the inherited fields code
 * and message, and returns models only for codes 100 and 101. A long press shows an option dialog
 * whose choice starts a worker thread. The result returns as a SHAN_CHU or CHAGE_STATE message,
 * and processHandlerMsg toasts the shared message field for it. Coming back from the detail page
 * with result code 122 refreshes the list.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ZhaoPinLieBiaoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.ZhaoPinModel;
import com.albetia.autoparts.ui.ZhaoPinXiangQingActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;

import java.util.List;

public class ZhaoPinMyPublishFragment extends BaseListViewFragment<ZhaoPinModel> {
    private int posi;
    /**
     * Set in loadActivityInfo and read by getListDataInThread, so loading must not start before
     * loadActivityInfo has run.
     */
    private String user_id;
    private ZhaoPinLieBiaoAdapter adapter;
    /**
     * what codes for the two worker results; both are handled after the base class has seen the
     * message.
     */
    private final int SHAN_CHU = 111;
    private final int CHAGE_STATE = 112;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        user_id = UserInfoUtils
                .getUserId(getPageContext());
    }

    /**
     * Adds no header of its own, so the header counts used in the position checks come only from
     * the base list view.
     */
    @Override
    protected void addListViewHeader() {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores headers and footers: with 1 header and 4 items, only positions 1 to 4
                // map to data indexes 0 to 3.
                if (position < getListView().getHeaderViewsCount() ||
                        position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount())
                    return false;
                int posi = position - getListView().getHeaderViewsCount();
                showDialog(posi);
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any returning page that sets 122 triggers a refresh,
        // not just the detail page opened with request code 122.
        if (resultCode == 122) {
            onRefresh();
        }

    }

    @Override
    protected List<ZhaoPinModel> getListDataInThread(int pageIndex) {
        // The page index is sent as a string, before the user id.
        String json = ZhaoPinShuJuGuanLi.getMyPublishPositionList(pageIndex + "", user_id);
        // code and message are inherited fields written here on the worker thread and read later
        // on the UI thread.
        code = JsonParse
                .getResponceCode(json);
        if (code != -1)
            message = JsonParse.getParamInfo(json, "msg");
        // Both 100 and 101 parse the "result" list; any other code, -1 included, returns null.
        switch (code) {
            case 100:
            case 101:
                return HHModelUtils.getModelList(
                        "code", "result",
                        ZhaoPinModel.class,
                        json,
                        true);
        }

        return null;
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position >= getListView().getHeaderViewsCount()
                && position <= getPageDataList().size() - 1
                        + getListView().getHeaderViewsCount()) {
            posi = position - getListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(),
                    ZhaoPinXiangQingActivity.class);
            intent.putExtra("id", getPageDataList().get(posi).getPosition_id());
            startActivityForResult(intent, 122);
        } else {
            // A click outside the data rows calls onRefreshComplete on the list.
            getListView().onRefreshComplete();
        }
    }

    private void showDialog(final int position) {
        // 给出是否“撤”或 “删除”的选择dialog
        int id;
        // A row whose is_end is "0" gets one option array and any other value gets the other;
        // choice 0 toggles the state and any other choice deletes.
        if ("0".equals(getPageDataList().get(position).getIs_end())) {
            id = R.array.zhao_pin_jie_zhi;
        } else {
            id = R.array.zhao_pin_kai_shi;
        }
        DialogUtils.showOperDialog(getPageContext(), id, new ItemClickListener() {

            @Override
            public void onItemClick(int posi) {
                if (posi == 0) {
                    chageState(position);
                } else {
                    deleteHotel(position);
                }
            }
        });
    }

    private void deleteHotel(final int position) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        // The model is captured on the UI thread, so the worker never reads the list.
        final ZhaoPinModel model = getPageDataList().get(position);
        new Thread(new Runnable() {
            public void run() {
                String json = ZhaoPinShuJuGuanLi.deletepositioninfo(model
                        .getPosition_id());
                int code = JsonParse.getResponceCode(json);
                // message is updated only when a reply arrived; on -1 the handler shows the
                // network error string instead.
                if (code != -1)
                    message = JsonParse.getParamInfo(json, "msg");
                Message msg = getHandler().obtainMessage();
                msg.what = SHAN_CHU;
                msg.arg1 = code;
                msg.arg2 = position;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    private void chageState(final int position) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        final ZhaoPinModel model = getPageDataList().get(position);
        new Thread(new Runnable() {
            public void run() {
                // 发送之前把相应数据读出来
                String json = ZhaoPinShuJuGuanLi.updatesalestate(
                        model.getPosition_id(), "1");
                // 获取code
                int code = JsonParse.getResponceCode(json);
                if (code != -1)
                    message = JsonParse.getParamInfo(json, "msg");
                Message msg = getHandler().obtainMessage();
                msg.what = CHAGE_STATE;
                msg.arg1 = code;
                // The model object itself goes in obj, so the handler flips is_end on exactly that
                // object.
                msg.obj = model;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(android.os.Message msg) {
        // The base class handles its own messages first; this switch adds the two worker results.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case SHAN_CHU:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(), message);
                        // A successful delete restarts paging at page 1 and reloads, instead of
                        // removing the row locally.
                        mPageIndex = 1;
                        onPageLoad();
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), message);
                        break;
                }
                break;
            case CHAGE_STATE:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(), message);
                        ZhaoPinModel model = (ZhaoPinModel) msg.obj;
                        // Flips is_end locally: "0" becomes "1" and any other value becomes "0".
                        if ("0".equals(model.getIs_end())) {
                            model.setIs_end("1");
                        } else {
                            model.setIs_end("0");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), message);
                        break;
                }
                break;
        }
    }
}
