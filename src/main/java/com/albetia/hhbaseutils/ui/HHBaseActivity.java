/*
 * Base activity that inflates a fixed layout of top bar, content container and bottom bar, then
 * builds the page through overridable hooks. The page Handler is bound to the main looper, so
 * worker threads that call sendHandlerMessage have their messages run in processHandlerMsg on the
 * UI thread.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.manager.HHUiTopManager;

/**
 * Activity基类
 * <p>
 * 页面由顶部标题栏、内容容器和底部布局组成。onCreate中依次调用initView（内容加到容器中）、initValues、initListeners；
 * 子线程通过sendHandlerMessage发送的消息在主线程中交给processHandlerMsg处理。
 */
public abstract class HHBaseActivity extends HHActivity {
	private LinearLayout mTopLayout;
	private FrameLayout mContainerLayout;
	private LinearLayout mBottomLayout;
	private HHUiTopManager mTopManager;

	/**
	 * The Handler is created with the main looper at construction, so its messages run on the UI
	 * thread whichever thread sends them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set before the lookups below, or findViewById returns null.
		setContentView(R.layout.hh_activity_base);
		mTopLayout = (LinearLayout) findViewById(R.id.hh_ll_base_top);
		mContainerLayout = (FrameLayout) findViewById(R.id.hh_fl_base_container);
		mBottomLayout = (LinearLayout) findViewById(R.id.hh_ll_base_bottom);
		// The title manager is built before initPage, so setPageTitle already works inside
		// initView and initValues.
		mTopManager = new HHUiTopManager(new HHDefaultTopViewManager(this, mTopLayout));
		// This is the hook that subclasses override. HHBaseDataActivity replaces it to defer page
		// content until data has loaded.
		initPage();
	}

	/**
	 * 初始化页面内容，HHBaseDataActivity改为先加载数据
	 */
	protected void initPage() {
		addPageView();
		initValues();
		initListeners();
	}

	/**
	 * 把initView返回的内容加到容器的最底层，加载界面等始终在它上面
	 */
	void addPageView() {
		View view = initView();
		if (view != null) {
			// Inserting at index 0 keeps overlays added earlier, such as the load view, drawn
			// above the content.
			mContainerLayout.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 初始化页面内容
	 * 
	 * @return 页面内容
	 */
	public abstract View initView();

	/**
	 * 初始化数据，在initView之后调用
	 */
	public abstract void initValues();

	/**
	 * 设置监听，在initValues之后调用
	 */
	public abstract void initListeners();

	/**
	 * 在主线程中处理通过页面Handler发送的消息
	 */
	public abstract void processHandlerMsg(Message msg);

	public Context getPageContext() {
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View parent, int id) {
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment, not here.
		return (T) parent.findViewById(id);
	}

	public void setPageTitle(int resId) {
		setPageTitle(getString(resId));
	}

	public void setPageTitle(String title) {
		// The title is set on the TextView of the current top-bar manager.
		mTopManager.getAvalibleManager().getTitleTextView().setText(title);
	}

	public HHUiTopManager getTopManager() {
		return mTopManager;
	}

	/**
	 * 标题栏所在的布局，removeAllViews可以隐藏标题栏
	 */
	public LinearLayout getBaseTopLayout() {
		return mTopLayout;
	}

	/**
	 * 内容容器，加载界面也显示在其中
	 */
	public FrameLayout getBaseContainerLayout() {
		return mContainerLayout;
	}

	/**
	 * 内容下方的底部布局，默认为空
	 */
	public LinearLayout getBaseBottomLayout() {
		return mBottomLayout;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public Message getNewHandlerMessage() {
		// The Message comes from the global pool and already targets this page's Handler.
		return mHandler.obtainMessage();
	}

	public void sendHandlerMessage(Message msg) {
		mHandler.sendMessage(msg);
	}

	public void sendHandlerMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}
}
