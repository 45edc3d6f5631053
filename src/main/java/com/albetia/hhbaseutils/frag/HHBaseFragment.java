/*
 * Base for fragments that share one layout, made of a top bar area and a content container.
 * onCreateView inflates that layout, installs the fragment top bar, then calls initPage, which
 * package subclasses override to delay building content. addPageView places the subclass view
 * beneath any overlays in the container. A main-looper Handler lets worker threads hand Messages
 * back to processHandlerMsg.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;

/**
 * Fragment基类
 * <p>
 * onCreateView中创建顶部标题栏（返回按钮隐藏）和内容容器，再依次调用initView（内容加到容器中）、initValues、
 * initListeners；视图每次重建都会重新调用。子线程发送的消息在主线程中交给processHandlerMsg处理。
 */
public abstract class HHBaseFragment extends Fragment {
	private Context mContext;
	private LinearLayout mTopLayout;
	private FrameLayout mContainerLayout;
	private HHFragDefaulTopManager mTopManager;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread. The
	 * handler lives with the fragment, not the view, so a message can arrive while no view exists.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 子线程中也会用到，所以保存下来，不随视图变化
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.hh_activity_base, container, false);
		mTopLayout = (LinearLayout) view.findViewById(R.id.hh_ll_base_top);
		mContainerLayout = (FrameLayout) view.findViewById(R.id.hh_fl_base_container);
		// The top bar is created before initPage, so subclasses can already set the title in
		// initView or initValues.
		mTopManager = new HHFragDefaulTopManager(getPageContext(), mTopLayout);
		initPage();
		return view;
	}

	/**
	 * 初始化页面内容，HHBaseDataFragment改为先加载数据
	 */
	void initPage() {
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
			// Index 0 puts the content first in the FrameLayout, so children added later draw
			// above it.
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
		return mContext;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View parent, int id) {
		// The cast follows the caller's target type. A mismatch fails with ClassCastException at
		// the call site.
		return (T) parent.findViewById(id);
	}

	public void setPageTitle(int resId) {
		// Uses the Context saved in onAttach, so it only works after the fragment is attached.
		setPageTitle(mContext.getString(resId));
	}

	public void setPageTitle(String title) {
		// Requires onCreateView to have run, since the top manager is created there.
		mTopManager.getTitleTextView().setText(title);
	}

	/**
	 * 获取当前的标题栏，默认是HHFragDefaulTopManager
	 */
	public HHTopViewManagerImp getAvalibleTopManager() {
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

	public Handler getHandler() {
		return mHandler;
	}

	public void sendHandlerMessage(Message msg) {
		// Safe to call from any thread; the message is handled by processHandlerMsg on the main
		// thread.
		mHandler.sendMessage(msg);
	}

	public void sendHandlerMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}
}
