/*
 * Process-wide handler for uncaught exceptions. init installs it as the default handler. On a
 * crash it turns the stack trace into text, optionally starts the given Activity with that text in
 * the "error" extra, and then kills the process. uploadAppError sends such text, with the current
 * user id, on a background thread.
 */
package com.albetia.autoparts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.albetia.autoparts.data.SystemDataManger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理：记录异常信息，重新打开指定页面（启动页），由启动页上传错误信息
 */
public class HHCrashHandler implements Thread.UncaughtExceptionHandler {
	private static HHCrashHandler crashHandler;
	private Context context;
	private boolean restart;
	private Class<? extends Activity> restartActivity;

	public static HHCrashHandler getInstance() {
		if (crashHandler == null) {
			crashHandler = new HHCrashHandler();
		}
		return crashHandler;
	}

	/**
	 * @param context         Application
	 * @param restart         崩溃后是否重新打开页面
	 * @param restartActivity 重新打开的页面，错误信息放在extra "error"中
	 */
	public void init(Context context, boolean restart, Class<? extends Activity> restartActivity) {
		// Keeping only the application context means the handler holds no Activity after init.
		this.context = context.getApplicationContext();
		this.restart = restart;
		this.restartActivity = restartActivity;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		if (restart && restartActivity != null) {
			Intent intent = new Intent(context, restartActivity);
			intent.putExtra("error", writer.toString());
			// NEW_TASK is needed because the start comes from a non-Activity context; CLEAR_TASK
			// drops the crashed task's old screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		Process.killProcess(Process.myPid());
	}

	/**
	 * 上传错误信息
	 */
	public void uploadAppError(Context context, final String error) {
		final String user_id = UserInfoUtils.getUserID(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				SystemDataManger.addAppError(user_id, error);
			}
		}).start();
	}
}
