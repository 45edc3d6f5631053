/*
 * Shows a Baidu map centred on the device's position and, when started with "choosePosi", lets the
 * user pick a point and return it. A location client reports fixes every 5000 ms. The first fix,
 * taken only when no "la" extra was passed, fills latLng, addr, chengShi and detailsAddress,
 * centres the map, and posts message 155 so processHandlerMsg fills the address box. A map tap
 * replaces latLng and the marker and starts a reverse geocode whose result overwrites addr,
 * detailsAddress and chengShi. The top-bar button then hands the point to ConstantParam.callback
 * as a Rong LocationMessage, or returns it via setResult.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.message.LocationMessage;

public class MapActivity extends HHBaseActivity implements
		BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

	private MapView mMapView;
	/**
	 * Registered with the location client in initValues and unregistered in onDestroy.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private LinearLayout topLinearLayout;
	private LocationClient mLocClient;
	// 是否首次定位
	private boolean isFirstLoc = true;
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * Full address text from the first fix or the latest successful reverse geocode. It is
	 * returned as "addr" unless chooseAddress is set.
	 */
	private String addr;
	/**
	 * Stays null until the first fix or a map tap, and every confirm path checks for null. The
	 * la/lo extras only draw a marker through a local variable and never set this field.
	 */
	private LatLng latLng;
	/**
	 * Created only in choose mode; initListeners and onMapClick run only in that mode, and
	 * onDestroy checks for null.
	 */
	private GeoCoder coder = null;
	private EditText chooseAddressEditText;
	private Context context;

	/**
	 * chooseAddress makes getLocation return the typed text instead of addr; keCheng adds the city
	 * as "chengShi".
	 */
	private boolean chooseAddress,keCheng;
    private String chengShi;
    private String detailsAddress;
	@Override
	public View initView() {

		context = getPageContext();
		View view = View.inflate(getPageContext(), R.layout.activity_bai_du_map, null);
		mMapView = getViewByID(view, R.id.mapview);
		topLinearLayout = getViewByID(view, R.id.ll_di_tu_ding);
		chooseAddressEditText = getViewByID(view, R.id.et_choose_address);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getIntent();
		// A missing or empty "title" extra falls back to the default address title.
		if(TextUtils.isEmpty(intent.getStringExtra("title"))){
			setPageTitle(getString(R.string.address));
		}else {
			setPageTitle(intent.getStringExtra("title"));
		}
		boolean choose = intent.getBooleanExtra("choosePosi", false);
		chooseAddress = intent.getBooleanExtra("chooseAddress", false);
		keCheng = intent.getBooleanExtra("keCheng", false);
		boolean rong = intent.getBooleanExtra("rong", false);
		if (chooseAddress) {
		}
		mBaiduMap = mMapView.getMap();
		// 隐藏地图自带的缩放控件和图标
		int qqq = mMapView.getChildCount();
		for (int i = 0; i < qqq; i++) {

			View childA = mMapView.getChildAt(i);
			if (childA instanceof ZoomControls) {
				childA.setVisibility(View.INVISIBLE);
			} else if (childA instanceof ImageView) {
				childA.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap.setMyLocationEnabled(true);
		// Normal mode, direction shown, and a null icon, so the SDK's default location icon is
		// used.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);// 定位间隔的时间
		// Asking for the address is what fills getAddrStr, getCity, getStreet and getStreetNumber
		// on each fix.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		if (choose) {
			coder = GeoCoder.newInstance();
			HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
			manager.getMoreTextView().setText(getString(R.string.sure));
			manager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
			manager.getMoreLayout().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// sendLocation finishes the activity, yet the branch below still runs
					// afterwards, so with "rong" set both a callback and a result are produced.
					if(rong){
						sendLocation();
                    }
                    if(getIntent().getBooleanExtra("fromShopInfo", false)){
						//店铺详情位置情况
						getShopDetailsAddress();
                    }else {
                        getLocation();
                    }
				}
			});
		}
		// Missing or unparsable extras become 0. Only a positive latitude draws the marker: "31.2"
		// is drawn, an absent value gives 0 and is skipped.
		double la = TurnsUtils.getDouble(getIntent().getStringExtra("la"), 0);
		double lo = TurnsUtils.getDouble(getIntent().getStringExtra("lo"), 0);
		LatLng latLng = new LatLng(la,lo);
		if (la  > 0.0) {
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.map_my_location);
			OverlayOptions option2 = new MarkerOptions()
					.position(new LatLng(la, lo)).icon(mCurrentMarker);
			mBaiduMap.addOverlay(option2);

			MyLocationData locData = new MyLocationData.Builder()
					.latitude(la).longitude(lo).build();
			mBaiduMap.setMyLocationData(locData);


			MapStatusUpdate msu=MapStatusUpdateFactory.newLatLng(latLng);
			// A relative zoom of 4 levels is animated after the map jumps to the point; the
			// first-fix branch does the same.
			MapStatusUpdate level= MapStatusUpdateFactory.zoomBy(4);
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.animateMapStatus(level);
		}
	}

	


	@Override
	public void initListeners() {
		// Tying this to the same extra as the GeoCoder's creation keeps coder non-null here.
		if (getIntent().getBooleanExtra("choosePosi", false)) {
			mBaiduMap.setOnMapClickListener(this);
			coder.setOnGetGeoCodeResultListener(this);
		}

	}

	/**
	 * 发送位置
	 */
	private void sendLocation() {
		
		if(latLng == null){
			// The failure is reported through the callback rather than a toast, and the activity
			// finishes on both branches.
			ConstantParam.callback.onFailure(getString(R.string.seek_failed));
			
		}else {
			// Builds a static map image request with longitude before latitude, 600x400 at zoom
			// 16, with one marker at the point.
			Uri imgUri=Uri.parse("http://api.map.baidu.com/staticimage?center="+latLng.longitude+","+latLng.latitude+"&width=600&height=400&zoom=16&markers="+latLng.longitude+","+latLng.latitude+"&markerStyles=m,A");
			LocationMessage locationMessage = LocationMessage.obtain(latLng.latitude, latLng.longitude, addr,imgUri);
			ConstantParam.callback.onSuccess(locationMessage);
			
		}
		finish();
	}

	/**
	 * 获取店铺详细地址返回
	 */
	private void getShopDetailsAddress(){
		if (latLng == null) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.seek_failed);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("la", latLng.latitude + "");
		intent.putExtra("lo", latLng.longitude + "");
		// Street plus number from whichever came last: the first location fix or a tapped
		// reverse-geocode result.
		intent.putExtra("details",detailsAddress);
		setResult(RESULT_OK, intent);
		finish();
	}
	private void getLocation() {
		if (latLng == null) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.seek_failed);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("la", latLng.latitude + "");
		intent.putExtra("lo", latLng.longitude + "");
		if (chooseAddress) {
			// This local shadows the boolean field, and an empty entry blocks returning with a
			// toast.
			String chooseAddress = chooseAddressEditText.getText().toString().trim();
			if(TextUtils.isEmpty(chooseAddress)){
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_info_address);
				return;
			}
			intent.putExtra("addr", chooseAddress);
		} else {
			intent.putExtra("addr", addr);
		}
		if (keCheng) {
			intent.putExtra("chengShi", chengShi);
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
    protected void onDestroy() {
        // Location updates stop and the geocoder is freed before super.onDestroy. Setting mMapView
        // to null afterwards makes the listener ignore any fix that arrives late.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        if (coder != null) {
            coder.destroy();
        }
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
    }
	
	@Override
   protected void onResume() {
       super.onResume();
       mMapView.onResume();
   }
   @Override
   protected void onPause() {
       super.onPause();
       mMapView.onPause();
   }
	
  
   /**
    * 地图上点击
    */
	@Override
	public void onMapClick(LatLng point) {
		latLng = point;
		// Clearing removes every overlay, including a marker drawn from the la/lo extras, so only
		// the tapped point stays marked.
		mBaiduMap.clear();
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.map_my_location);
		OverlayOptions option2 = new MarkerOptions().position(point).icon(mCurrentMarker);
		mBaiduMap.addOverlay(option2);
		coder.reverseGeoCode(new ReverseGeoCodeOption()
		.location(point));
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		 Log.i("map_debug", "addrrr==" + addr);
		// On a failed or null result, addr, detailsAddress and chengShi keep their old values
		// while latLng already holds the tapped point.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} 
		addr = result.getAddress();
		detailsAddress = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
		chooseAddressEditText.setText(addr);
		// Moves the cursor to the end of the new text.
		chooseAddressEditText.setSelection(chooseAddressEditText.getText().toString().trim().length());
		chengShi = result.getAddressDetail().city;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix counts, and only when no "la" was passed; later fixes just move
			// the location dot.
			if (isFirstLoc && TextUtils.isEmpty(getIntent().getStringExtra("la"))) {
				isFirstLoc = false;
				addr = location.getAddrStr();
				chengShi = location.getCity();
				latLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate msu=MapStatusUpdateFactory.newLatLng(latLng);
				MapStatusUpdate level= MapStatusUpdateFactory.zoomBy(4);
				mBaiduMap.setMapStatus(msu);
				mBaiduMap.animateMapStatus(level); 
				Message message = getNewHandlerMessage();
				// Message 155 is handled in processHandlerMsg, which copies addr into the address
				// box.
				message.what = 155;
				sendHandlerMessage(message);
				// This runs only on the first fix, together with latLng.
				detailsAddress = location.getStreet()+location.getStreetNumber();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// 155 is the only code this activity handles; any other message is ignored.
		if (msg.what == 155) {
			chooseAddressEditText.setText(addr);
			chooseAddressEditText.setSelection(chooseAddressEditText.getText().toString().trim().length());
		}
	}
}
