/*
 * Records a video with the system camera into a new file in the video cache directory and hands
 * the path back to the caller. The target path is saved in the instance state, so a screen that is
 * recreated while the camera is open keeps the same file. Such a screen does not launch the camera
 * a second time.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.utils.CommonUtils;

import java.io.File;

/**
 * 录制视频：交给系统相机录到视频缓存目录，成功时以RESULT_OK返回path（视频文件路径）
 */
public class RecorderVideoActivity extends android.app.Activity {
	private static final int RECORD = 1;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored path means the camera was already launched before recreation, so it is not
		// started again.
		path = savedInstanceState == null ? null : savedInstanceState.getString("path");
		if (path == null) {
			// The cache directory must exist before the camera is given a file in it.
			CommonUtils.creatFileDirs();
			// The current-millis name keeps each recording distinct, giving a file named
			// <millis>.mp4.
			path = ConstantParam.VIDEO_CACHE_DIR + System.currentTimeMillis() + ".mp4";
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// FileProvider turns the file into a content URI the camera app may write to; the
			// authority is the package name plus .fileprovider and must match the declared
			// provider.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
			startActivityForResult(intent, RECORD);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file check guards against a RESULT_OK with nothing written; in that case no result
		// is set and the caller sees the default RESULT_CANCELED.
		if (resultCode == RESULT_OK && new File(path).exists()) {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		}
		// Finishes on every outcome, so cancelling the camera also closes this screen.
		finish();
	}
}
