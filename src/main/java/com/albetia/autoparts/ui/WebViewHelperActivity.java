/*
 * Shows a help or customer-service page in a WebView, taking the title and URL from the launching
 * Intent. When helper_id is "6" the URL comes from the customer-tel request; when no url extra is
 * given it is fetched by helper_id. In both cases the worker thread stores the URL in path and
 * posts GET_HEPTER with the response code to processHandlerMsg. The page fades in once loading
 * finishes, and a script then routes image taps to JavascriptInterface.openImage. The chao counter
 * is shared by the WebViewClient and both back handlers and decides whether Back steps back in
 * page history or closes the screen.
 */
package com.albetia.autoparts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.CommentGrallyModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页webview
 *
 */
public class WebViewHelperActivity extends HHBaseWebActivity {
	private WebView webView;
	/**
	 * Counts link navigations made after the first page finished, and each Back that goes back
	 * subtracts one. Example: the first page loads and the user taps two links, so chao is 2; two
	 * Backs go back and a third finishes the activity.
	 */
	private int chao = 0;
	/**
	 * Stays true until the first onPageFinished, so redirects during the initial load are not
	 * counted in chao.
	 */
	private boolean diyi = true;
	private String path;
	private static final int GET_HEPTER=0;
	@Override
	public boolean initOnCreate() {
		setPageTitle(getIntent().getStringExtra("title"));
		path=getIntent().getStringExtra("url");
		// 6  客服
		if ("6".equals(getIntent().getStringExtra("helper_id"))) {
			getPhone();
		}else {
			// With a url extra the page can load directly, so the state is marked successful
			// without a network call.
			if (TextUtils.isEmpty(path)) {
				getHelperPath();
			}else{
				changeLoadState(HHLoadState.SUCCESS);
			}
		}
			
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_web_view_helper, null);
		webView = (WebView) getViewByID(view, R.id.wv_helper);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
		// The fade runs from transparent to opaque over 800 ms, and fill-after keeps the page
		// opaque once it ends.
		final AlphaAnimation animation=new AlphaAnimation(0f, 1.0f);
		animation.setDuration(800);
		animation.setFillAfter(true);
		// The name imagelistner must match window.imagelistner in the script injected by
		// addImageClickListner.
		webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		// setMixedContentMode exists only from API 21, hence the version check; it lets an HTTPS
		// page load HTTP resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(path);
		// Kept hidden until onPageFinished, so the page appears only through the fade-in.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			    changeLoadState(HHLoadState.SUCCESS);
			    webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
				// Image handlers are attached after every finished load, since each new page has
				// fresh img elements.
				addImageClickListner();
				diyi=false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this WebView and returning true keeps links inside the app
				// instead of handing them to another app.
				webView.loadUrl(url);
				if (diyi==false) {
					chao=chao+1;
				}
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		TextView backText = manager.getBackTextView();
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back only while chao records a counted navigation; otherwise the screen
				// closes.
				if (chao>0&&webView.canGoBack()) {
					webView.goBack();
					chao=chao-1;
				}else{
					finish();
				}
			}
		});
	}

	@Override
	public void onPageLoad() {
	}
	
	@Override
	protected void onPause() {
		if(webView != null){
			webView.reload();
		}
		super.onPause();
		if(Build.VERSION.SDK_INT >= 11){
			if(webView != null){
				webView.onPause();
			}
		}
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	// Same rule as the top-bar back button, and the Back key is consumed in both branches.
	    	if (chao>0&&webView.canGoBack()) {
				webView.goBack();
				chao=chao-1;
			}else{
				finish();
			}
	        return true;  
	    }  
	    return  super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * 客服获取
	 */
	private void getPhone() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The response code goes in arg1, and only code 100 sets path, read from
				// result.set_content.
				String json = LydDataManager.customertel("2");
				final int code = JsonParse.getResponceCode(json);
				Message msg=getNewHandlerMessage();
				msg.arg1=code;
				if (code==100) {
					path=JsonParse.getResult(json, "result", "set_content");
				}
				msg.what=GET_HEPTER;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * 获取详情
	 */
	private void getHelperPath() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = LydDataManager.getUserHelperUrl(getIntent().getStringExtra("helper_id"));
				final int code = JsonParse.getResponceCode(json);
				if (code == 100) {
					// Only code 100 replaces path with result.detail_url; on other codes path
					// keeps the Intent's value.
					path=JsonParse.getResult(json, "result", "detail_url");
				}
				Message msg=getNewHandlerMessage();
				msg.arg1=code;
				msg.what=GET_HEPTER;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	//js通信接口
	public class JavascriptInterface {

	    private Context context;

	    public JavascriptInterface(Context context) {
	        this.context = context;
	    }

	    @android.webkit.JavascriptInterface
	    public void openImage(String img) {
	        // Wraps the single tapped image URL in a one-item list and opens the viewer at index
	        // 0.
	        List<CommentGrallyModel> list=new ArrayList<CommentGrallyModel>();
	        CommentGrallyModel model=new CommentGrallyModel();
	        model.setSource_img(img);
	        list.add(model);
	        CommonUtils.LookBigImg(context, list, 0);
	    }
	}
	/**
	 * 图片点击的回调接口
	 */
	private void addImageClickListner(){
		// Sets an onclick on each img present when the script runs, so images the page adds later
		// get no handler.
		webView.loadUrl("javascript:(function(){"+                
				"var objs = document.getElementsByTagName(\"img\"); "+
				" for(var i=0;i<objs.length;i++)  "
				+ "{"
				+ "    objs[i].onclick=function()  "
				+ "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  "
				+ "}"
				+ "})()");
	}

	@Override
	public void processHandlerMsg(Message msg) {

		switch (msg.what) {
		case GET_HEPTER:
			// Code -1 and every other code except 100 both show the failed state.
			switch (msg.arg1) {
			case  100:
				changeLoadState(HHLoadState.SUCCESS);
				changeLoadState(HHLoadState.LOADING);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
		}
		}
	}
}
