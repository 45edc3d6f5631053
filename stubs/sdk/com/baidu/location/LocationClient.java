// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient): a device-location service without a
// device. start() reports one fix, on the main thread, to every registered listener.
// The fix comes from system properties: autoparts.location.lat / .lng (default 34.7466, 113.6254),
// autoparts.location.city / .street / .streetNumber (default 郑州市, 金水路, 1号); autoparts.location=off gives a
// failed fix (TypeServerError). The address is given only when the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			report();
		}
	}

	public void stop() {
		started = false;
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = current(option.isNeedAddress());
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation current(boolean withAddress) {
		BDLocation location = new BDLocation();
		if ("off".equals(System.getProperty("autoparts.location"))) {
			location.setLocType(BDLocation.TypeServerError);
			location.setLatitude(Double.MIN_VALUE);
			location.setLongitude(Double.MIN_VALUE);
			return location;
		}
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLatitude(Double.parseDouble(System.getProperty("autoparts.location.lat", "34.7466")));
		location.setLongitude(Double.parseDouble(System.getProperty("autoparts.location.lng", "113.6254")));
		location.setRadius(30f);
		if (withAddress) {
			location.setCity(System.getProperty("autoparts.location.city", "郑州市"));
			location.setStreet(System.getProperty("autoparts.location.street", "金水路"));
			location.setStreetNumber(System.getProperty("autoparts.location.streetNumber", "1号"));
			location.setAddrStr(location.getCity() + location.getStreet() + location.getStreetNumber());
		}
		return location;
	}
}
