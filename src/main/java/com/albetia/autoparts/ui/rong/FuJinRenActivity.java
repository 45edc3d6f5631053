/*
 * Shows a paged list of nearby users. getListDataInThread fetches one page using the stored user
 * id and latitude/longitude, and the items feed FuJinRenAdapter. A pull-to-refresh resets to page
 * 1 and requests a new location fix, saving it when the fix is valid. Only after that does it call
 * onPageLoad, so the refreshed page uses the newest stored coordinates. Tapping a row opens
 * FriendInfoActivity for that user.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.location.BDLocation;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.ui.BaseListViewActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class FuJinRenActivity extends BaseListViewActivity<FuJinRenModel>{

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.fu_jin_de_ren);
		
	}

	@Override
	protected void addListViewHeader() {
		
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		
	}

	@Override
	protected List<FuJinRenModel> getListDataInThread(int pageIndex) {
		// The parameters are read on every page load, so coordinates saved by onRefresh are picked
		// up.
		UserInfoParam param = UserInfoUtils.getUserInfoParam(getPageContext());
		
		// The page index is sent as a string, so page 2 becomes "2". The other arguments are fixed
		// on every call.
		String json = PengYouShuJuGuanLi.getnearbyuserlist("" + pageIndex, param.getUserId(),"", param.getLa(),param.getLo(),"1","0","0");
		code = JsonParse.getResponceCode(json);
		if (code != -1) {
			message = JsonParse.getParamInfo(json, "msg");
		}
		// Any code other than 100, including -1, returns null. code and message stay in the
		// inherited fields.
		List<FuJinRenModel> list = null;
		if (code == 100) {
			list = HHModelUtils.getModelList("code", "result",
					FuJinRenModel.class, json, true);
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FuJinRenModel> list) {
		return new FuJinRenAdapter(getPageContext(), list);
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
		// Positions include header rows. Anything in the header range or past the last item only
		// ends the refresh state. With 1 header and 10 items, positions 1 to 10 map to items 0 to
		// 9.
		if (position < getListView().getHeaderViewsCount()
				|| position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		int posi = position - getListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
		intent.putExtra("id", getPageDataList().get(posi).getUser_id());
		startActivity(intent);
	}
	@Override
	public void onRefresh() {
		setPageIndex(1);
				HHLocationUtils.getInstance(getPageContext()).requestLocation(new HHLocationUtils.LocationListener() {
					
					@Override
					public void onGetLocation(BDLocation bdlocation) {
						// Coordinates are saved only for a valid fix, but the page loads either
						// way, using the previously stored location if the fix was invalid.
						if (HHLocationUtils.getLocationResult(bdlocation)) {
							UserInfoUtils
									.saveLocationInfo(
											getPageContext(),
											bdlocation.getLatitude() + "",
											bdlocation.getLongitude() + "");
						}
						onPageLoad();
					}
				});
			}
}
