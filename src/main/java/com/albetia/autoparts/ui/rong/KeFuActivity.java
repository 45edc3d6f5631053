/*
 * Shows a paged list of customer-service accounts. Each page is fetched by user id and page
 * number, parsed into KeFuModel items when the code is 100, and shown through KeFuAdapter. Tapping
 * an item opens a private chat with that account, titled with its nickname.
 */
package com.albetia.autoparts.ui.rong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.KeFuAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.model.KeFuModel;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class KeFuActivity extends BaseListViewActivity<KeFuModel> {

	private String userid;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.guan_fang_ke_fu);
		// userid is read once here and reused for every page request.
		userid = UserInfoUtils.getUserId(getPageContext());
	}

	@Override
	protected void addListViewHeader() {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {

	}

	@Override
	protected List<KeFuModel> getListDataInThread(int pageIndex) {
		String json = PengYouShuJuGuanLi.servicelist(userid, "" + pageIndex);
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		List<KeFuModel> list = null;
		// Any other code, -1 included, yields null. code and message remain in the inherited
		// fields.
		if (code == 100) {
			list = HHModelUtils.getModelList("code", "result", KeFuModel.class, json, true);
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<KeFuModel> list) {
		return new KeFuAdapter(getPageContext(), list);
	}

	@Override
	protected void onShareFinishListener(int type, int state) {

	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks on header rows or past the data end only end the refresh. With no headers and 5
		// items, positions 0 to 4 are valid.
		if (position < getListView().getHeaderViewsCount()
				|| position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		int posi = position - getListView().getHeaderViewsCount();
		KeFuModel model = getPageDataList().get(posi);
		String title = model.getNick_name();
		// A PRIVATE conversation opens with the account's user id as the target.
		CommonUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, model.getUser_id(), title);
	}
}
