/*
 * Lists the comments of the shop named by the "shopId" extra, page by page. Each page response is
 * parsed into a ShopCommentModel held in model. Its comment list feeds the adapter, and its unread
 * count and head image drive an optional header that opens the new-comments screen when the page
 * was opened with "fromUser". Tapping a row opens the comment detail screen, or login when logged
 * out, for a result. A RESULT_OK reply carrying "posi" removes that row, and the page shows the
 * no-data state once the list is empty.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.adapter.ShopCommentAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.model.ShopCommentModel;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.GlideCircleTransform;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         店铺评论列表
 */
public class ShopCommentActivity extends HHBaseRefreshListViewActivity<ShopCommentListModel> {

	/**
	 * Kept so onActivityResult can refresh the list after removing a row.
	 */
	private ShopCommentAdapter adapter;
	/**
	 * Replaced on every page load; initValues reads the header data from it.
	 */
	private ShopCommentModel model;
	/**
	 * Request code that links the detail screen's result to removing a row.
	 */
	private final int START_FOR_DEL=10;
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.shop_comment_title);
	}
	@Override
	protected List<ShopCommentListModel> getListDataInThread(int pageIndex) {
		String shopId = getIntent().getStringExtra("shopId");
		String result=ShopDataManger.getCommentList(shopId, pageIndex);
		int code = JsonParse.getResponceCode(result);
		model = HHModelUtils.getModel("code", "result", ShopCommentModel.class, result , true);
		// The model is stored whatever the code, but rows are returned only for code 100; any
		// other code yields an empty page.
		return code == 100?model.getComment_list():new ArrayList<ShopCommentListModel>();
	}
	@Override
	public void initValues() {
		super.initValues();
		View topView=View.inflate(getPageContext(), R.layout.head_shop_comment, null);
		ImageView img_news=(ImageView) getViewByID(topView, R.id.img_shop_comment_top);
		LinearLayout ll_news=(LinearLayout) getViewByID(topView, R.id.ll_shop_comment_top);
		TextView tv_news=(TextView) getViewByID(topView, R.id.tv_shop_comment_top);
		boolean isfromUser=getIntent().getBooleanExtra("fromUser", false);
		// The header appears only when "fromUser" is true and the unread count, read through
		// TurnsUtils.getInt with 0 as the default, is above zero; a count of "3" shows it and "0"
		// does not.
		if (isfromUser&&TurnsUtils.getInt(model.getNo_read_count(), 0)>0) {
			Glide.with(getPageContext()).load(model.getHead_img()).transform(new GlideCircleTransform(getPageContext())).placeholder(R.drawable.default_tou).error(R.drawable.default_tou).into(img_news);
			// The unread count is formatted into the string resource, which is then rendered as
			// HTML.
			tv_news.setText(Html.fromHtml(String.format(getString(R.string.shop_comment_top), model.getNo_read_count())));
			// Adding the header shifts list positions by one, which onItemClick subtracts.
			getPageListView().addHeaderView(topView);
			ll_news.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getPageContext(), ShopComemntNewsActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	@Override
	protected BaseAdapter instanceAdapter(List<ShopCommentListModel> list) {
		adapter = new ShopCommentAdapter(getPageContext(), list);
		return adapter;
	}
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			int posi=position-getPageListView().getHeaderViewsCount();
			Intent intent=new Intent();
			// Both branches start with START_FOR_DEL, so the detail screen and the login screen
			// come back through the same onActivityResult.
			if (UserInfoUtils.isLogin(getPageContext())) {
				intent.setClass(getPageContext(), ShopCommntDetailActiivty.class);
				intent.putExtra("posi",posi);
				intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
				intent.putExtra("commentId",getPageDataList().get(posi).getMerchant_comment_id());
			}else {
				intent.setClass(getPageContext(), LoginActivity.class);
			}
			startActivityForResult(intent, START_FOR_DEL);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode==RESULT_OK&&requestCode==START_FOR_DEL){
			// posi is an index into the data list, not a ListView position, and defaults to 0 when
			// the extra is missing.
			int posi=data.getIntExtra("posi", 0);
			getPageDataList().remove(posi);
			// A list that still has rows is just redrawn; an empty one switches to the NODATA
			// state instead.
			if (getPageDataList().size() > 0) {
				adapter.notifyDataSetChanged();
			} else {
				changeLoadState(HHLoadState.NODATA);
			}
		}
	}
}
