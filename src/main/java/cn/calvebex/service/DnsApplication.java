/*
 * Application subclass holding process-wide screen size and current user id fields, which asks for
 * garbage collection on low memory.
 */
package cn.calvebex.service;

import android.app.Application;

public class DnsApplication extends Application {
	
	public int screenWidth;
	public int screenHeight;
	public String currentUserId = "";
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		System.gc();
	}
}
