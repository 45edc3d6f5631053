/*
 * Shows a paged, refreshable list of shop discount-purchase comments. The base list fragment asks
 * getListDataInThread for each page by index and shows the rows through a ShopFavCommentAdapter.
 */
package com.albetia.autoparts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ShopFavCommentAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;

import java.util.List;

/**
 * 店铺优惠购买评论
 */
public class ShopFavourableCommentListFragment extends
		HHBaseRefreshListViewFragement<ShopCommentListModel> {

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<ShopCommentListModel> getListDataInThread(int pageIndex) {
		// Needs arguments holding "type"; without a Bundle, bundle is null and getString throws.
		Bundle bundle = this.getArguments();
		Class<ShopCommentListModel> c = ShopCommentListModel.class;
		String type = bundle.getString("type");
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = ShopDataManger.getShopFavComment(type, userId,
				pageIndex);
		// Parses the rows from the "result" field, with "code" as the status field.
		return HHModelUtils.getModelList("code", "result", c, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ShopCommentListModel> list) {
		return new ShopFavCommentAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// The page size comes from ConstantParam.PAGE_SIZE, the same value TelRecordInListFragment
		// uses.
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
