/*
 * Lazily created shared object that starts an app update check. updateNewVersion builds an
 * anonymous NewVersionUtils subclass. That subclass asks for version data through checkVersion's
 * POST request and reports the outcome back through uploadFinish. The isDownloading flag is read
 * and written by callers through setVariableValue and getVariableValue, and is cleared when the
 * update tool reports finish type 2001. stopUpdate has an effect only after updateNewVersion has
 * created a tool.
 */
package com.albetia.autoparts.utils.version;

import android.content.Context;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;
import com.huilian365.autoparts.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VersionUtils {
	
	private static VersionUtils mVersionUtils;
	public static final String tag = VersionUtils.class.getName();
	private boolean isDownloading = false;
	private NewVersionUtils versionUtils ;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static VersionUtils getInstence(){
		if(mVersionUtils == null){
			mVersionUtils = new VersionUtils();
		}
		return mVersionUtils;
	}
	
	public void setVariableValue(boolean isDownLoad){
		isDownloading = isDownLoad;
	}
	
	public boolean getVariableValue(){
		return isDownloading;
	}
	
	public String getVersionName(Context context){
		return HHAppUtils.getVerName(context);
	}
	
	public void stopUpdate(){
		if(versionUtils != null) {
			versionUtils.stopUpdate();
		}
	}
	/**
	 * Each call replaces the stored tool, so a later stopUpdate reaches only the newest one.
	 */
	public void updateNewVersion(Context context,boolean isShow) {
		File file = new File(ConstantParam.VIDEO_CACHE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		//初始化版本更新工具
		versionUtils = new NewVersionUtils(context,ConstantParam.APK_DOWNLOAD_PATH,isShow) {
			
			@Override
			public VersionModel getNewVersionInfo() {
				String result = checkVersion();
				// The raw response text is handed to HHModelUtils.getModel with the keys "code"
				// and "result" to build the VersionModel.
				return (VersionModel) HHModelUtils.getModel("code", "result", VersionModel.class, result, true);
			}
			@Override
			public void uploadFinish(int finishType) {
				// Code 2001 clears the shared download flag and code 2003 shows a download-failed
				// toast; every other code is ignored.
				switch (finishType) {
				case 2001:
					isDownloading = false;
					break;
				case 2003:
					HHTipUtils.getInstance().showToast(context, R.string.version_download_failed);
					break;
				default:
					break;
				}
			}
		};
		// The tool is configured with installDirect before getNewVersion starts the check.
		versionUtils.installDirect(true);
		versionUtils.getNewVersion();
	}

	/**
	 * 获取版本信息
	 */
	private String checkVersion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", "0");
		// The server base comes from the system property autoparts.version.ip, falling back to the
		// built-in default, with "checksoftversion" appended; category is always sent as "0".
		String result = HHWebDataUtils.sendPostRequest(System.getProperty("autoparts.version.ip", "http://api.vendor.example/") + "checksoftversion", map);
		HHLog.i(tag, "checkVersion==" + result);
		return result;
	}
	
}
