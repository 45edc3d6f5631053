/*
 * Vertical index strip that draws its letters in equal slices of the view height. A touch or drag
 * maps its y position to a letter, tints the background and highlights that letter. The listener
 * is told only when the touched letter changes. Lifting or cancelling clears the highlight and
 * background, and setShowLetter replaces the letters and clears any choice.
 */
package com.albetia.hhbaseutils.view.letterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.albetia.hhbaseutils.R;

/**
 * 竖直的字母索引条，手指按下或滑过某个字母时回调该字母
 */
public class HHLetterListView extends View {

	/** 触摸的字母改变时回调 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	/**
	 * Defaults to the 26 letters A to Z.
	 */
	private String[] mLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	/** 当前触摸的字母下标，-1表示没有触摸 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize;

	public HHLetterListView(Context context) {
		super(context);
		init();
	}

	public HHLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HHLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 设置显示的字母
	 */
	public void setShowLetter(String[] letters) {
		// A null or empty array draws nothing and leaves touches to the default View handling.
		mLetters = letters;
		mChoose = -1;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters == null || mLetters.length == 0) {
			return;
		}
		// Text is at most 12sp and at most 80% of a slice, so long lists shrink the letters.
		float cellHeight = (float) getHeight() / mLetters.length;
		mPaint.setTextSize(Math.min(mMaxTextSize, cellHeight * 0.8f));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Centres text in a slice; slice 40, top -11 and bottom 3 give a baseline of (40 - 3 + 11)
		// / 2 = 24.
		float baseline = (cellHeight - fm.bottom - fm.top) / 2;
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(ContextCompat.getColor(getContext(),
					i == mChoose ? R.color.hh_letter_text_touch : R.color.hh_letter_text));
			canvas.drawText(mLetters[i], getWidth() / 2f, i * cellHeight + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLetters == null || mLetters.length == 0) {
			return super.onTouchEvent(event);
		}
		// Height 520 with 26 letters and y 130 gives 130 / 520 * 26 = 6.5, truncated to 6, the
		// seventh letter.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hh_letter_bg_touch));
			// Out-of-range indexes are ignored, and sliding within one letter reports it only
			// once.
			if (index != mChoose && index >= 0 && index < mLetters.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(mLetters[index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and any other action clear the highlight and background.
		default:
			setBackgroundColor(0);
			mChoose = -1;
			invalidate();
			break;
		}
		// Consuming every event keeps move events coming for the whole gesture.
		return true;
	}
}
