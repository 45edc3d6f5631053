/*
 * Single shared object that asks Baidu's LocationClient for a location. Each requestLocation call
 * builds a new client on the main thread with GPS, bd09ll coordinates and address lookup. On the
 * first result it stops that client and then passes the result on. getLocationResult tells whether
 * a result carries usable coordinates.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位，每次requestLocation定位一次，在主线程回调结果（包括失败的结果）
 */
public class HHLocationUtils {
	private static HHLocationUtils instance;
	private Context mContext;
	/** 定位间隔（毫秒），小于1000时只定位一次 */
	private int mScanSpan;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 定位结果回调
	 */
	public interface LocationListener {
		void onGetLocation(BDLocation location);
	}

	private HHLocationUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public static HHLocationUtils getInstance(Context context) {
		return getInstance(context, 0);
	}

	public static synchronized HHLocationUtils getInstance(Context context, int scanSpan) {
		if (instance == null) {
			instance = new HHLocationUtils(context);
		}
		// scanSpan is overwritten on every getInstance call; the one-argument form resets it to 0.
		instance.mScanSpan = scanSpan;
		return instance;
	}

	/**
	 * 定位一次，可以在子线程中调用
	 */
	public void requestLocation(final LocationListener listener) {
		// Read before posting, so a later getInstance call cannot change the interval for this
		// request.
		final int scanSpan = mScanSpan;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final LocationClient client = new LocationClient(mContext);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				option.setScanSpan(scanSpan);
				option.setIsNeedAddress(true);
				client.setLocOption(option);
				client.registerLocationListener(new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						// Stopped before the callback, so the client created for this request ends
						// after its first result.
						client.stop();
						listener.onGetLocation(location);
					}

					@Override
					public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
					}
				});
				client.start();
			}
		});
	}

	/**
	 * 定位是否成功（GPS、网络或离线定位），成功时经纬度可用
	 */
	public static boolean getLocationResult(BDLocation location) {
		if (location == null) {
			return false;
		}
		int type = location.getLocType();
		return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation;
	}
}
