/*
 * Shows a bottom popup of share targets and, when one is tapped, sends the share model's title,
 * description and link to another app as a plain-text ACTION_SEND intent. showShareWindow builds
 * one equal-width cell per target, with the `items` map sorted by order and any `otherItems`
 * appended after them. Tapping a cell dismisses the popup and calls share. share builds the intent
 * and limits it to a package when the target type has one. It then checks that some app can take
 * the intent and reports SHARE_SUCCESS or SHARE_FAILED through onShareFinishListener.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 可以分享的页面：底部弹出分享面板，把标题、描述和链接交给所选平台的应用分享
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
	/** 分享成功（已交给分享平台的应用） */
	public static final int SHARE_SUCCESS = 0;
	/** 分享失败（没有安装分享平台的应用） */
	public static final int SHARE_FAILED = 1;
	/** 各分享平台应用的包名，下标是HHShareItemInfo的type */
	private static final String[] SHARE_PACKAGES = { "com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq",
			"com.sina.weibo" };

	/**
	 * 显示分享面板
	 * 
	 * @param model 分享的内容
	 * @param items 分享平台，按HHShareItemInfo的顺序排列
	 * @param otherItems 其他分享平台，排在items后面，可以为null
	 * @param flag 保留参数
	 */
	protected void showShareWindow(final HHShareModel model, HashMap<Integer, HHShareItemInfo> items,
			HashMap<Integer, HHShareItemInfo> otherItems, boolean flag) {
		// Inflated with no parent, so the popup's own width and height arguments decide its size.
		View view = View.inflate(getPageContext(), R.layout.hh_window_share, null);
		LinearLayout itemLayout = getViewByID(view, R.id.hh_ll_share_items);
		// The final true makes the popup focusable, so it takes key events such as back while
		// shown.
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Only `items` is sorted, by ascending getOrder (for example orders 3, 1, 2 give 1, 2, 3);
		// `otherItems` entries follow in the map's unspecified iteration order.
		List<HHShareItemInfo> list = new ArrayList<HHShareItemInfo>(items.values());
		Collections.sort(list, new Comparator<HHShareItemInfo>() {
			@Override
			public int compare(HHShareItemInfo a, HHShareItemInfo b) {
				return a.getOrder() - b.getOrder();
			}
		});
		if (otherItems != null) {
			list.addAll(otherItems.values());
		}
		// 10dp in pixels, used as the vertical padding of each cell; half of it separates the icon
		// from the title.
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		for (final HHShareItemInfo info : list) {
			TextView textView = new TextView(getPageContext());
			textView.setText(info.getTitleID());
			textView.setCompoundDrawablesWithIntrinsicBounds(0, info.getImageID(), 0, 0);
			textView.setCompoundDrawablePadding(padding / 2);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, padding, 0, padding);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before sharing so it is gone by the time the target
					// app opens.
					window.dismiss();
					share(model, info);
				}
			});
			// Zero width with weight 1 splits the row width equally, so four targets each get a
			// quarter.
			itemLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		getViewByID(view, R.id.hh_tv_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Besides the white fill, a non-null background lets touches outside the popup dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setAnimationStyle(R.style.hh_window_share_anim);
		// Anchored to the activity's decor view so the panel sits at the bottom of the whole
		// screen.
		window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void share(HHShareModel model, HHShareItemInfo info) {
		// Empty or null parts are skipped and the rest are joined with newlines; title "T", empty
		// description and link "L" give "T\nL".
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { model.getTitle(), model.getDescription(), model.getLinkUrl() }) {
			if (!TextUtils.isEmpty(part)) {
				text.append(text.length() == 0 ? "" : "\n").append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject is always the title, even when the text omits it because it is empty.
		intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		// Types outside the table leave the intent without a package, so any app that accepts
		// text/plain may resolve it.
		if (info.getType() >= 0 && info.getType() < SHARE_PACKAGES.length) {
			intent.setPackage(SHARE_PACKAGES[info.getType()]);
		}
		// Null means no installed app handles the intent; with a package set, that app is missing,
		// so the user is told which target failed.
		if (intent.resolveActivity(getPackageManager()) == null) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.hh_share_not_install, getString(info.getTitleID())));
			onShareFinishListener(info.getType(), SHARE_FAILED);
		} else {
			startActivity(intent);
			// Success is reported as soon as the other app is started, not when its sharing
			// finishes.
			onShareFinishListener(info.getType(), SHARE_SUCCESS);
		}
	}

	/**
	 * No handler messages are used by this page.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 分享结束
	 * 
	 * @param shareType 分享平台，HHShareItemInfo的type
	 * @param resultCode SHARE_SUCCESS或SHARE_FAILED
	 */
	protected abstract void onShareFinishListener(int shareType, int resultCode);
}
