/*
 * Shared constants for status codes, preference file names and keys, request and refresh codes,
 * the database name and version, the external cache folder, and paging and timing values.
 */
package cn.calvebex.util;

import android.os.Environment;

public class DnsConstants {
	public static final int STATUS_SUCCESS = 0;
	/**
	 * DnsResult starts its status at -1, which matches neither of these codes.
	 */
	public static final int STATUS_FAILD = -2;
	
	public static final long LOADING_TIME = 1000l;
	
	/**
	 * File names and keys used in pairs by LoginStatusUtil.
	 */
	public static final String USER_ID_FILE_NAME = "user.id.file.name";
	public static final String USER_ID_KEY_VALUE = "user.id.key.value";
	public static final String USER_NAME_FILE_NAME = "user.name.file.name";
	public static final String USER_NAME_KEY_VALUE = "user.name.key.value";
	public static final String PASS_WORD_FILE_NAME = "pass.word.file.name";
	public static final String PASS_WORD_KEY_VALUE = "pass.word.key.value";
	
	public static final String REFRESH_MY_TOOYII_ACTIVITY_2_LOGIN = "refresh.my.tooyii.activity.login";
	public static final String REFRESH_MY_TOOYII_ACTIVITY_ADAPTER = "refresh.my.tooyii.activity.adapter";
	
	public static final int REFRESH_IS_NOT_SHOW_X_BUTTON_AND_ALL_CHECKED = 0;
	public static final int REFRESH_IS_SHOW_X_BUTTON_AND_ALL_CHECKED = 1;
	public static final int REFRESH_IS_NOT_SHOW_X_BUTTON_AND_IS_NOT_ALL_CHECKED = 2;
	public static final int REFRESH_IS_SHOW_X_BUTTON_AND_IS_NOT_ALL_CHECKED = 3;
	
	/**
	 * Codes 5 and 6 each appear under two names here, so a value alone does not tell which
	 * constant was sent.
	 */
	public static final int ON_ACTIVITY_RESULT_MY_TOOYII_CATEGORY_2_CHILD_FOLDER_LST = 5;
	public static final int RECEIVER_ROTATE_MY_TOOYII_CATEGORY_CHILD_LST_WITH_DETAIL = 6;
	public static final int RECEIVER_ROTATE_RECOMMEND_CATEGORY_CHILD_LST_WITH_DETAIL = 5;
	
	public static final int ON_ACTIVITY_RESULT_MY_TOOYII_AUTO_SCROLL_CHILD_LST = 6;
	public static final int ON_ACTIVITY_RESULT_COUNTRY_LST_2_PROVINCE_LST = 7;
	public static final int ON_ACTIVITY_RESULT_PROVINCE_LST_2_CITY_LST = 8;
	
	public static final int REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY = 9;
	
	public static final String DB_NAME = "dns.db";
	public static final int DB_VERSION = 1;
	/**
	 * Read once when the class loads. Files live at STORAGE_PATH + CACHE_STORE_PATH + name, and
	 * the slashes in CACHE_STORE_PATH join the parts.
	 */
	public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String CACHE_STORE_PATH = "/calvebex/cache/";
	
	public static final int ONE_PAGE_ITEM_COUNT = 20;
	
	/**
	 * Written as multiples of 1000, like LOADING_TIME: 15 times and 5 times.
	 */
	public static final long KEYWORDS_CHANGE_TIME = 1000l * 15;
	public static final long FINE_CHOOSE_CHANGE_TIME = 1000l * 5;
}
