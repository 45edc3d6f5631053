/*
 * Adds load states to the base fragment through one HHLoadViewManager. initPage builds nothing
 * itself; content is built inside changeLoadState once per view, on the first SUCCESS. State
 * changes after that only reach the manager.
 */
package com.albetia.hhbaseutils.frag;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的Fragment基类
 * <p>
 * 视图创建时先调用initOnCreate，返回false时进入LOADING并调用onPageLoad；页面内容（initView、initValues、
 * initListeners）在第一次SUCCESS时才创建，之后的SUCCESS只切换显示。
 */
public abstract class HHBaseDataFragment extends HHBaseFragment implements HHLoadViewImp {
	private HHLoadViewManager mLoadViewManager = new HHLoadViewManager(this, this);
	/** 当前视图中的页面内容是否已经创建 */
	private boolean mIsInitView = false;

	@Override
	void initPage() {
		// Reset on every view creation, so a recreated view gets its content built again on its
		// first SUCCESS.
		mIsInitView = false;
		if (!initOnCreate()) {
			changeLoadState(HHLoadState.LOADING);
		}
	}

	@Override
	public void changeLoadState(HHLoadState state) {
		mLoadViewManager.changeLoadState(state);
		// 先切换状态，initValues中再切换的状态不会被覆盖
		if (state == HHLoadState.SUCCESS && !mIsInitView) {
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
