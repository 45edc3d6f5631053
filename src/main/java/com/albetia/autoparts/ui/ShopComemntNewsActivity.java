/*
 * Lists, page by page, the newest comments on the logged-in user's own shop, using the user id as
 * the shop id for the request. Tapping a comment opens ShopCommntDetailActiivty with the comment's
 * list index, the shop id and the comment id.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ShopCommentNewsAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 
 *         新店铺评论
 */
public class ShopComemntNewsActivity extends HHBaseRefreshListViewActivity<ShopCommentListModel> {
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.news_comemnt);
	}
	@Override
	protected List<ShopCommentListModel> getListDataInThread(int pageIndex) {
		String shopId = UserInfoUtils.getUserID(getPageContext());
		// The response's "result" field is parsed into ShopCommentListModel rows.
		String result=ShopDataManger.getShopNewsComment(shopId, pageIndex);
		return HHModelUtils.getModelList("code", "result", ShopCommentListModel.class, result , true);
	}
	@Override
	protected BaseAdapter instanceAdapter(List<ShopCommentListModel> list) {
		return new ShopCommentNewsAdapter(getPageContext(), list);
	}
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header positions and positions past the data are ignored; posi is the index into the
		// page data list.
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			int posi=position-getPageListView().getHeaderViewsCount();
			Intent intent=new Intent();
			intent.setClass(getPageContext(), ShopCommntDetailActiivty.class);
			// These are the same extras ShopCommentActivity sends, but this screen uses
			// startActivity, so any result the detail screen returns is not read here.
			intent.putExtra("posi",posi);
			intent.putExtra("shopId", UserInfoUtils.getUserId(getPageContext()));
			intent.putExtra("commentId",getPageDataList().get(posi).getMerchant_comment_id());
			startActivity(intent);
		}
	}
}
