/*
 * Shows a paged list of used cars, filtered by the "type" and "merchant_type_id" arguments and the
 * stored city id, and opens the detail screen for a tapped row. It reloads whenever it becomes
 * visible to the user while the list view exists, and on every resume after the first. Each page
 * load reads the arguments and the city again. Row taps map list positions to data indexes by
 * subtracting the header count.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.UsedCarListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedCarListModel;
import com.albetia.autoparts.ui.UsedCarDetailActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

public class UsedCarListFragment extends HHBaseListViewFragement<UsedCarListModel> {
    /**
     * Only the first onResume skips the refresh; every later resume reloads.
     */
    private boolean isFirst = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change that arrives before the list view exists does not trigger a reload.
        if (isVisibleToUser && getPageListView() != null){
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst){
            onRefresh();
        }
        isFirst = false;
    }

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<UsedCarListModel> getListDataInThread(int pageIndex) {
        // Both arguments are read again for each page.
        String type = getArguments().getString("type");
        String merchantTypeId = getArguments().getString("merchant_type_id");
        String cityId = UserInfoUtils.getCityId(getPageContext());
        // The first filter is sent as an empty string. The page index is passed as an int.
        String json = ZsjDataManager.getUsedCarList("",type,merchantTypeId,cityId,pageIndex);
        return HHModelUtils.getModelList("code","result",UsedCarListModel.class,json,true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UsedCarListModel> list) {
        UsedCarListAdapter adapter = new UsedCarListAdapter(getPageContext(),list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With one header and 10 rows, only positions 1 to 10 open a detail screen.
        if (position >= getPageListView().getHeaderViewsCount()
                && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()){
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(),UsedCarDetailActivity.class);
            intent.putExtra("title",getPageDataList().get(posi).getUsed_car_name());
            // The detail screen gets the car's name as "title" and its id as "used_car_id".
            intent.putExtra("used_car_id",getPageDataList().get(posi).getUsed_car_id());
            startActivity(intent);
        }

    }
}
