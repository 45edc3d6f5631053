/*
 * Lists the records returned by LydDataManager.getBusinessHighMark for the stored user id and the
 * "type" argument, one page at a time through the HHBaseListViewFragement base. A tap on a data
 * row opens the friend-info screen for that row's user.
 */
package com.albetia.autoparts.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.BusinessHighMarkAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.BusinessHighMarkModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

public class BusinessHighMarkFragment extends HHBaseListViewFragement<BusinessHighMarkModel> {
    private List<BusinessHighMarkModel> list;


    @Override
    protected void loadActivityInfo() {
        // Empties the base top layout so no top views show above the list.
        getBaseTopLayout().removeAllViews();
    }


    @Override
    protected List<BusinessHighMarkModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        // getArguments() is dereferenced, so the fragment must be created with arguments; the page
        // number is sent as decimal text.
        String type = getArguments().getString("type");
        String json = LydDataManager.getBusinessHighMark(type, userId, pageIndex + "");
        // The parsed page is also kept in the list field before being returned to the base.
        list = HHModelUtils.getModelList("code", "result", BusinessHighMarkModel.class, json, true);
        return list;
    }


    @Override
    protected BaseAdapter instanceAdapter(List<BusinessHighMarkModel> list) {
        BusinessHighMarkAdapter adapter = new BusinessHighMarkAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions before the headers or past the last data row, such as a footer, are ignored.
        // For example, with 1 header and 10 rows, positions 1 to 10 map to rows 0 to 9.
        if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            return;
        }
        int posi =  position - getPageListView().getHeaderViewsCount();
        BusinessHighMarkModel model = getPageDataList().get(posi);
        CommonUtils.startFriendInfoActivity(getContext(), model.getNick_name(), model.getUser_id());

    }
}
