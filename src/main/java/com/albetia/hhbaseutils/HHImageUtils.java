/*
 * Singleton wrapper around Glide for showing network images, plus a JPEG compressor for local
 * files. Compression first reads only the image bounds and picks a power-of-two sample size. It
 * then decodes at that size, scales down to fit the limits exactly, writes a JPEG, and checks that
 * the file is not empty.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加载（Glide）和压缩
 */
public class HHImageUtils {

	private static HHImageUtils instance;

	private HHImageUtils() {
	}

	/**
	 * @param cacheDir 图片缓存目录；网络图片的缓存由Glide管理
	 */
	public static synchronized HHImageUtils getInstance(String cacheDir) {
		if (instance == null) {
			instance = new HHImageUtils();
		}
		return instance;
	}

	/**
	 * 加载网络图片，加载中、加载失败和地址为空时显示默认图
	 */
	public void loadImage(int defaultImageID, String url, ImageView imageView) {
		Glide.with(imageView.getContext()).load(url).placeholder(defaultImageID).error(defaultImageID)
				.dontAnimate().into(imageView);
	}

	/**
	 * 把本地图片压缩到不超过maxWidth*maxHeight，以JPEG格式写入savePath
	 * 
	 * @param quality JPEG质量，0到100
	 * @return 压缩后的文件是否写成功；不是本地图片时为false
	 */
	public boolean compressImageFile(String filePath, int maxWidth, int maxHeight, String savePath, int quality) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return false;
			}
			int sampleSize = 1;
			// Doubles while halving once more would still reach a limit. Example: 4000x3000 with
			// limits 1000x1000 tests 2000/1500, then 1000/750, then 500/375 and stops, so
			// sampleSize is 4 and the decode is 1000x750.
			while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap == null) {
				return false;
			}
			// Scale never goes above 1, so small images are not enlarged. A sampled decode can
			// still exceed a limit; for example, width 1000 with a maximum of 800 is scaled by
			// 0.8.
			float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
			if (scale < 1f) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
				bitmap.recycle();
				bitmap = scaled;
			}
			FileOutputStream out = new FileOutputStream(savePath);
			boolean written;
			try {
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				// The stream and the bitmap are both released even if compress throws.
				out.close();
				bitmap.recycle();
			}
			return written && new File(savePath).length() > 0;
		} catch (Throwable e) {
			// 包括OutOfMemoryError，压缩失败时由调用者上传原图
			return false;
		}
	}
}
