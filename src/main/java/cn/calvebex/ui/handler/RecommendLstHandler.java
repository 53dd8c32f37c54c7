/*
 * Loads a paged recommendation list through DnsController on AsyncTask worker threads, then hands
 * the results to a DataLoadedCallback and to the activity's default-list views. getValues starts a
 * first-page load or replays cached values, getNext asks for the following page while fewer than
 * mMaxItems items are held, and refreshTop reloads page one for a pull-down refresh. Each task's
 * onPostExecute runs on the UI thread and reports through resultAvailable or resultTopAvailable
 * with a request flag. Those methods update mValues, mMaxItems and mLoading and switch between the
 * loading, empty, reload and list views. getValues stores the callback that the refresh and result
 * paths call, so it has to run first.
 */
package cn.calvebex.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.parser.RecommendListParser;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractDataResponseHandler;
import cn.calvebex.ui.page.AbstractDataResult;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.util.ArrayList;

import org.dns.framework.entity.BaseEntity;

public class RecommendLstHandler implements AbstractDataLoaderHandler<BaseEntity>,
									    AbstractDataResponseHandler<AbstractDataResult<BaseEntity>>{

	private DnsController mController=null;
	/**
	 * Every item loaded so far, in page order; its size is compared with mMaxItems to decide
	 * whether another page exists.
	 */
	private ArrayList<BaseEntity> mValues = new ArrayList<BaseEntity>();
	/**
	 * Replaced by getValues when nothing is cached and by each getNext call; every result path
	 * reports to whichever callback was stored last.
	 */
	private DataLoadedCallback<BaseEntity> mCallback;
	/**
	 * Server total: written by first and top loads, by next-page loads when totalSize is below
	 * Integer.MAX_VALUE, and lowered to mValues.size() when a page comes back empty so getNext
	 * stops.
	 */
	private int mMaxItems;
	/**
	 * Set by getNext and cleared in the success branches of resultAvailable.
	 */
	private boolean mLoading;
	private Activity mActivity;
	/**
	 * Shared by all three tasks on their worker threads; first and top loads reset it to
	 * FIRST_PAGENO, each next-page load adds one before requesting and takes it back on failure.
	 */
	private int pageNo;
	/**
	 * Activity handler that receives the re-init message when the user taps reload after a failed
	 * first load.
	 */
	private Handler mRefreshHandler;

	public RecommendLstHandler(Activity context,Handler handle) {
		mController=new DnsController(context);
		mActivity = context;
		mRefreshHandler = handle;
	}
	
	public ArrayList<BaseEntity> getValues(){
		return mValues;
	}
	
	/**
	 * Pull-down refresh result: on success the list is replaced by page one, and on failure a
	 * toast is shown and refreshTop receives null.
	 */
	@Override
	public void resultTopAvailable(int flag, AbstractDataResult<BaseEntity> result) {
		if((flag == AbstractDataLoaderHandler.REQUEST_SUCCESS)){
			//加载成功
			mValues.clear();
			mCallback.clear();
			mValues.addAll(result.values);
			mCallback.refreshTop(result.values);
		}else if(flag == AbstractDataLoaderHandler.REQUEST_FAILED) {
			//这里加一个吐丝提示用户刷新失败
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pull_to_refresh_pull_faild), Toast.LENGTH_SHORT).show();
			mCallback.refreshTop(null);
		}
	};
	
	/**
	 * Handles first-page and next-page results; the flag chosen by the task's onPostExecute picks
	 * the branch.
	 */
	@Override
	public void resultAvailable(int flag, AbstractDataResult<BaseEntity> result) {
		if(flag == AbstractDataLoaderHandler.REQUEST_SUCCESS){
			mLoading = false;
			// Adopts the result's total only if nothing set it yet; the task normally wrote
			// mMaxItems already.
			if(mMaxItems == 0){
				mMaxItems = result.maxItems;
			}
			// A null list only hides the loading footer and leaves mMaxItems as it was.
			if(result.values==null){
				mCallback.showLoading(false);
			}else if(result.values.size() == 0){	//如果返回0条数据，把mMax变成mValues的长度，下次就不在加载
				// For example, with 40 items held and a total of 100, an empty page sets mMaxItems
				// to 40, so getNext's size check fails from then on.
				mMaxItems = mValues.size();
				mCallback.showLoading(false);
			}else{
				mValues.addAll(result.values);
				mCallback.dataLoaded(result.values);
			}
		}else if(flag == AbstractDataLoaderHandler.REQUEST_FIRST_SUCCESS) {
			// FirstBackgroundTask wrote mMaxItems from totalSize, so a total below 1 means the
			// server reports no items and the empty view replaces the list.
			if(mMaxItems < 1) {
				mLoading = false;
				mCallback.showLoading(false);
				mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				mActivity.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
			} else {
				// Hides the progress, empty and reload views and shows the list before handing
				// over the first page.
				mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				mActivity.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
				mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				mLoading = false;
				if(mMaxItems == 0){
					mMaxItems = result.maxItems;
				}
				// Unlike the next-page branch, a null list here is treated the same as an empty
				// one.
				if(result.values == null || result.values.size() == 0){	//如果返回0条数据，把mMax变成mValues的长度，下次就不在加载
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
				}else{
					mValues.addAll(result.values);
					mCallback.dataLoaded(result.values);
				}
			}
		}else if(flag == AbstractDataLoaderHandler.REQUEST_FIRST_FAILED){
			//加载失败/界面提示
			mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			// Both the reload area and its button send the re-init message to the activity, so a
			// tap on either restarts loading.
			View reloadView = mActivity.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;//特殊处理，通知activity重新加载数据
					mRefreshHandler.sendMessage(msg);
				}
			});
			
			Button btnReload = (Button)reloadView.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;//特殊处理，通知activity重新加载数据
					mRefreshHandler.sendMessage(msg);
				}
			});
		}else if(flag == AbstractDataLoaderHandler.REQUEST_FAILED){
			// A failed next page swaps the loading footer for the reloading view, whose button
			// starts the request again.
			mCallback.showLoading(false);
			mCallback.showReloading(true);
			Button btnReload = (Button)(mCallback.getReloadingView().findViewById(R.id.btn_reloading));
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.showLoading(true);
					mCallback.showReloading(false);
					// Re-arms loading the same way getNext does, but without its size checks.
					new BackgroundTask(RecommendLstHandler.this).execute(mValues.size());
				}
			});
		}
	}
	
	@Override
	public int getMaxItems() {
		return mMaxItems;
	}
	
	/**
	 * With nothing cached, shows the loading view, stores the callback and starts a first-page
	 * load; otherwise gives the cached list to the passed callback without storing it.
	 */
	@Override
	public void getValues(DataLoadedCallback<BaseEntity> callback) {
		if(mValues.isEmpty()){
			// The null checks let this run when the activity's layout lacks these views.
			if(mActivity.findViewById(R.id.lyt_default_list_load) != null){
				mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			if(mActivity.findViewById(R.id.lyt_default_list_empty) != null){
				mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			mCallback = callback;
			new FirstBackgroundTask(this).execute();
		}else{
			callback.dataLoaded(mValues);
		}
	}
	
	@Override
	public void getNext(DataLoadedCallback<BaseEntity> callback) {
		// Fetches only when some items exist and fewer than the total are held; for example 20 of
		// 20, or 0 items, stops here.
		if(mValues.size() < mMaxItems && mValues.size() != 0){
			mCallback.showLoading(true);
			mLoading = true;
			mCallback = callback;
			new BackgroundTask(this).execute(mValues.size());
		}
	}

	@Override
	public boolean isLoading() {
		return mLoading;
	}
	
	/**
	 * Drops all loaded data, shows the full-screen loading view and starts again from page one;
	 * mCallback must already be set.
	 */
	public void refersh() {
		mValues.clear();
		mCallback.clear();
		mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
		mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		mCallback.showLoading(false);
		new FirstBackgroundTask(this).execute();
	}
	
	/**
	 * Reloads page one in the background; resultTopAvailable then replaces the list.
	 */
	public void refreshTop(long last_id) {
		new TopBackgroundTask(this).execute();
	}

	/**
	 * First-page load; any failure yields a null result, which onPostExecute reports as
	 * REQUEST_FIRST_FAILED.
	 */
	private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;
		
		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			mResponseHandler = responseHandler;
		}
		
		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Void... params) {
			AbstractDataResult<BaseEntity> result = null;
			try {
				pageNo = AbstractDataLoaderHandler.FIRST_PAGENO;
				DnsResult dnsResult = mController.getRecommendList(new RecommendListParser(String.valueOf(pageNo)),pageNo);
				
				// A status other than success leaves result null, and a caught exception gives the
				// same null.
				if(dnsResult.status==DnsConstants.STATUS_SUCCESS){
					// Written on the worker thread; resultAvailable later reads it to choose
					// between the empty view and the list.
					mMaxItems = dnsResult.totalSize;
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) dnsResult.data;
					result = new AbstractDataResult<BaseEntity>();
					result.maxItems = mMaxItems;
					result.values = values;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if(result == null){
				mResponseHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			}else{
				mResponseHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}
		}
	}
	
	/**
	 * Next-page load; a null result is reported as REQUEST_FAILED, which shows the reloading view.
	 */
	private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;
		
		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			mResponseHandler = responseHandler;
		}
		
		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Integer... params) {
			AbstractDataResult<BaseEntity> result = null;
			try {
				pageNo += 1;
				DnsResult dnsResult = mController.getRecommendList(new RecommendListParser(String.valueOf(pageNo)),pageNo);
				if(dnsResult.status==DnsConstants.STATUS_SUCCESS){
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) dnsResult.data;
					result = new AbstractDataResult<BaseEntity>();
					// A totalSize of Integer.MAX_VALUE leaves mMaxItems at its previous value.
					if(dnsResult.totalSize<Integer.MAX_VALUE)mMaxItems=dnsResult.totalSize;
					result.maxItems = mMaxItems;
					result.values = values;
				}else{
					pageNo -= 1;	// the retry asks for the same page again
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if(result == null){
				mResponseHandler.resultAvailable(REQUEST_FAILED, result);
			}else{
				mResponseHandler.resultAvailable(REQUEST_SUCCESS, result);
			}
		}
	}
	
	/**
	 * Same page-one request as the first load, but reported through resultTopAvailable with the
	 * general success and failure flags.
	 */
	private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;
		
		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			mResponseHandler = responseHandler;
		}
		
		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Long... params) {
			AbstractDataResult<BaseEntity> result = null;
			try {
				pageNo = AbstractDataLoaderHandler.FIRST_PAGENO;
				DnsResult dnsResult = mController.getRecommendList(new RecommendListParser(String.valueOf(pageNo)),pageNo);
				
				if(dnsResult.status==DnsConstants.STATUS_SUCCESS){
					mMaxItems = dnsResult.totalSize;
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) dnsResult.data;
					result = new AbstractDataResult<BaseEntity>();
					result.maxItems = mMaxItems;
					result.values = values;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if(result == null){
				mResponseHandler.resultTopAvailable(REQUEST_FAILED, result);
			}else{
				mResponseHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}
}
