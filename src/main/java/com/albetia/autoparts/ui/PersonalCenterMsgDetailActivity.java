/*
 * Shows one system message: onPageLoad starts a worker thread that fetches the message for the
 * intent's "system_id" and the current user id, parses it into model and posts the response code
 * to the handler. processHandlerMsg turns that code into a load state. initValues puts the title
 * in place and loads the message's URL into a WebView, which stays hidden until the page finishes
 * and then fades in.
 */
package com.albetia.autoparts.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.MsgModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 消息详情页
 * 
 */
public class PersonalCenterMsgDetailActivity extends HHBaseDataActivity {

	/**
	 * Handler message id for the detail request; carried in msg.what.
	 */
	private static final int GET_DETAILS = 0;
	private TextView titleTextView;
	/**
	 * Written by the worker thread in getDetails and read in initValues.
	 */
	private MsgModel model;
	private WebView webview;

	@Override
	public void onPageLoad() {
		getDetails();
	}

	/**
	 * 获得详情信息
	 */
	private void getDetails() {
		final String systemId = getIntent().getStringExtra("system_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserId(getPageContext());
				String json = LydDataManager.getSystemInfo(systemId, userId);
				// The parsed model is assigned before the response code is posted, so the handler
				// side sees it once the message arrives.
				model = HHModelUtils.getModel("code", "result",
						MsgModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DETAILS;
				// The raw response code travels in arg1; processHandlerMsg maps 100 to success and
				// -1 to failure.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sml_msg_list);
		// Returns false from this setup hook and only sets the page title.
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_personal_center_msg_detail, null);
		webview = getViewByID(view, R.id.webview_msg_detail);
		titleTextView = getViewByID(view, R.id.tv_system_msg_title);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
		// Dereferences model, so this must run only after the worker in getDetails has assigned
		// it.
		titleTextView.setText(model.getTitle());
		// Fades from alpha 0 to 1 over 800 ms. setFillAfter keeps the final opaque state once the
		// animation ends.
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);
		animation.setFillAfter(true);
		// setMixedContentMode only exists from API 21 (Lollipop) onward, so the call is guarded.
		if (Build.VERSION.SDK_INT >= 21) {
			WebSettings webSettings = webview.getSettings();
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(model.getSystem_url());
		// Kept invisible while loading so the fade-in in onPageFinished is the first thing shown.
		webview.setVisibility(View.INVISIBLE);
		webview.setWebViewClient(new WebViewClient());
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView. Returning true means the app
				// handles the link itself rather than passing it on.
				webview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Success is set again here, after the handler's result, once the page content is
				// actually ready.
				changeLoadState(HHLoadState.SUCCESS);
				webview.setVisibility(View.VISIBLE);
				webview.setAnimation(animation);
				animation.start();
			}
		});
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DETAILS:
			switch (msg.arg1) {
			// A code of -1 is treated as a request failure; any code other than -1 or 100 is shown
			// as no data.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}
}
