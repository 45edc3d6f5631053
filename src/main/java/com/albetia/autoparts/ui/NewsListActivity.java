/*
 * Shows a paged list of news search results for the keyword in the intent extra "key" and the city
 * id stored under "open_city_id", with a fixed list argument of "-2". Each page is fetched in
 * getListDataInThread and mapped to a list from the response code. Tapping a row opens the video,
 * link or gallery detail screen, depending on the item's news type, and passes the news id.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.NewsAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.model.NewModel;
import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告/资讯列表
 */
public class NewsListActivity extends HHBaseRefreshListViewActivity<NewsItemModel> {
    /**
     * Overwritten with the parsed response each time a page loads.
     */
    private NewModel model;
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.main4);
    }

    @Override
    protected List<NewsItemModel> getListDataInThread(int pageIndex) {
        String keyWord = getIntent().getStringExtra("key");
        String city = UserInfoUtils.getUserInfo(getPageContext(), "open_city_id");
        String json = NewsDataManger.getNewList(pageIndex,"-2",keyWord,city);
        // The code decides the return value: 100 returns the parsed news list, -1 returns null,
        // and any other code returns an empty list.
        int code = JsonParse.getResponceCode(json);
        // The model is parsed before the code is checked, but it is only read when the code is
        // 100.
        model = HHModelUtils.getModel("code", "result", NewModel.class, json, true);
        if(code==100){
            return model.getNews_list();
        }else if(code==-1){
            return null;
        }else {
            return new ArrayList<>();
        }
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsItemModel> list) {
        NewsAdapter adapter=new NewsAdapter(getPageContext(),list);
        return adapter;
    }
    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header or footer positions, outside headerCount to headerCount+size-1, are
        // ignored.
        if(position<getPageListView().getHeaderViewsCount()||(position>(getPageDataList().size()-1+getPageListView().getHeaderViewsCount()))){
            //底下头部
        }else {
            Intent intent = new Intent();
            position = position - getPageListView().getHeaderViewsCount();
            NewsItemModel model = getPageDataList().get(position);
            // Type "1" opens video, "2" and "4" open link and "3" opens gallery; any other type
            // does nothing. Only the video and link screens receive "list" set to false.
            switch (model.getNews_type()) {
                case "1"://视频
                    intent.setClass(getPageContext(), NewsInfoVedioActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    intent.putExtra("list",false);
                    startActivity(intent);
                    break;
                case "2":
                case"4":
                    intent.setClass(getPageContext(), NewsInfoUrlActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    intent.putExtra("list",false);
                    startActivity(intent);
                    break;
                case "3"://组图
                    intent.setClass(getPageContext(), NewsImgInfoActivity.class);
                    intent.putExtra("id",model.getNews_id());
                    startActivity(intent);
                    break;
            }
        }
    }
}
