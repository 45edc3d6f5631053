/*
 * Searches points of interest near the user's stored location with Baidu PoiSearch and returns the
 * picked point's address and coordinates. Pressing Enter in the search field starts a nearby
 * search. The async onGetPoiResult callback stores the results in list and posts GET_DATA or
 * SEARCH_NO_DATA to processHandlerMsg, which binds a new adapter or shows a toast. Tapping a row
 * finishes with "address", "la" and "lo" extras. The PoiSearch is created in initValues before
 * initListeners registers this activity on it, and it is destroyed in onDestroy.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.albetia.autoparts.adapter.WjhChooseNearbyAddressAdapter;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 地址搜索
 */
public class WjhChooseNearbyAddressSearchActivity extends HHBaseActivity
        implements OnGetPoiSearchResultListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Handler codes: results ready to show, or nothing to show after a failed or empty search.
     */
    private static final int GET_DATA = 0x00;
    private static final int SEARCH_NO_DATA = 0x01;
    //列表
    private ListView listView;
    //头部View
    private View searchView;
    //搜索框
    private EditText searchEditText;
    //返回键
    private ImageView backImageView;

    //POI 检索
    private PoiSearch search;

    //适配器
    private WjhChooseNearbyAddressAdapter adapter;

    //显示的数据
    private List<PoiInfo> list;


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.view_common_listview, null);
        listView = (ListView) getViewByID(view, R.id.lv_common);
        searchView = View.inflate(getPageContext(), R.layout.wjh_include_search_top, null);
        searchEditText = (EditText) getViewByID(searchView, R.id.et_search);
        backImageView = (ImageView) getViewByID(searchView, R.id.iv_search_back);
        return view;
    }

    @Override
    public void initValues() {
        // The base title bar's children are replaced by the search bar, given a fixed height of
        // 48dp.
        LinearLayout ll = getBaseTopLayout();
        ll.removeAllViews();
        searchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                HHDensityUtils.dip2px(getPageContext(), 48.0F)));
        ll.addView(searchView);

        // Created here because initListeners registers the result listener on it next.
        search = PoiSearch.newInstance();

    }

    @Override
    public void initListeners() {
        search.setOnGetPoiSearchResultListener(this);
        backImageView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Action 1 is KeyEvent.ACTION_UP, so one Enter press searches once instead of on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 1) {
                    String keyWords = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWords)) {
                        //提示输入关键字
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                R.string.input_search_keywords);
                    } else {
                        //搜索信息
                        searchPosiByKeyWords(keyWords);

                        // The keyboard is hidden only after a search starts, so it stays open when
                        // the empty-keyword toast appears.
                        InputMethodManager imm =
                                (InputMethodManager) getPageContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                // Returning false leaves the key for the EditText's own handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        search.destroy();
    }

    /**
     * @Description: 根据关键字搜索
     * @param key
     */
    private void searchPosiByKeyWords(String key) {
        //当前的位置
        double la = TurnsUtils.getDouble(UserInfoUtils.getUserInfo(getPageContext(), "la"), 0.0);
        // Stored "la"/"lo" strings are parsed with 0.0 passed as the default value.
        double lo = TurnsUtils.getDouble(UserInfoUtils.getUserInfo(getPageContext(), "lo"), 0.0);
        LatLng latLng = new LatLng(la, lo);
        // Asks for the first page, index 0, of up to 30 results within a 1000 m radius of that
        // point.
        boolean launch =
                search.searchNearby(new PoiNearbySearchOption().location(latLng).pageCapacity(30)
                        .pageNum(0).keyword(key).radius(1000));
        // When searchNearby returns false, the no-data message is posted here directly.
        if (!launch) {
            //请求失败
            Message msg = getHandler().obtainMessage();
            msg.what = SEARCH_NO_DATA;
            sendHandlerMessage(msg);
        }
        // Dismissed in processHandlerMsg when either result message is handled.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.searching);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or any error code is shown as no data.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Message msg = getHandler().obtainMessage();
            msg.what = SEARCH_NO_DATA;
            sendHandlerMessage(msg);
        } else if (result != null) {
            // list is replaced by this search's points; a null or empty list is also reported as
            // no data.
            list = result.getAllPoi();
            Message msg = getHandler().obtainMessage();
            if (list != null && list.size() > 0) {
                msg.what = GET_DATA;
            } else {
                msg.what = SEARCH_NO_DATA;
            }
            sendHandlerMessage(msg);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list, the same list given to the adapter in processHandlerMsg.
        String address = list.get(position).address;
        Intent intent = new Intent();
        intent.putExtra("address", address);
        //设置经纬度
        intent.putExtra("la", list.get(position).location.latitude + "");
        intent.putExtra("lo", list.get(position).location.longitude + "");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_search_back:
                // The keyboard is hidden before finishing so it does not stay over the previous
                // screen.
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), v);
                finish();
                break;

        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_DATA:
                // A new adapter is bound for each successful search rather than updating the old
                // one.
                adapter = new WjhChooseNearbyAddressAdapter(getPageContext(), list);
                listView.setAdapter(adapter);
                break;
            case SEARCH_NO_DATA:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                break;
        }
    }
}
