/*
 * Circle crop that adds nothing to GlideCircleTransform; it only passes the context through.
 */
package com.albetia.autoparts.utils.glide;

import android.content.Context;

import com.albetia.autoparts.view.GlideCircleTransform;

/**
 * 圆形裁剪，与 view.GlideCircleTransform 相同。
 */
public class CropCircleTransformation extends GlideCircleTransform {

	public CropCircleTransformation(Context context) {
		super(context);
	}
}
