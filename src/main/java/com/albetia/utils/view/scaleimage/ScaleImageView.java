/*
 * Zooms the image with two fingers between 1x and MAX_SCALE by scaling its image matrix around the
 * pinch focus. ScaleGestureDetector drives onScale, and reaching 1x restores the scale type saved
 * in onScaleBegin.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的ImageView，缩放范围1到4倍，缩回1倍时恢复原来的显示方式
 */
public class ScaleImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector detector;
	private Matrix matrix = new Matrix();
	private float scale = 1f;
	private ScaleType normalType;

	public ScaleImageView(Context context) {
		this(context, null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event. The parent flag is recomputed each time, so a single
		// finger at 1x lets the parent take the touch again.
		detector.onTouchEvent(event);
		// 放大时自己处理触摸，不让ViewPager翻页
		getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		float factor = d.getScaleFactor();
		// The product is clamped, and factor is then recomputed from what was actually applied:
		// scale 3 with factor 2 gives next 4 and factor 4/3.
		float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = next / scale;
		scale = next;
		if (scale == 1f) {
			matrix.reset();
			setScaleType(normalType);
		} else {
			if (getScaleType() != ScaleType.MATRIX) {
				// Starting from the matrix that the current scale type produced keeps the picture
				// in place when the view switches to MATRIX.
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
			setImageMatrix(matrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		if (scale == 1f) {
			normalType = getScaleType();
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
	}
}
