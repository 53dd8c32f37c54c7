/*
 * Stores and reads the user id, user name and password, each as one string in its own private
 * SharedPreferences file under a fixed key from DnsConstants. Each getter reads the same file and
 * key its saver writes, so it returns the last saved value, or an empty string if none was saved.
 */
package cn.calvebex.util;

import static cn.calvebex.util.DnsConstants.PASS_WORD_FILE_NAME;
import static cn.calvebex.util.DnsConstants.PASS_WORD_KEY_VALUE;
import static cn.calvebex.util.DnsConstants.USER_ID_FILE_NAME;
import static cn.calvebex.util.DnsConstants.USER_ID_KEY_VALUE;
import static cn.calvebex.util.DnsConstants.USER_NAME_FILE_NAME;
import static cn.calvebex.util.DnsConstants.USER_NAME_KEY_VALUE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class LoginStatusUtil {
	/**
	 * commit() writes synchronously on the calling thread. Saving null removes the key, after
	 * which getUserId returns an empty string.
	 */
	public static void saveUserId(Activity owner, String user_id) {
		// 获得SharedPreferences对象
		SharedPreferences sharedPreferences = owner.getSharedPreferences(USER_ID_FILE_NAME, Context.MODE_PRIVATE);
		// 建立SharedPreferences.Editor对象
		Editor editor = sharedPreferences.edit();
		// 存入数据
		editor.putString(USER_ID_KEY_VALUE, user_id);
		// 提交所有存入的数据
		editor.commit();
	}

	public static String getUserId(Activity owner) {
		// 获得SharedPreferences对象
		SharedPreferences sharedPreferences = owner.getSharedPreferences(USER_ID_FILE_NAME, Context.MODE_PRIVATE);
		// 获取key对应的value，如果key不存在，返回默认的value
		String userId = sharedPreferences.getString(USER_ID_KEY_VALUE, "");

		return userId;
	}

	/**
	 * Same pattern as saveUserId but with a separate file, so removing one value leaves the others
	 * in place.
	 */
	public static void saveUserName(Activity owner, String user_name) {
		// 获得SharedPreferences对象
		SharedPreferences sharedPreferences = owner.getSharedPreferences(USER_NAME_FILE_NAME, Context.MODE_PRIVATE);
		// 建立SharedPreferences.Editor对象
		Editor editor = sharedPreferences.edit();
		// 存入数据
		editor.putString(USER_NAME_KEY_VALUE, user_name);
		// 提交所有存入的数据
		editor.commit();
	}

	public static String getUserName(Activity owner) {
		// 获得SharedPreferences对象
		SharedPreferences sharedPreferences = owner.getSharedPreferences(USER_NAME_FILE_NAME, Context.MODE_PRIVATE);
		// 获取key对应的value，如果key不存在，返回默认的value
		String userName = sharedPreferences.getString(USER_NAME_KEY_VALUE, "");

		return userName;
	}

	/**
	 * Same pattern again; the password is kept exactly as the string given.
	 */
	public static void savePassword(Activity owner, String pass_word) {
		// 获得SharedPreferences对象
		SharedPreferences sharedPreferences = owner.getSharedPreferences(PASS_WORD_FILE_NAME, Context.MODE_PRIVATE);
		// 建立SharedPreferences.Editor对象
		Editor editor = sharedPreferences.edit();
		// 存入数据
		editor.putString(PASS_WORD_KEY_VALUE, pass_word);
		// 提交所有存入的数据
		editor.commit();
	}

	/**
	 * An empty result and a password that was never saved look the same to the caller.
	 */
	public static String getPassword(Activity owner) {
		// 获得SharedPreferences对象
		SharedPreferences sharedPreferences = owner.getSharedPreferences(PASS_WORD_FILE_NAME, Context.MODE_PRIVATE);
		// 获取key对应的value，如果key不存在，返回默认的value
		String password = sharedPreferences.getString(PASS_WORD_KEY_VALUE, "");

		return password;
	}
}
