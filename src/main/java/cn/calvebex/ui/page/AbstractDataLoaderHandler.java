/*
 * Contract between a paged list and its data source: the list asks for first values and further
 * pages and checks isLoading and getMaxItems, while the source answers through DataLoadedCallback.
 */
package cn.calvebex.ui.page;

import android.view.View;

import java.util.ArrayList;

public interface AbstractDataLoaderHandler<T> {
	
	public interface DataLoadedCallback<T> {
		public void dataLoaded(ArrayList<T> next);
		public void refreshTop(ArrayList<T> values);
		public void showLoading(boolean show);
		public void clear();
		public void showReloading(boolean show);
		public View getReloadingView();
	}
	
	/** 初次加载请求成功 */
	public final static int REQUEST_FIRST_SUCCESS = 1; // 首次加载成功，开始初始化视图
	/** 请求成功 */
	public final static int REQUEST_SUCCESS = 2; // 除首次加载之外，下次以及下拉刷新请求成功
	/** 初次加载请求失败 */
	public final static int REQUEST_FIRST_FAILED = 3; // 首次加载请求失败，需要界面提示
	/** 请求失败 */
	public final static int REQUEST_FAILED = 4; // 下次以及下拉刷新请求失败
	/**
	 * Page numbers start at one; first and refresh loads reset to it.
	 */
	public final static int FIRST_PAGENO = 1;
	
	
	public boolean isLoading();
	public int getMaxItems();
    public void getValues(DataLoadedCallback<T> callback);
    public void getNext(DataLoadedCallback<T> callback);
}
