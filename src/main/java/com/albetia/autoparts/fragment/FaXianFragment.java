/*
 * A paged list of nearby users with a search header, loaded through BaseListViewFragment. A
 * refresh first asks for the current location, saves the coordinates when the result is valid,
 * then loads the page; getListDataInThread reads the saved coordinates and sends them with the
 * page, type and the two filter marks. Tapping the header opens a keyword screen with request code
 * 1, and its returned key is passed to a separate search screen. Tapping a row requires a login
 * and then opens that user's friend page.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.SouSuoFuJinRenActivity;
import com.albetia.autoparts.ui.rong.FuJinRenAdapter;
import com.albetia.autoparts.ui.rong.FuJinRenModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import java.util.List;

public class FaXianFragment extends BaseListViewFragment<FuJinRenModel> {
	private TextView textView;
	/**
	 * key is never changed here, so list requests always send it empty; sex_mark and time_mark
	 * start at "0" and are replaced through setMark.
	 */
	private String key="",sex_mark="0",time_mark="0",type;
	
	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		type=getArguments().getString("type");
		// Asks for a header; addListViewHeader clears the flag again after adding its view.
		addHeader = true;
	}
	
	@Override
	protected void addListViewHeader() {
		addHeader=false;
		View view=View.inflate(getPageContext(), R.layout.include_sou_suo_tou, null);
		textView=(TextView) getViewByID(view, R.id.tv_fa_xian_sou);
		textView.setHint(getString(R.string.phone_number_hint));
		getListView().addHeaderView(view);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getPageContext(), BaseKeyWorldActivity.class);
				intent.putExtra("type", "7");
				intent.putExtra("hint", FaXianFragment.this.getString(R.string.phone_number_hint));
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only needs returned data for request code 1; resultCode is not checked.
		if(data!=null&&requestCode==1){
			Intent intent=new Intent(getPageContext(), SouSuoFuJinRenActivity.class);
		    intent.putExtra("key", data.getStringExtra("key"));
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	public void setMark(String xing,String shi){
		this.sex_mark=xing;
		this.time_mark=shi;
		// Without a list view the marks are only stored and take effect on the first load;
		// otherwise paging restarts at page 1 and the list refreshes.
		if(getListView()!=null){
			mPageIndex = 1;
			getListView().onManualRefresh();
		}
	}

	public String getMark(int type) {
		// 0 returns the sex mark; any other value returns the time mark.
		return type==0?sex_mark:time_mark;
	}

	@Override
	public void onRefresh() {
		setPageIndex(1);
		HHLocationUtils.getInstance(getPageContext()).requestLocation(new HHLocationUtils.LocationListener() {	
			@Override
			public void onGetLocation(BDLocation location) {
				if(HHLocationUtils.getLocationResult(location)){
					UserInfoUtils.saveLocationInfo(getPageContext(), location.getLatitude()+"", location.getLongitude()+"");
				}
				// Runs whether or not the location succeeded; on failure the last saved
				// coordinates are used.
				onPageLoad();
			}
		});
	}

	@Override
	protected List<FuJinRenModel> getListDataInThread(int pageIndex) {
		UserInfoParam uParam=UserInfoUtils.getUserInfoParam(getPageContext());
		String result=PengYouShuJuGuanLi.getnearbyuserlist(pageIndex+"", uParam.getUserId(), key, uParam.getLa(), uParam.getLo(), type, sex_mark, time_mark);
		code=JsonParse.getResponceCode(result);
     	// The server msg is read only when a code was parsed; -1 skips it.
     	if (code != -1) {
			message=JsonParse.getParamInfo(result, "msg");
		}
		List<FuJinRenModel> valueList=null;
		// Only 100 and 101 produce a parsed list; every other code, -1 included, is replaced by
		// 110 and the list stays null.
		if (code == 100||code==101) {
			valueList=HHModelUtils.getModelList("code", "result", FuJinRenModel.class, result, true);
		}else{
			code=110;
		}
		return valueList;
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!UserInfoUtils.isLogin(getPageContext())){
			Intent intent=new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
		}else{
			// Positions include the header rows, so with one header and five users only 1 to 5 are
			// users; anything outside that range just ends the refresh state and returns.
			if(position<getListView().getHeaderViewsCount()||position>getPageDataList().size()-1+getListView().getHeaderViewsCount()){
				getListView().onRefreshComplete();
				return;
			}
			// With one header, position 3 maps to entry 2 of the page data.
			int posi= position-getListView().getHeaderViewsCount();
			CommonUtils.startFriendInfoActivity(getContext(),getPageDataList().get(posi).getNick_name(), getPageDataList().get(posi).getUser_id());
		}
	}
}
