/*
 * Shows the open cities returned by SystemDataManger.getOpenCityData, with a grid of hot cities as
 * a list header when there are any, and stores the city the user picks through UserInfoUtils.
 * onPageLoad runs the fetch on a worker thread, which fills model and posts message 0; that
 * message moves the page to the SUCCESS load state. initValues builds both lists from model when
 * it is set. If the launching intent set is_choose, a pick returns city_id and city_name as the
 * activity result; otherwise it opens MainActivity. Either way the page closes. A side letter
 * index scrolls the enclosing ScrollView to the first city of the touched letter and briefly shows
 * that letter.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.albetia.autoparts.adapter.ChengshiListAdapter;
import com.albetia.autoparts.adapter.HotCityListAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.SystemDataManger;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.ChengShiListModel;
import com.albetia.autoparts.model.ChengShiModel;
import com.albetia.autoparts.model.HotCityModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.albetia.hhbaseutils.view.letterview.HHLetterListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表选择页面,
 * 
 */
public class ChooseCityActivity extends HHBaseDataActivity implements
		View.OnClickListener,HHLetterListView.OnTouchingLetterChangedListener,OnItemClickListener {
	/**
	 * Name and id saved and returned when the local city label tagged 0 is clicked.
	 */
	private String locationCityName = "";
	private String locationCityId = "";
	/**
	 * These start as empty lists. initValues replaces them with model's lists, which may be null,
	 * so every later use checks for null first.
	 */
	private List<ChengShiListModel> citylist = new ArrayList<ChengShiListModel>();
	private List<HotCityModel> hotcitylist = new ArrayList<HotCityModel>();
	private HHAtMostListView atmostListView;
	private HHLetterListView letterListview;
	private ChengshiListAdapter adapter;
	private TextView chooseTextView;
	private ChengShiModel model;
	private HHAtMostGridView hotGridView;
	private ScrollView scrollView;
	
	
	@Override
	public void onPageLoad() {
		getCityData();
	}

	@Override
	public boolean initOnCreate() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		if (getIntent().getBooleanExtra("is_choose", false)) {
			// 修改返回键是可见的
			manager.getBackTextView().setVisibility(View.VISIBLE);
		} else {
			// 默认是不可见的
			manager.getBackTextView().setVisibility(View.GONE);
		}
		setPageTitle(R.string.city_xuanze);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_city, null);
		letterListview = (HHLetterListView) getViewByID(view, R.id.hh_let_lv);
		atmostListView = (HHAtMostListView) getViewByID(view, R.id.hh_most_lv);
		chooseTextView = (TextView) getViewByID(view, R.id.tv_hhlv_choose);
		scrollView = (ScrollView) getViewByID(view, R.id.sv_chat);
		return view;
	}

	@Override
	public void initValues() {
		// The letter bubble starts hidden and appears only while the index is being touched.
		chooseTextView.setVisibility(View.GONE);
		if(model!=null){
			citylist = model.getOpen_city_list();
			hotcitylist = model.getHot_city_list();
		}
		//初始化顶部热门地区
		if(hotcitylist!=null&&hotcitylist.size()>0){
			View view = View.inflate(getPageContext(), R.layout.include_city_top, null);
			hotGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_hot_city);
			atmostListView.addHeaderView(view);
			HotCityListAdapter hotAdapter = new HotCityListAdapter(getPageContext(),hotcitylist);
			hotGridView.setAdapter(hotAdapter);
		}
		
		if(citylist!=null){
			// Sorting uses ChengShiListModel's natural order and happens before the adapter
			// receives this same list. Click positions are then looked up in citylist, and they
			// match because both use the sorted order.
			Collections.sort(citylist);
			adapter = new ChengshiListAdapter(getPageContext(), citylist);
			atmostListView.setAdapter(adapter);
			adapter.setClickListener(new AdapterClickListener() {
				
				@Override
				public void onAdapterClick(int position, View view) {
					// Saved under fixed keys; ContactUsActivity reads open_city_id back to pick
					// which city's contact info to load.
					UserInfoUtils.saveUserInfo(getPageContext(),"open_city_name", citylist.get(position).getCity_name());
					UserInfoUtils.saveUserInfo(getPageContext(),"open_city_id", citylist.get(position).getCity_id());
					if (getIntent().getBooleanExtra("is_choose", false)) {
						Intent intent = new Intent();
						intent.putExtra("city_id",
								citylist.get(position).getCity_id());
						intent.putExtra("city_name", citylist.get(position)
								.getCity_name());
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Intent intent = new Intent(getPageContext(),MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}

	@Override
	public void initListeners() {
		letterListview.setOnTouchingLetterChangedListener(this);
		if(hotcitylist!=null&&hotcitylist.size()>0){
			hotGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {

					// Hot-city picks are stored through UserInfoUtils.saveCityInfo, not through
					// the two saveUserInfo calls used for the list and the located city.
					UserInfoUtils.saveCityInfo(getPageContext(), hotcitylist.get(position).getCity_id(),
							hotcitylist.get(position).getCity_name());
					if (getIntent().getBooleanExtra("is_choose", false)) {
						Intent intent = new Intent();
						intent.putExtra("city_id", hotcitylist.get(position).getCity_id());
						intent.putExtra("city_name", hotcitylist.get(position)
								.getCity_name());
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Intent intent = new Intent(getPageContext(),MainActivity.class);
						startActivity(intent);
						finish();
					}
				
				}
			});
		}
	}
	/**
	 * 开始定位
	 */
	private void startLocation() {
		// Location is requested from a worker thread, and the callback hands its BDLocation to the
		// handler as message 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HHLog.i("mtj", "定位开始");
				HHLocationUtils.getInstance(getApplicationContext())
						.requestLocation(new HHLocationUtils.LocationListener() {
							@Override
							public void onGetLocation(BDLocation bdLocation) {
								HHLog.i("mtj", "定位结束");
								Message message = getNewHandlerMessage();
								message.what = 1;
								message.obj = bdLocation;
								sendHandlerMessage(message);
							}
						});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_local_city_name:
			// Only a view tagged with Integer 0 acts; untagged clicks and other tags do nothing.
			if (v.getTag() != null) {
				switch ((Integer) v.getTag()) {
				case 0:
					UserInfoUtils.saveUserInfo(getPageContext(),"open_city_name", locationCityName);
					UserInfoUtils.saveUserInfo(getPageContext(),"open_city_id", locationCityId);
					if (getIntent().getBooleanExtra("is_choose", false)) {
						Intent intent = new Intent();
						intent.putExtra("city_id", locationCityId);
						intent.putExtra("city_name", locationCityName);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Intent intent = new Intent(getPageContext(),MainActivity.class);
						startActivity(intent);
						finish();
					}
					break;
				
				default:
					break;
				}
			}
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onItemClicked(HHSelectPhotoHolder viewHolder, int position) {
		
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if(adapter!=null){
			// getIndexPosition returns -1 when no city matches the letter; in that case nothing
			// scrolls and no bubble is shown.
			int posi = adapter.getIndexPosition(s);
			if(posi!=-1){
				// List rows come after the header views, so the header count is added. For
				// example, with the hot-city header present, adapter index 3 is child 4. The
				// enclosing ScrollView is then scrolled to that child's top.
				View childAt = atmostListView.getChildAt(posi + atmostListView.getHeaderViewsCount());
				scrollView.scrollTo(0, childAt.getTop());
				chooseTextView.setText(s);
				chooseTextView.setVisibility(View.VISIBLE);
				// Removing and reposting the hide task restarts the one-second timer, so the
				// bubble stays up while letters keep changing and hides one second after the last
				// change.
				getHandler().removeCallbacks(mIndexLetterTask);
				getHandler().postDelayed(mIndexLetterTask, 1000);
			}
		}
	}

	/**
	 * 得到城市数据
	 */
	private void getCityData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SystemDataManger.getOpenCityData();
				// Message 0 is sent for every reply, and processHandlerMsg marks it as SUCCESS;
				// model can be null if parsing yields nothing, and initValues allows for that.
				JsonParse.getResponceCode(result);
				model = (ChengShiModel) HHModelUtils.getModel("code", "result",ChengShiModel.class, result, true);
				Message message = getNewHandlerMessage();
				message.what = 0;
				sendHandlerMessage(message);
			}
		}).start();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			changeLoadState(HHLoadState.SUCCESS);
			break;
		default:
			break;
		}
	}
	/**
	 * Hides the letter bubble after the delay set in onTouchingLetterChanged, skipping the call if
	 * the view is null.
	 */
	private Runnable mIndexLetterTask = new Runnable() {
		@Override
		public void run() {
			if(chooseTextView != null)chooseTextView.setVisibility(View.GONE);
		}
	};
}
