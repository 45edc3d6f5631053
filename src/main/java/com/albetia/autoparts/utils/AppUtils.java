/*
 * Gives the app's version name using the application context, so callers need no Context.
 */
package com.albetia.autoparts.utils;

import com.albetia.autoparts.base.AutoPartsApplication;
import com.albetia.hhbaseutils.HHAppUtils;

public class AppUtils {
	
	public static String getVerName(){
		return HHAppUtils.getVerName(AutoPartsApplication.application.getApplicationContext());
	}
}
