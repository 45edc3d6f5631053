/*
 * Lists used cars matching the keyword in the "key_words" extra, which also serves as the page
 * title. Each page request sends the keyword, type, merchant type id and the stored city id to
 * ZsjDataManager. The response string is parsed into UsedCarListModel items, and
 * UsedCarListAdapter shows them. Tapping a data row opens UsedCarDetailActivity for that car.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedCarListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedCarListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 二手车搜索结果页面
 */
public class UsedCarSearchListActivity extends HHBaseListViewActivity<UsedCarListModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(getIntent().getStringExtra("key_words"));
    }

    /**
     * Builds the request for one page number, replacing a null or empty type or merchant_type_id
     * with "0".
     */
    @Override
    protected List<UsedCarListModel> getListDataInThread(int page) {
        String cityId = UserInfoUtils.getCityId(getPageContext());
        String type = getIntent().getStringExtra("type");
        if(TextUtils.isEmpty(type)){
            type = "0";
        }
        String merchant_type_id = getIntent().getStringExtra("merchant_type_id");
        if(TextUtils.isEmpty(merchant_type_id)){
            merchant_type_id = "0";
        }
        String usedCarList = ZsjDataManager.getUsedCarList(getIntent().getStringExtra("key_words"),
                   type,merchant_type_id,cityId,page);
        // Passes the raw response string, with the key names "code" and "result", to HHModelUtils
        // to build the list for this page.
        return HHModelUtils.getModelList("code","result",UsedCarListModel.class,usedCarList,true);

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UsedCarListModel> list) {
        UsedCarListAdapter adapter=new UsedCarListAdapter(getPageContext(),list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    /**
     * List positions count header rows, so the check accepts only data rows and drops headers and
     * anything after the last item. With 1 header and 10 items, positions 1 to 10 map to indexes 0
     * to 9, while positions 0 and 11 do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= getPageListView().getHeaderViewsCount() &&
                position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(), UsedCarDetailActivity.class);
            intent.putExtra("title", getPageDataList().get(posi).getUsed_car_name());
            intent.putExtra("used_car_id",getPageDataList().get(posi).getUsed_car_id());
            startActivity(intent);
        }
    }

}
