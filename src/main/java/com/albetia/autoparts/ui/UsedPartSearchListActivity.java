/*
 * Shows a paged list of used parts that match a search keyword, with the keyword as the page
 * title. The base list activity asks for each page through getListDataInThread. That method reads
 * the keyword, type and merchant filter from the starting intent plus the user's city, fetches the
 * raw reply from ZsjDataManager and parses it into models. Tapping a row opens its detail page.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedPartListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedPartListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 二手件搜索列表页面
 */
public class UsedPartSearchListActivity extends HHBaseListViewActivity<UsedPartListModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(getIntent().getStringExtra("key_words"));
    }

    @Override
    protected List<UsedPartListModel> getListDataInThread(int pageIndex) {
        String cityId = UserInfoUtils.getCityId(getPageContext());
        String type = getIntent().getStringExtra("type");
        // A missing or empty type falls back to "0", and merchant_type_id below does the same,
        // before the request is built.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        String merchant_type_id = getIntent().getStringExtra("merchant_type_id");
        if (TextUtils.isEmpty(merchant_type_id)) {
            merchant_type_id = "0";
        }
        Class<UsedPartListModel> modelClass = UsedPartListModel.class;
        String result = ZsjDataManager.getUsedPartList(getIntent().getStringExtra("key_words"),
                type, merchant_type_id, cityId, pageIndex);
        // The reply is parsed through its "code" and "result" fields into a list of
        // UsedPartListModel.
        return HHModelUtils.getModelList("code", "result",
                modelClass, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UsedPartListModel> list) {
        UsedPartListAdapter adapter = new UsedPartListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Accepts only positions that fall on data rows, skipping header and footer rows. With one
        // header and 10 items, positions 1 to 10 pass and map to indexes 0 to 9, while 0 and 11
        // are ignored.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(), UsedPartDetailActivity.class);
            // The detail page gets the product name as its title and the part id to load.
            intent.putExtra("title", getPageDataList().get(posi).getProduct_name());
            intent.putExtra("used_part_id", getPageDataList().get(posi).getUsed_part_id());
            startActivity(intent);
        }
    }
}
