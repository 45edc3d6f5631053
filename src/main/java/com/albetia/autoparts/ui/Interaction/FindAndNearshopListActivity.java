/*
 * Shows a paged list of nearby people or shops fetched from the server. loadActivityInfo fills the
 * type, keyword, sex and time filters from intent extras. getListDataInThread sends those filters,
 * with the user id and coordinates from UserInfoParam, to fetch and parse one page.
 * instanceAdapter wraps the parsed models, and onItemClick opens the tapped person's info page for
 * logged-in users.
 */
package com.albetia.autoparts.ui.Interaction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.rong.FuJinRenAdapter;
import com.albetia.autoparts.ui.rong.FuJinRenModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述  附近的人或附近的店的列表
 * <p/>
 * 注意事项：type为1时是附近的人
 */
public class FindAndNearshopListActivity extends BaseListViewActivity<FuJinRenModel> {

    /**
     * Sent to the server as the list kind; "1" picks the nearby-people title, and any other value
     * picks the nearby-shop title.
     */
    private String type;//类型
    private String key = "";//搜索关键字
    private String sex_mark = "0";//性别
    private String time_mark = "0";//时间

    @Override
    protected void loadActivityInfo() {
        // Each extra falls back to a default when it is absent or empty (type "1", sex_mark and
        // time_mark "0", key ""), so the request below never passes null for them.
        type = getIntent().getStringExtra("type");
        type = TextUtils.isEmpty(type) ? "1" : type;
        setPageTitle(type.equals("1") ? R.string.fu_jin_de_ren : R.string.fu_jin_dian);
        sex_mark = getIntent().getStringExtra("sex_mark");
        sex_mark = TextUtils.isEmpty(sex_mark) ? "0" : sex_mark;
        time_mark = getIntent().getStringExtra("time_mark");
        time_mark = TextUtils.isEmpty(time_mark) ? "0" : time_mark;
        key = getIntent().getStringExtra("key");
        key = TextUtils.isEmpty(key) ? "" : key;
    }

    @Override
    protected void addListViewHeader() {
    }

    @Override
    protected List<FuJinRenModel> getListDataInThread(int page) {
        UserInfoParam param = UserInfoUtils.getUserInfoParam(getPageContext());
        // The page number is sent as text, and latitude and longitude come from the UserInfoParam
        // read above.
        String json = PengYouShuJuGuanLi.getnearbyuserlist(page + "", param.getUserId(), key, param.getLa(), param.getLo(), type, sex_mark, time_mark);
        // Sets the inherited code and message fields; msg is read only when the code is not -1.
        code = JsonParse.getResponceCode(json);
        if (code != -1) {
            message = JsonParse.getParamInfo(json, "msg");
        }
        List<FuJinRenModel> list = null;
        // Codes 100 and 101 both yield a parsed list; any other code, including -1, is rewritten
        // to 110 and the method returns null.
        switch (code) {
            case 100:
            case 101:
                list = HHModelUtils.getModelList("code", "result", FuJinRenModel.class, json, true);
                break;
            default:
                code = 110;
                break;
        }
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FuJinRenModel> list) {
        FuJinRenAdapter adapter = new FuJinRenAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guests are sent to the login screen instead of the detail page.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            // Positions include list headers, so only rows that map to data pass; e.g. with 1
            // header and 10 items, positions 1 to 10 pass and become indices 0 to 9.
            if (position >= getListView().getHeaderViewsCount()
                    && position <= getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
                position = position - getListView().getHeaderViewsCount();//获取数据集合时，要重新计算position为新的集合坐标
                CommonUtils.startFriendInfoActivity(getPageContext(), getPageDataList().get(position).getNick_name(),getPageDataList().get(position).getUser_id());
            } else {
                // A tap outside the data rows, such as on a header, only ends the list's refresh
                // state.
                getListView().onRefreshComplete();
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {
    }

    @Override
    protected void onShareFinishListener(int code, int platform) {
    }

}
