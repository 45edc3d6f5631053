/*
 * Holds the app's fixed settings plus one helper: the request base address, page sizes,
 * third-party login keys, order-state and broadcast strings, date patterns and on-device cache
 * folders. The folder paths come from getBaseCacheDir when the class loads, so they do not change
 * while the process runs, even if storage changes later. Static fields initialise in the order
 * written, so every path built from BASE_CACHR_DIR must sit below it. getFromAssets reads a
 * packaged asset as UTF-8 text.
 */
package com.albetia.autoparts.constant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.albetia.hhbaseutils.HHSystemUtils;

import io.rong.imkit.RongIM;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ConstantParam {

	/** 文章图片转码类型 */
	public static final int DEFAULT_ENCODE_TYPE = 2;
	/** 商户融云进程名 */
	public static final String MERCHANT_RONG_PROCESS = "io.rong.merchantautoparts";
	/** 用户融云进程名 */
	public static final String USER_RONG_PROCESS = "io.rong.autoparts";
	/** 文章详情模板 */
	public static final String DEFAULT_HTML = "mobilearticletem.htm";
	/** 位置回调 */
	public static RongIM.LocationProvider.LocationCallback callback;
	/** qq的appid */
	public static final String QQ_APPID = "YOUR_QQ_APP_ID";
	/** wx的appid */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String SINA_APPID = "YOUR_SINA_APP_ID";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/** wx的appid */
	public static final String WX_APPID = "YOUR_WX_APP_ID";
	/** 订单状态 - 取消支付*/
	public static final String PAY_STATE_CANCEL = "pay_state_cancel";
	/** 订单状态 - 支付成功*/
	public static final String PAY_STATE_SUCCESS = "pay_state_success";
	/** 订单状态 - 支付失败*/
	public static final String PAY_STATE_FAILED = "pay_state_failed";

	/** 包名 */
	public static final String PACKAGE_NAME = "com.huilian365.autoparts";
	/** 项目id */
	public static final String PROJECT_ID = "77";
	/** 经销商联系电话 */
	public static final String TEL = "00000000000";
	/** 用户类型 */
	public static final int USER_TYPE = 0;
	public static final String NAMESPACE = "http://tempuri.org/";// WebServices中自带的命名空间
	public static final String IP = System.getProperty("autoparts.ip", "http://api.service.example/");// Ip地址，系统属性 autoparts.ip 可改
	/** 取消新浪授权的IP */
	public static final String SINA_CANCEL_AUTH_IP = "https://api.weibo.com/oauth2/revokeoauth2/";
	/**
	 * Used by the personal lists (my posts, favourites, replies), while the main feed and post
	 * detail use PAGE_SIZE.
	 */
	public static final int LIST_PAGE_SIZE = 10;
	/** 单页获取数量 */
	public static final int PAGE_SIZE = 30;
	/**
	 * Calls getBaseCacheDir itself, because reading BASE_CACHR_DIR here would give null: that
	 * field is initialised further down.
	 */
	public static final String APK_NAME = getBaseCacheDir() + "HuiLian";
	/** 基础的缓存文件夹 */
	public static final String BASE_CACHR_DIR = getBaseCacheDir();
	/** APK下载路径 */
	public static final String APK_DOWNLOAD_PATH = ConstantParam.BASE_CACHR_DIR + "HuiLian.apk";
	/** 评论状态改变 */
	public static final String COMMENT_CHAGE = "comment_chage";
	/** 默认的时间格式 */
	public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 默认的时间格式 */
	public static final String DEFAULT_TIME_FORMAT_C = "yyyy年MM月dd日";
	/** 默认的时间格式 */
	public static final String DEFAULT_TIME_FORMAT_S = "yyyy-MM-dd";
	/** 默认的小时格式,分钟格式 */
	public static final String DEFAULT_TIME_H_M = "HH:mm";

	public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "saveImage/";

	private static final String CACHR_DIR_NAME = "HuiLian";

	public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";
	public static final String UPLOAD_CACHE_DIR = BASE_CACHR_DIR + "upload/";

	public static final String VIDEO_CACHE_DIR = BASE_CACHR_DIR + "video/";

	/** 获取基础的存储目录 */
	@SuppressLint("SdCardPath")
	private static String getBaseCacheDir() {
		// Chooses external storage when HHSystemUtils reports a card, and otherwise the app's data
		// folder, giving /data/data/com.huilian365.autoparts/HuiLian/ with no card. Both forms end
		// in a slash, so callers append subfolders such as log/.
		return HHSystemUtils.isSDExist() ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ CACHR_DIR_NAME + "/" : "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
	}

	/**
	 * 
	 * * 接受通知常量类 *
	 */
	public static final class ReceiverAction {
		/** 圈内刷新 */
		public static final String TOPIC_REFRESH = "topic_refresh";
	}

	/**
	 * 获取配置文件
	 * @param context 上下文
	 * @param fileName 资产文件名称
	 * @return 文件内容
	 */
	public static String getFromAssets(Context context, String fileName) {
		String result = "";
		InputStream in  = null;
		try {
			in = context.getResources().getAssets().open(fileName);
			// Sizes the buffer from available() and reads once; a failure to open or read is
			// printed and the initial result is returned.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
