// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.SDKInitializer): nothing to load, no key check.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
