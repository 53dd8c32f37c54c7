package cn.calvebex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage checks and folders under it.
 */
public class FolderOper {

	// 判断SD卡是否存在
	public static boolean isExistSdcard(Context context) {
		// Only the mounted state counts; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Creates the folder path (e.g. "/calvebex/cache/") under external storage.
	 */
	public static File createSDCardDir(String path) {
		File dir = new File(DnsConstants.STORAGE_PATH + path);
		// The File is returned whether or not mkdirs succeeded.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
