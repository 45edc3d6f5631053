/*
 * Paged list of nearby people or nearby shops, chosen by the "type" extra, filtered by the "key"
 * extra and centred on the latitude and longitude stored in user info under "la" and "lo".
 * getListDataInThread fetches one page, records the response code and message in the inherited
 * code and message fields, and returns the parsed models. Tapping a row opens that user's friend
 * info for a logged-in user, or the login screen otherwise.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.rong.FuJinRenAdapter;
import com.albetia.autoparts.ui.rong.FuJinRenModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近人列表
 */
public class SouSuoFuJinRenActivity extends BaseListViewActivity<FuJinRenModel> {
    private String key = "", type;

    @Override
    protected void loadActivityInfo() {
        // "type" must be present in the intent; "1" gives the nearby-people title and any other
        // value the nearby-shop title.
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            setPageTitle(R.string.fu_jin_de_ren);
        } else {
            setPageTitle(R.string.fu_jin_dian);
        }
        key = getIntent().getStringExtra("key");
    }

    @Override
    protected void addListViewHeader() {
    }

    @Override
    protected List<FuJinRenModel> getListDataInThread(int pageIndex) {
        List<FuJinRenModel> list = null;
        String userid = UserInfoUtils.getUserId(getPageContext());
        String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
        String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
        // pageIndex and type go into the request as strings, along with the user id, search key
        // and stored coordinates.
        String data = PengYouShuJuGuanLi.getnearbyuserlist(pageIndex + "", userid, key, la, lo, type, "0", "0");
        code = JsonParse.getResponceCode(data);
        // The message is read only when code is not -1.
        if (code != -1) {
            message = JsonParse.getParamInfo(data, "msg");
        }
        // Both 100 and 101 parse a list; any other code is replaced by 110 and null is returned.
        // Example: a response with code 105 leaves code 110 and no list.
        if (code == 100 || code == 101) {
            list = HHModelUtils.getModelList("code", "result", FuJinRenModel.class, data, true);
        } else {
            code = 110;
        }
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FuJinRenModel> list) {
        return new FuJinRenAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserInfoUtils.isLogin(getPageContext())) {
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            // Taps on headers or past the data rows only end the refresh indicator and return.
            if (position < getListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
                getListView().onRefreshComplete();
                return;
            } else {
                int posi = position - getListView().getHeaderViewsCount();
                // Opens the friend info screen with the tapped row's nickname and user id.
                CommonUtils.startFriendInfoActivity(getPageContext(), getPageDataList().get(posi).getNick_name(), getPageDataList().get(posi).getUser_id());
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    @Override
    protected void onShareFinishListener(int type, int state) {

    }

}
