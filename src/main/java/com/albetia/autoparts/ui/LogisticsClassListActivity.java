/*
 * Browses logistics classes layer by layer in a grid and hands off to a shop list when a class has
 * no sub-classes. Every load goes through getLogisticsClassList on a worker thread. That method
 * stores the parsed list and posts GET_LOG_LIST with the response code in arg1. processHandlerMsg
 * then shows the new layer and advances layerId on 100, opens ShopListActivity for the class on
 * 101, or shows an error toast. Back steps up through the layers using the remembered first-level
 * class, and a keyword returned from the search screen reloads the list with that keyword.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.LogisticsClassListAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.LogisticsClassListModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 物流分类列表
 */
public class LogisticsClassListActivity extends HHBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView searchTextView;
    private GridView gridView;
    private static final int GET_LOG_LIST = 0;
    private List<LogisticsClassListModel> logList;// 数据源
    private static final int SEARCH = 1;
    private String keyWord;
    /**
     * layerId is the layer the next load requests, and it is incremented after each successful
     * load. After the first load succeeds it is 2 while the top classes are shown.
     */
    private int layerId = 1;
    /**
     * The title is assigned before a load starts, but setPageTitle applies it only when the load
     * succeeds.
     */
    private String title = "";
    private String yiTitle;
    private String yiPid;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_logistics_class_list, null);
        searchTextView = (TextView) getViewByID(view, R.id.tv_lcl_search);
        gridView = (GridView) getViewByID(view, R.id.gv_lcl_log);
        return view;
    }

    @Override
    public void initValues() {
        title = getString(R.string.logi_info);
        setPageTitle(title);
        // Initial load: empty keyword, parent class "0" and layer 1.
        getLogisticsClassList("", "0", layerId);
    }

    private void setData() {
        // A new adapter is built on every successful load and bound to the grid.
        LogisticsClassListAdapter adapter = new LogisticsClassListAdapter(getPageContext(), logList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        searchTextView.setOnClickListener(this);
    }

    /**
     * 获取物流分类列表
     *
     * @param logClassId
     */
    private void getLogisticsClassList(final String keyWord, final String logClassId, final int layerId) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The layer is sent as a string, for example "2".
                String result = ZsjDataManager.getLogisticsClassList(keyWord, logClassId, layerId + "");
                int code = JsonParse.getResponceCode(result);
                if (code == 100) {
                    // 数据请求成功
                    logList = HHModelUtils.getModelList("code", "result", LogisticsClassListModel.class, result, true);
                    Message msg = new Message();
                    msg.what = GET_LOG_LIST;
                    msg.arg1 = code;
                    sendHandlerMessage(msg);
                } else if (code == 101) {
                    // 该层没有数据 跳到搜索接口
                    Message msg = new Message();
                    msg.what = GET_LOG_LIST;
                    msg.arg1 = code;
                    // The class id travels as the message object so the 101 branch can pass it to
                    // the shop list.
                    msg.obj = logClassId;
                    sendHandlerMessage(msg);
                } else {// 获取数据失败
                    Message msg = new Message();
                    msg.what = GET_LOG_LIST;
                    msg.arg1 = code;
                    msg.obj = JsonParse.getParamInfo(result, "msg");
                    sendHandlerMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; a cancelled search changes nothing.
        if (resultCode == RESULT_OK && data != null) {// 响应回调
            switch (requestCode) {
                case SEARCH:
                    // The keyword is kept in a field because the 101 branch later passes it to
                    // ShopListActivity.
                    keyWord = data.getStringExtra("key");
                    // A search reloads from parent "0" with layer 0, and a success then increments
                    // layerId from its current value.
                    getLogisticsClassList(keyWord, "0", 0);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_lcl_log:
                title = logList.get(position).getLogistics_class_name();
                // At layerId 2 the top classes are showing, so the tapped class is remembered for
                // Back. Trace: layer-1 load succeeds (2), tap loads layer 2 (3), tap loads layer 3
                // (4), and Back at 4 reloads yiPid at layer 2, after which layerId becomes 3
                // again.
                if (layerId == 2) {
                    yiTitle = logList.get(position).getLogistics_class_name();
                    yiPid = logList.get(position).getLogistics_class_id();
                }
                // Requests the children of the tapped class at the current layerId.
                getLogisticsClassList("", logList.get(position).getLogistics_class_id(), layerId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lcl_search:
                Intent intent1 = new Intent(getPageContext(), BaseKeyWorldActivity.class);
                // Opens the keyword screen with type "4"; its answer returns through
                // onActivityResult with request code SEARCH.
                intent1.putExtra("type", "4");
                startActivityForResult(intent1, SEARCH);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. At 1 or 2 it closes the screen, 3 reloads the top layer
        // and 4 reloads the remembered class. Any other layer value also closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (layerId) {
                case 1:
                case 2:
                default:
                    finish();
                    break;
                case 3:
                    // Back from layer 3 restarts at the top with parent "0"; after that load
                    // succeeds layerId becomes 2 again.
                    layerId = 1;
                    getLogisticsClassList("", "0", layerId);
                    title = getString(R.string.logi_info);
                    break;
                case 4:
                    layerId = 2;
                    title = yiTitle;
                    getLogisticsClassList("", yiPid, layerId);
                    break;

            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_LOG_LIST:// 获取子分类
                switch (msg.arg1) {
                    // On 101 the layer and grid stay as they were; the shop list receives the
                    // class id and the last search keyword, which is null if no search has been
                    // made.
                    case 101:
                        // 该层没有数据 跳到搜索接口
                        Intent intent = new Intent(getPageContext(), ShopListActivity.class);
                        intent.putExtra("merchant_identity_type", "2");
                        intent.putExtra("clazz", msg.obj.toString());
                        intent.putExtra("keyWord", keyWord);
                        startActivity(intent);
                        break;
                    case 100:
                        setPageTitle(title);
                        // Advancing only on success keeps layerId in step with what the grid
                        // shows.
                        layerId++;
                        setData();
                        break;
                    default:// 获取数据失败
                        // An arg1 of -1 shows the network error resource; other codes show the
                        // server's msg text.
                        if (-1 == msg.arg1) {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);// 网络异常
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        }
                        break;
                }
                break;

        }
    }
}
