/*
 * Data activity that starts HHSelectPhotoActivity for a result and passes the chosen image paths
 * to the subclass callback.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 可以从相册选择图片或拍照的页面
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
	/** 选择图片的请求码，避开子类使用的请求码 */
	private static final int REQUEST_SELECT_IMAGE = 0x4801;

	/**
	 * 打开选择图片页面，可以从相册选择或者拍照，选择完成后调用onImageSelectFinish
	 * 
	 * @param maxCount 最多选择的张数
	 */
	protected void getImage(int maxCount) {
		Intent intent = new Intent(getPageContext(), HHSelectPhotoActivity.class);
		intent.putExtra(HHSelectPhotoActivity.FLAG_SELECT_COUNT, maxCount);
		// The request code is fixed, so onActivityResult can separate this result from the
		// subclass's own requests.
		startActivityForResult(intent, REQUEST_SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled picker returns a result code other than RESULT_OK and may return null data,
		// so both cases are ignored.
		if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> imagePaths = data.getStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT);
			// Empty or missing lists are dropped, so onImageSelectFinish always receives at least
			// one path.
			if (imagePaths != null && imagePaths.size() > 0) {
				onImageSelectFinish(imagePaths);
			}
		}
	}

	/**
	 * 图片选择完成
	 * 
	 * @param imagePaths 选择的图片的路径
	 */
	protected abstract void onImageSelectFinish(ArrayList<String> imagePaths);
}
