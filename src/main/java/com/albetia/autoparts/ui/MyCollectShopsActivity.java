/*
 * Lists the businesses the current user has collected, page by page, through the
 * HHBaseListViewActivity paging base. getListDataInThread fetches one page of JSON using the
 * user's stored "lo", "la" and id, and parses it into MerchantModel items, which ShopAdapter
 * displays. onResume refreshes the list each time the screen returns. Tapping a row opens
 * ShopDetailActivity for that merchant.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.ShopAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.MerchantModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 我的收藏 - 商家
 *
 */
public class MyCollectShopsActivity extends HHBaseListViewActivity<MerchantModel> {

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	protected void loadActivityInfo() {
		// Removes every child view the base class placed in its top layout.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<MerchantModel> getListDataInThread(int pageIndex) {
		// The "lo" and "la" values stored in user info are sent with the request alongside the
		// user id.
		String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
		String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
		String userId = UserInfoUtils.getUserId(getPageContext());
		// The page index is turned into a string by concatenation, so page 3 is sent as "3".
		String json = LydDataManager.getMyCollectBusiness("0", "0",lo,la, userId, "1", pageIndex + "");
		// The list is read from the "code" and "result" fields of the response JSON.
		return HHModelUtils.getModelList("code", "result", MerchantModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MerchantModel> list) {
		return new ShopAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// ListView positions include header rows, so the valid data range is headers to headers +
		// size - 1; with 1 header and 10 items, positions 1 to 10 pass, while 0 (the header) and
		// 11 (beyond the data) return early.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
			return;
		}
		// Removing the header offset turns the list position into an index into the data list.
		int posi = position - getPageListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), ShopDetailActivity.class);
		// The detail screen receives the merchant's user_id under the key "id".
		intent.putExtra("id", getPageDataList().get(posi).getUser_id());
		startActivity(intent);
	}

}
