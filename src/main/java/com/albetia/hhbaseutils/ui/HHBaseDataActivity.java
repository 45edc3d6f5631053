/*
 * Activity base that shows the load overlay and creates page content only after data arrives. The
 * subclass loads in onPageLoad and reports the result through changeLoadState.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的Activity基类
 * <p>
 * onCreate中先调用initOnCreate，返回false时进入LOADING并调用onPageLoad；页面内容（initView、initValues、
 * initListeners）在第一次SUCCESS时才创建，之后的SUCCESS只切换显示。
 */
public abstract class HHBaseDataActivity extends HHBaseActivity implements HHLoadViewImp {
	private HHLoadViewManager mLoadViewManager;
	/** 页面内容是否已经创建 */
	private boolean mIsInitView = false;

	@Override
	protected void initPage() {
		mLoadViewManager = new HHLoadViewManager(this, this);
		// Returning true skips the automatic LOADING state, so the subclass must call
		// changeLoadState itself, or the page content is never created.
		if (!initOnCreate()) {
			changeLoadState(HHLoadState.LOADING);
		}
	}

	@Override
	public void changeLoadState(HHLoadState state) {
		mLoadViewManager.changeLoadState(state);
		// 先切换状态，initValues中再切换的状态不会被覆盖
		if (state == HHLoadState.SUCCESS && !mIsInitView) {
			// The flag is set before the hooks run, so a SUCCESS issued from inside initValues
			// does not build the content a second time.
			mIsInitView = true;
			addPageView();
			initValues();
			initListeners();
		}
	}

	@Override
	public HHLoadViewManager getLoadViewManager() {
		return mLoadViewManager;
	}
}
