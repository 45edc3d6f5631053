/*
 * Image pager on HHImageBrowerActivity that titles each page as "position of count" and adds a
 * save button to the top bar. Saving downloads the image on the visible page on a background
 * thread to ConstantParam.IMAGE_SAVE_CACHE under a time-based .jpg name. It then asks the media
 * scanner to index the file and reports success or failure through the handler. onPageSelected
 * keeps showPosition in step with the pager, so saving picks the image being shown.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;
import com.huilian365.autoparts.R;

import java.util.List;

public class ImageBrowerActivity extends HHImageBrowerActivity
		implements
			ViewPager.OnPageChangeListener {
	/**
	 * Intent key for the total image count used in every title.
	 */
	public static final String FLAG_IMAGE_LENGTH = "flag_image_length";

	private int length = 0;

	private int showPosition = 0;

	/**
	 * Values of msg.what sent from downImage for a finished or failed save.
	 */
	private final int DOWN_LOAD_SU = 2;

	private final int DOWN_LOAD_FA = 3;

	@Override
	public void onActionItemClicked(int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initValues() {
		// Count defaults to 1 and position to 0 when the extras are missing. The position is
		// zero-based, so position 0 of 5 formats the title with "1" and "5".
		length = getIntent().getIntExtra(FLAG_IMAGE_LENGTH, 1);
		int posi = getIntent().getIntExtra("flag_image_position", 0);
		showPosition = posi;
		String title = String.format(getString(R.string.selection_img), ""
				+ (posi + 1), "" + length);
		setPageTitle(title);
		super.initValues();
		HHDefaultTopViewManager defaultManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		TextView textView = defaultManager.getMoreTextView();
		textView.setText(R.string.save);
		int pad = HHDensityUtils.dip2px(getPageContext(), 8);
		// The left padding is twice the other sides, for example 16 dp against 8 dp.
		textView.setPadding(pad * 2, pad, pad, pad);
		textView.setTextColor(getResources().getColor(com.albetia.hhbaseutils.R.color.white));
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens before the URLs are checked, so the empty case must dismiss it.
				HHTipUtils
						.getInstance()
						.showProgressDialog(getPageContext(),
								R.string.downloading, false);
				String smaillpath = ((HHSmallBigImageImp) getImageList().get(
						showPosition)).getDefaultImage();
				String bigImage = ((HHSmallBigImageImp) getImageList().get(
						showPosition)).getBigImage();
				if (TextUtils.isEmpty(smaillpath) && TextUtils.isEmpty(bigImage)) {
					HHTipUtils.getInstance().dismissProgressDialog();
					return;
				}
				// The big image is preferred. If it is empty, the default image path is used
				// instead.
				String downPath = TextUtils.isEmpty(bigImage) ? smaillpath:bigImage;
				downImage(downPath);
			}
		});
	}

	@Override
	protected List<HHFabActionModel> getActionTextsAndImages() {

		return null;
	}

	private void downImage(final String downPath) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.downloading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The current time in milliseconds makes the file name, so each save writes a new
				// file.
				String uname = System.currentTimeMillis() + ".jpg";
				CommonUtils.creatFileDirs();
				String savepath = ConstantParam.IMAGE_SAVE_CACHE + uname;
				boolean downresult = HHDownLoadHelper.download(downPath,
						savepath);
				Message msg = getNewHandlerMessage();
				// The text with the saved path is built in both cases but shown only on success.
				String msgtext = getString(R.string.down_finish_save_to)
						+ savepath;
				if (downresult) {
					msg.what = DOWN_LOAD_SU;
					// 保存图片到图库
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.parse("file://" + savepath)));
				} else {
					msg.what = DOWN_LOAD_FA;
				}
				msg.obj = msgtext;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		getViewPager().setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Tracks the visible page so the save button downloads it and the title shows it
		// one-based.
		showPosition = arg0;
		String title = String.format(getString(R.string.selection_img), ""
				+ (arg0 + 1), "" + length);
		setPageTitle(title);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every message closes the download dialog, then only the two download results show a
		// toast.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case DOWN_LOAD_SU :
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj + "");
				break;
			case DOWN_LOAD_FA :
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.down_image_failed);
				break;
		}
	}

}
