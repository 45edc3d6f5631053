/*
 * Glide transformation that shrinks the image to a quarter in each dimension. It then box-blurs
 * the small copy by averaging each channel over a square window of up to 13 by 13 pixels. The
 * blurred bitmap keeps the reduced size, and getId builds the cache key from both constants.
 */
package com.albetia.autoparts.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 模糊变换：缩小后做一次均值模糊（商家个人中心的背景图）
 */
public class BlurTransformation extends BitmapTransformation {

	private static final int SAMPLING = 4;
	private static final int RADIUS = 6;

	public BlurTransformation(Context context) {
		super(Glide.get(context).getBitmapPool());
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// Math.max keeps a side under 4 pixels from becoming 0; a 400x300 image becomes 100x75.
		int width = Math.max(1, toTransform.getWidth() / SAMPLING);
		int height = Math.max(1, toTransform.getHeight() / SAMPLING);
		Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
		int[] pixels = new int[width * height];
		int[] out = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clamped at the edges, so a corner pixel averages 7x7 = 49 pixels
				// instead of 169.
				for (int dy = Math.max(0, y - RADIUS); dy <= Math.min(height - 1, y + RADIUS); dy++) {
					for (int dx = Math.max(0, x - RADIUS); dx <= Math.min(width - 1, x + RADIUS); dx++) {
						int p = pixels[dy * width + dx];
						// The unsigned shift keeps alpha in 0..255 even when the top bit is set.
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	@Override
	public String getId() {
		return "BlurTransformation(radius=" + RADIUS + ", sampling=" + SAMPLING + ")";
	}
}
