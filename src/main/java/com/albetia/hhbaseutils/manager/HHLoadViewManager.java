/*
 * Manages a status overlay for a page's content container, inflated once and reused, that shows
 * the loading, no-data or failed state and is hidden on success. The page is either an activity or
 * a fragment, and it supplies the context and the container each time the overlay is shown.
 * Entering LOADING calls the HHLoadViewImp's onPageLoad, and tapping the overlay while FAILED
 * calls its changeLoadState with LOADING. The image and text for each state come first from this
 * page's map, then from the static app-wide map, then from built-in defaults.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面加载状态的管理
 * <p>
 * 加载中、无数据和失败时在页面内容容器的最上层显示加载界面，成功时隐藏它。进入LOADING时调用页面的onPageLoad，
 * 点击失败界面重新进入LOADING；无数据界面点击无效。
 */
public class HHLoadViewManager {
	/**
	 * 整个应用的加载界面设置（HHApplication.getLoadViewInfo），为null或没有某个状态时使用默认值
	 */
	public static Map<HHLoadState, HHLoadViewInfo> mAppLoadViewInfo;

	/**
	 * Each constructor sets exactly one of these two fields; showLoadView uses the activity
	 * whenever it is non-null and the fragment otherwise.
	 */
	private HHBaseActivity mActivity;
	private HHBaseFragment mFragment;
	private HHLoadViewImp mLoadViewImp;
	/** 页面通过setLoaddingViewInfo设置的图片和文字 */
	private Map<HHLoadState, HHLoadViewInfo> mLoadViewInfo = new HashMap<HHLoadState, HHLoadViewInfo>();
	/**
	 * This is the last state passed to changeLoadState. The click listener reads it, so a tap only
	 * retries while the state is FAILED.
	 */
	private HHLoadState mLoadState;

	/**
	 * The overlay is created lazily on the first non-success state and stays null until then, so a
	 * SUCCESS before any other state hides nothing.
	 */
	private View mLoadView;
	private View mProgressBar;
	private ImageView mImageView;
	private TextView mTextView;

	public HHLoadViewManager(HHBaseActivity activity, HHLoadViewImp loadViewImp) {
		mActivity = activity;
		mLoadViewImp = loadViewImp;
	}

	/**
	 * Fragment的内容容器在onCreateView中才创建，所以在显示时才获取
	 */
	public HHLoadViewManager(HHBaseFragment fragment, HHLoadViewImp loadViewImp) {
		mFragment = fragment;
		mLoadViewImp = loadViewImp;
	}

	/**
	 * 设置某一状态显示的图片和文字，之后每次进入这个状态都使用它们
	 * 
	 * @param state
	 *            状态
	 * @param imageResId
	 *            图片
	 * @param text
	 *            文字
	 */
	public void setLoaddingViewInfo(HHLoadState state, int imageResId, String text) {
		mLoadViewInfo.put(state, new HHLoadViewInfo(imageResId, text));
	}

	/**
	 * 切换加载状态
	 * 
	 * @param state
	 *            LOADING时会调用onPageLoad加载数据
	 */
	public void changeLoadState(HHLoadState state) {
		// The state is recorded before the early return so that the overlay's click listener also
		// sees SUCCESS.
		mLoadState = state;
		if (state == HHLoadState.SUCCESS) {
			if (mLoadView != null) {
				mLoadView.setVisibility(View.GONE);
			}
			return;
		}
		// The overlay is shown before onPageLoad runs, so a page that switches to SUCCESS
		// synchronously inside onPageLoad still ends with the overlay hidden.
		showLoadView(state);
		if (state == HHLoadState.LOADING) {
			mLoadViewImp.onPageLoad();
		}
	}

	private void showLoadView(HHLoadState state) {
		Context context = mActivity != null ? mActivity.getPageContext() : mFragment.getPageContext();
		FrameLayout container = mActivity != null ? mActivity.getBaseContainerLayout()
				: mFragment.getBaseContainerLayout();
		if (mLoadView == null) {
			mLoadView = View.inflate(context, R.layout.hh_include_load, null);
			mProgressBar = mLoadView.findViewById(R.id.hh_pb_load);
			mImageView = (ImageView) mLoadView.findViewById(R.id.hh_img_load);
			mTextView = (TextView) mLoadView.findViewById(R.id.hh_tv_load);
			mLoadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoadState == HHLoadState.FAILED) {
						// This calls the page's changeLoadState rather than this manager's, so the
						// page's own handling runs before it calls back here.
						mLoadViewImp.changeLoadState(HHLoadState.LOADING);
					}
				}
			});
		}
		// Fragment重建视图后容器是新的，加载界面要移到新容器中
		if (mLoadView.getParent() != container) {
			// A View can have only one parent, and addView throws IllegalStateException if one is
			// already set, so the overlay is detached from any old container first.
			if (mLoadView.getParent() != null) {
				((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
			}
			container.addView(mLoadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// This keeps the overlay above content views, including any added after it at index 0.
		mLoadView.bringToFront();
		mLoadView.setVisibility(View.VISIBLE);

		HHLoadViewInfo info = getLoadViewInfo(context, state);
		mProgressBar.setVisibility(state == HHLoadState.LOADING ? View.VISIBLE : View.GONE);
		// An id of 0 means no image. The default LOADING info uses 0, so that state shows only the
		// spinner and the text.
		if (info.imageResId == 0) {
			mImageView.setVisibility(View.GONE);
		} else {
			mImageView.setImageResource(info.imageResId);
			mImageView.setVisibility(View.VISIBLE);
		}
		mTextView.setText(info.text);
	}

	/**
	 * 页面设置的优先，其次是整个应用的，最后是默认的
	 */
	private HHLoadViewInfo getLoadViewInfo(Context context, HHLoadState state) {
		// The NODATA lookup is an example: if the page never set it but the app map has it, the
		// app entry is returned; if neither has it, the default no-data image and text are built.
		HHLoadViewInfo info = mLoadViewInfo.get(state);
		if (info == null && mAppLoadViewInfo != null) {
			info = mAppLoadViewInfo.get(state);
		}
		if (info != null) {
			return info;
		}
		switch (state) {
		case LOADING:
			return new HHLoadViewInfo(0, context.getString(R.string.hh_loading));
		case NODATA:
			return new HHLoadViewInfo(R.drawable.hh_loadding_no_data, context.getString(R.string.hh_no_data));
		// The default case covers FAILED. SUCCESS never reaches this lookup because
		// changeLoadState returns before showing the overlay.
		default:
			return new HHLoadViewInfo(R.drawable.hh_loadding_no_data, context.getString(R.string.hh_net_error));
		}
	}
}
