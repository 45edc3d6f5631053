/*
 * Inflates the shared top bar layout, styles it from the static HHUiTopManager.mTopViewInfo, and
 * appends it to the given top layout. The public constructor also makes the back button finish the
 * activity. The protected constructor leaves back without a listener for the fragment subclass.
 * The getters expose the bar's views so pages can set text and clicks.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;

/**
 * Activity默认的标题栏：左边返回，中间标题，右边更多
 * <p>
 * 样式取自HHUiTopManager.mTopViewInfo；返回默认关闭页面，标题栏的其它点击由页面自己设置。
 */
public class HHDefaultTopViewManager implements HHTopViewManagerImp {
	private TextView mBackTextView;
	private TextView mTitleTextView;
	private TextView mMoreTextView;
	private LinearLayout mMoreLayout;
	private View mTopLineView;

	public HHDefaultTopViewManager(final Activity activity, LinearLayout topLayout) {
		// The cast selects the Context constructor, which builds the bar before the back listener
		// is attached.
		this((Context) activity, topLayout);
		setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * 创建标题栏并加到topLayout中，返回按钮没有点击事件
	 */
	protected HHDefaultTopViewManager(Context context, LinearLayout topLayout) {
		View view = View.inflate(context, R.layout.hh_include_top, null);
		mBackTextView = (TextView) view.findViewById(R.id.hh_tv_top_back);
		mTitleTextView = (TextView) view.findViewById(R.id.hh_tv_top_title);
		mMoreTextView = (TextView) view.findViewById(R.id.hh_tv_top_more);
		mMoreLayout = (LinearLayout) view.findViewById(R.id.hh_ll_top_more);
		mTopLineView = view.findViewById(R.id.hh_v_top_line);

		// Read at construction, so style changes affect only bars created afterwards.
		HHTopViewInfo info = HHUiTopManager.mTopViewInfo;
		// A color of 0 keeps the background defined in the layout.
		if (info.topBackgroundColor != 0) {
			view.findViewById(R.id.hh_ll_top).setBackgroundColor(info.topBackgroundColor);
		}
		// titleSize is interpreted in sp.
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.titleSize);
		mTitleTextView.setTextColor(info.titleTextColor);
		mBackTextView.setTextColor(info.titleTextColor);
		mMoreTextView.setTextColor(info.titleTextColor);
		// Back icon on the left; 0 for the other three sides means no drawable there.
		mBackTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
		setTopLineHeight(info.topLineHeight);
		topLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public TextView getBackTextView() {
		return mBackTextView;
	}

	@Override
	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public TextView getMoreTextView() {
		return mMoreTextView;
	}

	public LinearLayout getMoreLayout() {
		return mMoreLayout;
	}

	/**
	 * 替换返回按钮的点击事件
	 */
	public void setOnBackClickListener(View.OnClickListener listener) {
		mBackTextView.setOnClickListener(listener);
	}

	/**
	 * 设置标题栏下方分割线的高度
	 * 
	 * @param height
	 *            px，0隐藏分割线
	 */
	public void setTopLineHeight(int height) {
		// Height is in px, and requestLayout below is needed for the new height to apply.
		mTopLineView.getLayoutParams().height = height;
		mTopLineView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mTopLineView.requestLayout();
	}
}
