/*
 * Returns a Drawable for an image URL from the fastest source available: a memory map of soft
 * references keyed by the URL's MD5, then a file of that MD5 name in the external cache folder,
 * and otherwise a download on a new thread. Cache hits come back directly. On a download the
 * method returns null and later hands the image to ImageCallback on the Handler's thread, passing
 * the MD5 key rather than the URL. Downloads may also be written to the cache folder for later
 * disk hits.
 */
package cn.calvebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	/**
	 * Synchronized because worker threads put entries while the calling thread reads; values are
	 * soft, so the collector may drop them under memory pressure.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public Drawable loadDrawable(final int imagequality, final String imageUrl, final Context context, final boolean isSaveIcon, final ImageCallback callback) {
		final String md5Url = Md5Util.md5(imageUrl);
		if (imageCache.containsKey(md5Url)) {
			SoftReference<Drawable> softReference = imageCache.get(md5Url);
			// A cleared reference falls through to the disk and network steps.
			if (softReference.get() != null) {
				return softReference.get();
			}
		}

		if (FolderOper.isExistSdcard(context)) {
			File file = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + md5Url);
			if (file.exists()) {
				DecodeBitmapUtil bitmapUtil = new DecodeBitmapUtil();
				// The disk copy is decoded at the requested quality and returned directly, without
				// going through the callback.
				Bitmap bitmap = bitmapUtil.decodeBitmap(imagequality, file.getAbsolutePath());
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				return bd;
			}
		}

		// Created on the calling thread, so that thread needs a Looper, and the callback runs
		// there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, md5Url);
			}
		};

		if (!imageCache.containsKey(imageUrl)) {
			new Thread() {
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl, md5Url, context, isSaveIcon);
					// The entry is stored even when the download gave null; its empty reference
					// then falls through on the next lookup.
					imageCache.put(md5Url, new SoftReference<Drawable>(drawable));
					handler.sendMessage(handler.obtainMessage(0, drawable));
				}
			}.start();
		}
		return null;
	}

	protected Drawable loadImageFromUrl(String imageUrl, Context context, boolean isSaveIcon) {
		String md5Url = Md5Util.md5(imageUrl);
		return loadImageFromUrl(imageUrl, md5Url, context, isSaveIcon);
	}

	protected Drawable loadImageFromUrl(String imageUrl, String savePhotoName, Context context, boolean isSaveIcon) {
		Drawable drawable = null;
		try {
			// The literal text "null" is treated like an empty URL and yields null.
			if (imageUrl.equals("null") || imageUrl.equals("")) {
				return null;
			}

			URL url = new URL(imageUrl);
			HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
			httpcon.setConnectTimeout(30 * 1000);
			InputStream in = httpcon.getInputStream();
			drawable = Drawable.createFromStream(in, "src");
			in.close();
			httpcon.disconnect();
			if (drawable != null && isSaveIcon && FolderOper.isExistSdcard(context)) {
				try {
					FolderOper.createSDCardDir(DnsConstants.CACHE_STORE_PATH);
				} catch (Exception e) {
					e.printStackTrace();
				}
				File iconFile = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + savePhotoName);
				// Only a BitmapDrawable can be saved; any other type fails the cast, lands in the
				// catch and makes the method return null.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitMap = bitmapDrawable.getBitmap();
				BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(iconFile));
				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
			}
		} catch (Exception e) {
			// Any failure, including one while writing, removes a cache file of that name, so a
			// partial JPEG is not served by a later disk hit.
			File iconFile = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH +savePhotoName);
			if (iconFile.exists())
				iconFile.delete();
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
