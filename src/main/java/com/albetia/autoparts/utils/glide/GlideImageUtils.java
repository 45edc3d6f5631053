/*
 * Single shared helper that starts Glide loads into an ImageView, using the same resource as both
 * loading placeholder and error image. The plain load center-crops, while the circle and round
 * loads each build a new transformation per call. pauseRequests pauses the requests tied to the
 * given context.
 */
package com.albetia.autoparts.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.albetia.autoparts.view.GlideRoundTransform;
import com.bumptech.glide.Glide;

/**
 * Glide 加载图片：普通、圆形、圆角；加载中和失败时显示占位图。
 */
public class GlideImageUtils {

	public enum ImageShape {
		RECTANGLE, ROUND, CIRCLE
	}

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final GlideImageUtils INSTANCE = new GlideImageUtils();

	public static GlideImageUtils getInstance() {
		return INSTANCE;
	}

	public void loadImage(Context context, int placeholder, String url, ImageView imageView) {
		Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(placeholder).into(imageView);
	}

	public void loadCircleImage(Context context, int placeholder, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
				.bitmapTransform(new CropCircleTransformation(context)).into(imageView);
	}

	public void loadRoundImage(Context context, int placeholder, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
				.bitmapTransform(new GlideRoundTransform(context)).into(imageView);
	}

	public void pauseRequests(Context context) {
		Glide.with(context).pauseRequests();
	}
}
