/*
 * Shows the current user's outgoing call records one page at a time and opens a detail screen when
 * a row is tapped. The overrides supply what the base list fragment needs: getListDataInThread
 * fetches and parses one page for the stored user id, instanceAdapter wraps the rows, and
 * getPageSize sets the page length. onItemClick turns a list position into a data index by
 * subtracting the header count, then passes that record's answer user id and nick name to
 * TelRecordDetailActivity.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.TelRecordOutListAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.TelRecordOutModel;
import com.albetia.autoparts.ui.TelRecordDetailActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

public class TelRecordOutListFragment extends HHBaseListViewFragement<TelRecordOutModel> {
    /**
     * Holds the page most recently returned by getListDataInThread.
     */
    private List<TelRecordOutModel> list;
    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<TelRecordOutModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
        // The page index is sent as its decimal string, so page 2 goes out as "2".
        String json = LydDataManager.getTelRecordOutList(userId,pageIndex+"");
        // Rows are read from the "result" part of the reply, with "code" as the status key.
        list = HHModelUtils.getModelList("code","result",TelRecordOutModel.class,json,true);
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TelRecordOutModel> list) {
        TelRecordOutListAdapter adapter = new TelRecordOutListAdapter(getPageContext(),list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only positions that map to a loaded row pass. With one header and 10 rows, positions 1
        // to 10 are accepted, and a tap on the header (0) or on anything past the rows is ignored.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()){
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(),TelRecordDetailActivity.class);
            String answer_user_id = getPageDataList().get(posi).getAnswer_user_id();
            intent.putExtra("answer_user_id",answer_user_id);
            // The nick name travels under the extra key "is_sign".
            intent.putExtra("is_sign",getPageDataList().get(posi).getNick_name());
            startActivity(intent);
        }
    }
}
