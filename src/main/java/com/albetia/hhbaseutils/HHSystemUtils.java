/*
 * Static helpers over Android system services: resource lookup by name, soft keyboard control,
 * starting an image crop activity, reading phone numbers from the contacts provider and checking
 * external storage. The methods share no state, and each takes the Context or Activity it needs.
 * Only the crop result arrives later, in the calling activity's onActivityResult with request code
 * 1002.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.albetia.hhbaseutils.model.HHSystemContactModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统相关的工具
 */
public class HHSystemUtils {

	/** 裁剪图片返回时的requestCode */
	private static final int REQUEST_CODE_CROP = 1002;

	/**
	 * 按名称和类型查找应用的资源ID，找不到时返回0
	 * 
	 * @param defType 资源类型，如"id"、"string"、"layout"、"style"
	 */
	public static int getResourceID(Context context, String name, String defType) {
		// getIdentifier returns 0 when no resource of that type and name exists, so callers must
		// check for 0 before using the ID.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	/**
	 * 切换软键盘：隐藏时显示，显示时隐藏
	 */
	public static void toogleKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps a shown keyboard up until it is hidden explicitly, instead of letting
		// it close when focus moves.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 隐藏view所在窗口的软键盘
	 */
	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view is used only for its window token, so any view attached to the same window
		// works.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 调用系统裁剪图片，结果写入savePath，以requestCode 1002返回页面
	 * 
	 * @param outputSize 输出图片的宽度，高度按比例计算
	 */
	public static void cropImage(Activity activity, Uri uri, String savePath, int aspectX, int aspectY, int outputSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Lets the crop activity read the source uri, which matters when that uri is a content uri
		// owned by this app.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputSize);
		// Height keeps the aspect ratio with integer division: outputSize 600 with aspect 4:3
		// gives 600 * 3 / 4 = 450. aspectX must therefore be nonzero.
		intent.putExtra("outputY", outputSize * aspectY / aspectX);
		intent.putExtra("scale", true);
		// The cropped image is written to the EXTRA_OUTPUT file below rather than returned as a
		// bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * 读取手机通讯录中的号码，每个号码一条；读取失败时返回空列表
	 */
	public static List<HHSystemContactModel> getSystemContactList(Context context) {
		List<HHSystemContactModel> list = new ArrayList<HHSystemContactModel>();
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, null);
		// query can return null, for example when the provider is unavailable, and the empty list
		// is returned in that case.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				// Columns are read by index in projection order: 0 is the display name and 1 is
				// the number. A contact with several numbers yields several entries with the same
				// name.
				list.add(new HHSystemContactModel(cursor.getString(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
