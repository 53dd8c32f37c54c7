package cn.calvebex.util;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits; the image cache names its files and tags by it.
 */
public class Md5Util {

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking makes the signed byte 0–255, so -1 prints as "ff", never a sign.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
