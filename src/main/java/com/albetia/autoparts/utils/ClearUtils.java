/*
 * Measures and deletes a cache directory tree. getCacheSize sums file lengths recursively in an
 * AsyncTask and shows the total in kb or Mb on a TextView, storing it in size. clear deletes the
 * tree on a plain thread, then posts CLEAR to handler, which resets the TextView and size or shows
 * a toast. size links the two: clear skips deleting when it is zero and a size display is
 * requested.
 */
package com.albetia.autoparts.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;

import java.io.File;

public class ClearUtils {

	private static ClearUtils clearUtils;
	private float size = 0;
	private final int CLEAR = 0;// 代表清除缓存
	private AsyncTask<Void, Void, Long> clearTask;
	private Dialog dialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the instance, where
	 * CLEAR messages are then handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case CLEAR:
				// msg.obj is the TextView when is_show is true and the Context otherwise; the
				// failed cast to TextView sends the Context case into the catch, which shows the
				// toast.
				try {
					TextView sizeTextView = (TextView) msg.obj;
					if (sizeTextView != null) {
						sizeTextView.setText(R.string.size_zero);
					}
					size = 0;
				} catch (Exception e) {
					Context context = (Context) msg.obj;
					HHTipUtils.getInstance().showToast(context, R.string.clear_success);
				}

				break;
			}
		}
	};

	public ClearUtils() {

	}

	public static ClearUtils getInstance() {
		if (clearUtils == null) {
			clearUtils = new ClearUtils();
		}
		return clearUtils;
	}

	/**
	 * @param path  路径
	 * @param sizeTextView  显示尺寸的
	 */
	public void getCacheSize(final String path,final TextView sizeTextView,final Context context) {
		Log.i("cyb", "缓存getCacheSize==");
		clearTask = new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				// Bytes to kilobytes by integer division, e.g. 3,500,000 bytes gives 3417.
				long size = getSize(path) / 1024;
				return size;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				String showSize;
				if (!isCancelled()) {
					size = result;
					// Example: 3417 kb becomes 3.34 Mb; 512 kb stays 512.00 kb.
					if (size >= 1024) {// 判断如果大于1M 则转为Mb
						size = size / 1024;
						String sizeFormat = String.format("%.2f", size);
						showSize = sizeFormat + context.getString(R.string.Mb);
					} else {
						String sizeFormat = String.format("%.2f", size);
						showSize = sizeFormat + context.getString(R.string.kb);
					}
					Log.i("cyb", "缓存大小 showSize==" + showSize);
					sizeTextView.setText(showSize);
				}
			}
		};
		clearTask.execute();
	}

	public void clearTask() {
		if (clearTask != null && clearTask.getStatus() != AsyncTask.Status.FINISHED) {
			clearTask.cancel(true);
		}
	}

	public void clear(final String path,final TextView sizeTextView,final Context context, final boolean is_show) {
		// With no measured size and a size display wanted, only the success toast is shown and
		// nothing is deleted.
		if (size == 0 && is_show) {
			HHTipUtils.getInstance().showToast(context, R.string.clear_success);
		}else {
			HHTipUtils.getInstance().showProgressDialog(context, R.string.clearing);
			new Thread(new Runnable() {

				@Override
				public void run() {
					deleteFile(path);
					sizeTextView.setTag(context);
					Message msg = handler.obtainMessage();
					msg.what = CLEAR;
					if (is_show) {//是否是显示尺寸的 还是toast
						msg.obj = sizeTextView;
					}else {
						msg.obj = context;
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	private long getSize(String path) {
		long size = 0;
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					size += getSize(files[i].getAbsolutePath());
				}
			} else {
				size += file.length();
			}
		}
		return size;
	}

	private void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					deleteFile(f.getAbsolutePath());
				}
				// Children go first because a directory must be empty before File.delete can
				// remove it.
				file.delete();
			}
		}
	}
}
