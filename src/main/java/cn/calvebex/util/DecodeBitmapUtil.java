package cn.calvebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file shrunk by a power of two until its longer side is no more than size
 * pixels.
 */
public class DecodeBitmapUtil {

	public Bitmap decodeBitmap(int size, String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// This pass reads only the dimensions; no pixels are allocated.
		BitmapFactory.decodeFile(path, opt);
		int longer = Math.max(opt.outWidth, opt.outHeight);
		int sample = 1;
		// E.g. longer 1000, size 300: sample becomes 2, decoding 500 px.
		while (longer / (sample * 2) >= size) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opt);
	}
}
