/*
 * Shows a paged list of ZiJinLiuShuiModel rows for the current user, loaded through
 * LydDataManager.accountchangefeeslist and shown with CardFeesFlowAdapter. Paging and load states
 * come from BaseListViewActivity, and row clicks do nothing.
 */
package com.albetia.autoparts.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.CardFeesFlowAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.ZiJinLiuShuiModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class ZiJinLiuShuiActivity extends BaseListViewActivity<ZiJinLiuShuiModel>{

    private String userid;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.zi_jin_liu_shui);
        userid = UserInfoUtils.getUserId(getPageContext());
    }

    @Override
    protected void addListViewHeader() {

    }

    @Override
    protected List<ZiJinLiuShuiModel> getListDataInThread(int pageIndex) {
        // Runs on a worker thread and sets the inherited code and message fields. pageIndex is
        // sent as a string. Rows are returned only for code 100, otherwise null; "msg" is read
        // unless the code is -1.
        String json = LydDataManager.accountchangefeeslist(pageIndex + "", userid);
        code = JsonParse.getResponceCode(json);
        if (code != -1) {
            message = JsonParse.getParamInfo(json, "msg");
        }
        return code == 100 ? HHModelUtils.getModelList("code", "result", ZiJinLiuShuiModel.class, json,
                true) : null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ZiJinLiuShuiModel> list) {
        return new CardFeesFlowAdapter(getPageContext(),list);
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    @Override
    protected void onShareFinishListener(int type, int state) {

    }
}
