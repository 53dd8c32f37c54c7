/*
 * Shrinks large photos before use. Each path method reads only the image bounds and picks a
 * whole-number sample size from the longer side. It then decodes with that size and writes a JPEG,
 * named by the current time, into the cache folder, returning the new path. When no shrinking is
 * needed, or any step fails, the original path comes back. scaleBitmap fits a bitmap inside a box
 * while keeping its aspect ratio.
 */
package cn.calvebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdcardBitmapUtil {
	public static String getCompassPhotoPathNew(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();

		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opt.inJustDecodeBounds = true;
		try {
			FileInputStream in = new FileInputStream(new File(path));
			BitmapFactory.decodeStream(in, null, opt);
			in.close();

			int h = 0;

			if (opt.outHeight < 2000 && opt.outWidth < 2000) {
				return path;
			}

			// h 取较长的一边
			if (opt.outHeight > opt.outWidth) {
				h = opt.outHeight;
			} else {
				h = opt.outWidth;
			}

		
			// The sample size is the integer part of the longer side over 2000: 3000 gives 1.5, so
			// 1, and the file is left as is; 4500 gives 2 and a 2250 px result.
			float bl = h / 2000.0f;
			int be = 1;
			BitmapFactory.Options opt1 = new BitmapFactory.Options();
			be = (int) bl;

			if (be == 1) {
				return path;
			} else {
				opt1.inSampleSize = be;
			}
			opt1.inJustDecodeBounds = false;

			in = new FileInputStream(new File(path));
			Bitmap bitmap1 = BitmapFactory.decodeStream(in, null, opt1);
			in.close();
			// mkdirs on this path creates the cache folder, plus a folder named temp.jpg inside
			// it, so the output file's parent exists.
			File f = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + "temp.jpg");
			if (!f.exists()) {
				f.mkdirs();
			}
			String tmpPath = DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + System.currentTimeMillis() + ".jpg";
			File file = new File(tmpPath);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bitmap1.recycle();
			try {
				bos.flush();
				bos.close();
				// The path changes only once the file is closed, so on an error the original path
				// is returned.
				path = tmpPath;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;

	}

	public static String getCompassPhotoPath(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;
		try {
			FileInputStream in = new FileInputStream(new File(path));
			BitmapFactory.decodeStream(in, null, opt);
			in.close();

			float bl = 1;
			int be = 1;
			BitmapFactory.Options opt1 = new BitmapFactory.Options();
			if (opt.outHeight > opt.outWidth) {
				// The size is checked against 800 but divided by 1280, so a longer side up to 2559
				// gives 1 and leaves the file alone; 2000, for example, gives 1.56, so 1.
				if (opt.outHeight > 800) {
					bl = (float) opt.outHeight / (float) 1280;
					be = bl <= 1 ? 1 : (int) bl;
				}
			} else {
				if (opt.outWidth > 800) {
					bl = (float) opt.outWidth / (float) 1280;
					be = bl <= 1 ? 1 : (int) bl;
				}
			}

			if (be == 1) {
				return path;
			} else {
				// Odd sizes drop by one: 3900 gives 3.05, so 3 and then 2, while 5200 gives 4
				// unchanged.
				if (be % 2 != 0) {
					be--;
				}
				opt1.inSampleSize = be;
			}
			opt1.inJustDecodeBounds = false;

			in = new FileInputStream(new File(path));
			Bitmap bitmap1 = BitmapFactory.decodeStream(in, null, opt1);
			in.close();
			File f = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + "temp.jpg");
			if (!f.exists()) {
				f.mkdirs();
			}
			String tmpPath = DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + System.currentTimeMillis() + ".jpg";
			File file = new File(tmpPath);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bitmap1.recycle();
			try {
				bos.flush();
				bos.close();
				path = tmpPath;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;

	}

	public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		int width_ = bitmap.getWidth();
		int height_ = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = (float) width / width_;
		float scaleHeight = (float) height / height_;
		// Uses the smaller factor so the result fits inside width by height: 400x200 into 100x100
		// gives 0.25 and 0.5, so 0.25 and a 100x50 bitmap.
		if (!(scaleHeight > scaleWidth)) {
			scaleWidth = scaleHeight;
		}
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width_, height_, matrix, true);
		return newbmp;
	}
}
