/*
 * Searches the user's friends by the keyword in the "key" intent extra and lists the matches
 * through SouSuoHaoYouAdapter. The base list activity loads rows through getListDataInThread, and
 * a tap on a row opens FriendInfoActivity for that friend.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索我的好友
 */
public class WoDeHaoYouActivity extends BaseListViewActivity<FriendsListModel> {

    private String userid;
    private String key;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.wo_de_hao_you);
        key = getIntent().getStringExtra("key");
        userid = UserInfoUtils.getUserId(getPageContext());
    }

    @Override
    protected void addListViewHeader() {

    }

    @Override
    protected List<FriendsListModel> getListDataInThread(int pageIndex) {
        // pageIndex is not used, so every call sends the same keyword request.
        String data = PengYouShuJuGuanLi.getmsguserrelation(userid,key,"1");
        code = JsonParse.getResponceCode(data);
        if (code != -1) {
            message = JsonParse.getParamInfo(data, "msg");
        }
        // Returns null unless the code is 100; message is stored for any code except -1.
        return code == 100 ? HHModelUtils.getModelList("code", "result", FriendsListModel.class, data,true) : null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FriendsListModel> list) {
        return new SouSuoHaoYouAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows or past the last data row only complete the refresh; with 1 header
        // and 3 rows, only positions 1 to 3 open a friend.
        if (position < getListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            getListView().onRefreshComplete();
            return;
        }
        int posi = position - getListView().getHeaderViewsCount();
        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
        intent.putExtra("id", getPageDataList().get(posi).getUser_id());
        startActivity(intent);
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {
    }

    @Override
    protected void onShareFinishListener(int type, int state) {
    }
}
