/*
 * Lets the user drill down through region levels and returns the chosen province, city and
 * district ids and names as the activity result. getAreaList fetches the children of pid for the
 * current layer on a worker thread, stores them in the per-level list for that layer and posts a
 * message. processHandlerMsg then copies that level into the shared list behind the adapter. Item
 * clicks record the current layer's id and name, then either finish when the row has no children
 * or move layerId and pid down and fetch again. Back steps layerId up one level from the cached
 * lists until it reaches the starting layer, where the page closes.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.autoparts.adapter.WjhChooseAreaAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.WjhAreaModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class WjhChooseAreaActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Message "what" value that tags area-list replies so processHandlerMsg can route them.
     */
    private static final int GET_AREA_LIST = 0;
    /**
     * 0：国家级 1：省份级 2：城市级 3：县级
     */
    private int layerId = 0;
    /**
     * 父ID 最顶层要0
     */
    private String pid = "0";

    /**
     * Backing list handed to the adapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same object.
     */
    private List<WjhAreaModel> list;

    private ListView listView;

    private WjhChooseAreaAdapter adapter;

    /**
     * Per-level caches written by the worker thread; backToHighLevel reads them to show an upper
     * level again without a new request.
     */
    private List<WjhAreaModel> countryList;

    private List<WjhAreaModel> provinceList;

    private List<WjhAreaModel> cityList;

    private List<WjhAreaModel> districtList;

    /**
     * Selections gathered across successive clicks; a level the user never picks stays an empty
     * string in the result intent.
     */
    private String provinceId = "", provinceName = "", cityId = "", cityName = "", districtId = "", districtName = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.choose_province_city_district);
        // The caller can start the drill-down at any layer and parent; backToHighLevel reads the
        // same "layerId" extra to know where to stop.
        layerId = getIntent().getIntExtra("layerId", 0);
        // A missing or empty "pid" extra falls back to the top-level parent "0".
        pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0" : getIntent().getStringExtra("pid");
        return false;
    }

    @Override
    public void onPageLoad() {
        // First fetch for the starting layer; later fetches are started from onItemClick.
        getAreaList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_area, null);
        listView = (ListView) getViewByID(view, R.id.lv_ca_choose_area);
        return view;
    }

    @Override
    public void initValues() {
        list = new ArrayList<>();
        HHTopViewManagerImp avalibleManager = getTopManager().getAvalibleManager();
        // The back text listener is only hooked when the top bar is the default manager type;
        // otherwise the top back button keeps its base behaviour.
        if (!(avalibleManager instanceof HHDefaultTopViewManager)) {
            return;
        }
        HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) avalibleManager;
        defaultTopViewManager.getBackTextView().setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    // 获得地址列表
    private void getAreaList() {
        // Layer and parent are copied before the thread starts so a later click that changes the
        // fields cannot alter this request; the layer travels back in arg2.
        final int layer = layerId;
        final String parentId = pid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = MellDataManger.getAreaList(parentId, layer + "");
                int code = JsonParse.getResponceCode(result);
                // A layer outside 0 to 3 parses nothing, and the reply still carries the response
                // code.
                switch (layer) {
                    case 0:
                        countryList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
                        break;
                    case 1:
                        provinceList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
                        break;
                    case 2:
                        cityList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
                        break;
                    case 3:
                        districtList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
                        break;
                }
                // Hands the response code and layer to processHandlerMsg, which does all list and
                // view updates.
                Message msg = getNewHandlerMessage();
                msg.what = GET_AREA_LIST;
                msg.arg1 = code;
                msg.arg2 = layer;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the clicked row's id and name in the slot for the layer being shown.
        switch (layerId) {
            case 1:
                provinceId = list.get(position).getRegion_id();
                provinceName = list.get(position).getRegion_name();
                break;
            case 2:
                cityId = list.get(position).getRegion_id();
                cityName = list.get(position).getRegion_name();
                break;
            case 3:
                districtId = list.get(position).getRegion_id();
                districtName = list.get(position).getRegion_name();
                Intent intent = new Intent();
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                intent.putExtra("districtId", districtId);
                intent.putExtra("districtName", districtName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // 在查找下一级数据之前，先要判断子地区的数量是否为0，为0说明没有，不用进入下一级
        if ("0".equals(list.get(position).getChild_count())) {
            Intent intent = new Intent();
            intent.putExtra("provinceId", provinceId);
            intent.putExtra("provinceName", provinceName);
            intent.putExtra("cityId", cityId);
            intent.putExtra("cityName", cityName);
            intent.putExtra("districtId", districtId);
            intent.putExtra("districtName", districtName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // layerId is raised before fetching so the reply's arg2 matches it; e.g. clicking a
            // province at layer 1 sets layer 2 with pid set to that province's region id.
            layerId++;
            pid = list.get(position).getRegion_id();
            changeLoadState(HHLoadState.LOADING);
            getAreaList();
        }

    }

    /**
     * 返回上一级；已在起始层级时关闭页面
     */
    private void backToHighLevel() {
        // Compared against the starting layer from the intent, so back never climbs above where
        // the caller began.
        if (layerId == getIntent().getIntExtra("layerId", 0)) {
            finish();
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            list.clear();
            // Going up reuses the cached list for the new layer, e.g. from layer 3 back to 2
            // refills from cityList.
            layerId--;
            switch (layerId) {
                case 0:
                    list.addAll(countryList);
                    break;
                case 1:
                    list.addAll(provinceList);
                    break;
                case 2:
                    list.addAll(cityList);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same level-by-level path as the top back button.
        backToHighLevel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 侵入式点击事件
            case R.id.hh_tv_top_back:
                backToHighLevel();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, including stale replies dropped
        // below.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_AREA_LIST:
                // Drops replies for a layer no longer shown, e.g. the user backs from layer 2 to 1
                // before the layer 2 reply arrives.
                if (msg.arg2 != layerId) {
                    break;
                }
                // Code 100 fills the list, -1 shows the failed state, and any other code shows no
                // data.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        list.clear();
                        switch (layerId) {
                            case 0:
                                list.addAll(countryList);
                                break;
                            case 1:
                                list.addAll(provinceList);
                                break;
                            case 2:
                                list.addAll(cityList);
                                break;
                            case 3:
                                list.addAll(districtList);
                                break;
                        }
                        // The adapter is created and attached on the first successful load; later
                        // loads only notify, because the list object is reused.
                        if (adapter == null) {
                            adapter = new WjhChooseAreaAdapter(getPageContext(), list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
}
