/*
 * Turns emotion names inside a string into inline images on a TextView. emotions holds drawable
 * ids per page, and emotionNames holds the string-array resource of names for the same page. The
 * two are matched by index, so name i of page p uses emotions[p][i].
 */
package com.albetia.autoparts.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.huilian365.autoparts.R;

/**
 * 表情：emotions[页][序号]是表情图片，emotionNames[页]是同一页表情名字的字符串数组（如"[微笑]"）
 */
public class EmotionUtils {

	public static int[][] emotions = { { R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face,
			R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face,
			R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face,
			R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face,
			R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face, R.drawable.emotion_face,
			R.drawable.emotion_face } };

	public static int[] emotionNames = { R.array.emotion_names };

	/**
	 * 把文字中的表情名字显示成表情图片
	 * 
	 * @param small
	 *            true时表情与文字同高，否则为20dp
	 */
	public static void replaceEmotion(TextView tv, String text, boolean small) {
		if (text == null) {
			tv.setText(null);
			return;
		}
		Context context = tv.getContext();
		SpannableString span = new SpannableString(text);
		// small uses the TextView's text size in pixels; otherwise 20dp is converted to pixels for
		// the current density.
		int size = small ? (int) tv.getTextSize() : HHDensityUtils.dip2px(context, 20);
		for (int page = 0; page < emotions.length; page++) {
			String[] names = context.getResources().getStringArray(emotionNames[page]);
			// Each page's names array must have no more entries than that page's emotions row, or
			// emotions[page][i] goes out of bounds.
			for (int i = 0; i < names.length; i++) {
				// Searching again from start + 1 catches every occurrence; a 4-character name
				// found at 3 and 10 gets spans 3 to 7 and 10 to 14.
				for (int start = text.indexOf(names[i]); start >= 0; start = text.indexOf(names[i], start + 1)) {
					Drawable drawable = ContextCompat.getDrawable(context, emotions[page][i]);
					drawable.setBounds(0, 0, size, size);
					span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + names[i].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		tv.setText(span);
	}
}
