/*
 * Glide transformation that paints the bitmap through a shader into a rounded rectangle of the
 * same size, inset by margin pixels on each side. It reuses a pooled bitmap when there is one.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角：默认 4dp；(context, margin, radiusDp) 时按给定圆角半径画，四周留 margin 像素。
 */
public class GlideRoundTransform extends BitmapTransformation {
	private final float radius;
	private final int margin;

	public GlideRoundTransform(Context context) {
		this(context, 0, 4);
	}

	public GlideRoundTransform(Context context, int margin, int radiusDp) {
		super(context);
		this.margin = margin;
		// Converts dp to pixels with the system display density: at density 3, the default 4 dp
		// gives 12 px.
		this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int w = toTransform.getWidth(), h = toTransform.getHeight();
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		new Canvas(result).drawRoundRect(new RectF(margin, margin, w - margin, h - margin), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// Including radius and margin keeps differently configured instances from sharing cached
		// results; at density 3 the defaults give the class name followed by 12.0_0.
		return getClass().getName() + radius + "_" + margin;
	}
}
