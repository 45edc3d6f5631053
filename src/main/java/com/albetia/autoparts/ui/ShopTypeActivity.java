/*
 * Lists shop business types in a refreshable list and returns the one the user taps to the caller.
 * getListDataInThread ignores pageIndex and fetches the whole list from MainDataManger.getShopType
 * in one call. A tap puts the item's "id" and "name" in the result intent, sets RESULT_OK and
 * closes the screen.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TextAdapter;
import com.albetia.autoparts.data.MainDataManger;
import com.albetia.autoparts.model.ShopTypeModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 选择店铺经营类型
 */
public class ShopTypeActivity extends HHBaseRefreshListViewActivity<ShopTypeModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.shop_type);
    }

    @Override
    protected List<ShopTypeModel> getListDataInThread(int pageIndex) {
        String result = MainDataManger.getShopType();
        // Parses the response into ShopTypeModel items through HHModelUtils, using the "code" and
        // "result" fields of the JSON.
        List<ShopTypeModel> list = HHModelUtils.getModelList("code", "result", ShopTypeModel.class, result, true);
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ShopTypeModel> list) {
        return new TextAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int posititon, long l) {
        // Ignores taps on header rows and on rows past the data, such as a footer. With 1 header
        // and 5 items, only positions 1 to 5 pass.
        if (posititon < getPageListView().getHeaderViewsCount() ||
                posititon > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
            return;
        }
        // Converts the list position to a data index; with 1 header, position 1 maps to item 0.
        int posi = posititon - getPageListView().getHeaderViewsCount();
        Intent intent = new Intent();
        intent.putExtra("id", getPageDataList().get(posi).getId());
        intent.putExtra("name", getPageDataList().get(posi).getName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
