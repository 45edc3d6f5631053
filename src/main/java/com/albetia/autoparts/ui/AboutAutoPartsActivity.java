/*
 * Shows the About page, with links to rate the app in the market, check for a version update, open
 * the about-us web page and share the app. When the page loads, it is marked loaded and a
 * background fetch of the share content starts. The worker keeps a SystemShareModel only when the
 * response code is 100, and always posts a message whose handling clears the loading flag and
 * dismisses any progress dialog. A share tap is ignored during a fetch. With no model yet, it
 * shows a dialog and fetches again. Otherwise it builds an HHShareModel, opens the share window
 * and sets a flag that onResume uses to dismiss the dialog.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.SystemShareModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.version.VersionUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关于汇连页面
 *
 */
public class AboutAutoPartsActivity extends HHShareActivity implements View.OnClickListener
{

	/**
	 * Message code posted by the share-content worker and matched in processHandlerMsg.
	 */
	private static final int GET_SHARE_ADDRESS = 0;
	
	private TextView markTextView,updateTextView,versionInfoTextView,aboutUsTextView,shareTextView;
	
	private SystemShareModel model;
	
	/**
	 * loading is true from the start of a fetch until its message is handled. share marks an
	 * opened share window, so onResume clears the progress dialog once.
	 */
	private boolean loading = false,share = false;
	
	@Override
	public boolean initOnCreate()
	{
		setPageTitle(R.string.about_auto_parts);
		return false;
	}

	@Override
	public void onPageLoad()
	{
		// The page is marked loaded before the fetch, so its content shows even if the share fetch
		// fails.
		changeLoadState(HHLoadState.SUCCESS);
		getShareAddress();
	}

	@Override
	public View initView()
	{
		View view = View.inflate(getPageContext(), R.layout.activity_about_auto_parts, null);
		markTextView = getViewByID(view, R.id.tv_go_to_mark);
		updateTextView = getViewByID(view, R.id.tv_version_update);
		versionInfoTextView = getViewByID(view, R.id.tv_version_info);
		aboutUsTextView = getViewByID(view, R.id.tv_about_us);
		shareTextView = getViewByID(view, R.id.tv_share_software);
		return view;
	}
	
	/**
	 * 获取分享内容和地址
	 */
	private void getShareAddress() {
		// Set before the thread starts, so a share tap that arrives during the fetch is ignored in
		// onClick.
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = LydDataManager.getShareAddress();
				// Only code 100 sets model. Any other response leaves it unchanged, but the message
				// is posted either way so that the fetch ends.
				if (JsonParse.getResponceCode(str) == 100) {
					// Read later by onClick. A failed response leaves an earlier model, or null,
					// in place.
					model = HHModelUtils.getModel("code", "result", SystemShareModel.class, str, true);
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_SHARE_ADDRESS;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initValues()
	{
		HHActivityUtils.getInstance().addActivity(this);
		versionInfoTextView.setText(VersionUtils.getInstence().getVersionName(getPageContext()));
	}
	
	@Override
	public void initListeners()
	{
		markTextView.setOnClickListener(this);
		updateTextView.setOnClickListener(this);
		aboutUsTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag is reset, so the dialog is dismissed only on the first resume after opening the
		// share window.
		if (share) {
			share = false;
			HHTipUtils.getInstance().dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.tv_go_to_mark://去市场评价
			try {
				// If no app handles the market URI, startActivity throws and the catch below shows
				// a toast instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (Exception e) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.to_market_mark);
				e.printStackTrace();
			}
			break;
		case R.id.tv_version_update://版本更新
			VersionUtils.getInstence().updateNewVersion(getPageContext(), true);
			break;
		case R.id.tv_about_us://关于我们
			Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			//傳遞一个标题
			intent.putExtra("title", getString(R.string.about_us));
			intent.putExtra("helper_id", "2");
			startActivity(intent);
			break;
		case R.id.tv_share_software://软件分享
			if (!loading) {
				// A null model means no fetch has yet returned code 100. The dialog shown here is
				// dismissed by processHandlerMsg when the retry ends, whether it succeeds or
				// fails.
				if (model == null) {
					HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
					getShareAddress();
				} else {
					share = true;
					HHShareModel sm = new HHShareModel();
					sm.setTitle(model.getShare_title());
					sm.setDescription(model.getShare_content());
					Bitmap thumpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
					// The thumbnail is optional. If the resource fails to decode, the share model
					// goes without one.
					if (thumpBitmap != null) sm.setThumpBitmap(thumpBitmap);
					sm.setLinkUrl(model.getShare_address());
					HashMap<Integer, HHShareItemInfo> map = new HashMap<Integer, HHShareItemInfo>();
					map = CommonUtils.getShareItemInfo();
					showShareWindow(sm, map, null, false);
				}
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs for every message, so the dialog and the loading flag are cleared on every path.
		HHTipUtils.getInstance().dismissProgressDialog();
		loading = false;
		switch (msg.what) {
		case GET_SHARE_ADDRESS:
			changeLoadState(HHLoadState.SUCCESS);
			break;
		}
	}

	@Override
	protected void onShareFinishListener(int type, int code) {
		HHTipUtils.getInstance().dismissProgressDialog();
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		
	}
	
	
}
