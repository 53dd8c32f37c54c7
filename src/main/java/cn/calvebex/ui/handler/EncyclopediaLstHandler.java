/*
 * Pages through an encyclopedia list for one id, fetched with DnsController, and keeps the
 * activity's default list, loading, empty and reload layouts in step with each fetch. getValues
 * starts a first-page task or replays the cached rows, getNext starts a next-page task, refersh
 * reloads from page one, and refreshTop refetches page one for pull-to-refresh. Each AsyncTask
 * fetches in doInBackground and then, in onPostExecute on the UI thread, reports a status code to
 * resultAvailable or resultTopAvailable, which update mValues, mMaxItems, mLoading and the
 * callback. pageNo and mMaxItems are written by the tasks and read by the result handlers.
 * getValues must run first, because getNext, refersh and the result handlers use mCallback, and
 * getNext uses it before replacing it.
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
import cn.calvebex.parser.EncyclopediaListParser;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractDataResponseHandler;
import cn.calvebex.ui.page.AbstractDataResult;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.util.ArrayList;

import org.dns.framework.entity.BaseEntity;

/**
 * 百科list
 */
public class EncyclopediaLstHandler implements
		AbstractDataLoaderHandler<BaseEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> {
	/** 数据控制器。 */
	private DnsController mController = null;
	/** 返回值数组。 */
	private ArrayList<BaseEntity> mValues = new ArrayList<BaseEntity>();
	/** 当前ACTIVITY */
	private Activity mActivity;
	/** 最大条目数。 */
	private int mMaxItems;
	/**
	 * Last page requested. The first-page and top-refresh tasks reset it to FIRST_PAGENO, and each
	 * next-page task moves it forward by one.
	 */
	private int pageNo;
	/** 加载完回调。 */
	private DataLoadedCallback<BaseEntity> mCallback;
	/** 加载中flag。 */
	private boolean mLoading;
	/** 刷新消息 */
	private Handler mRefreshHandler;
	/** 列表ID */
	private String mId;

	/**
	 * mId selects which list is fetched and is passed to both the parser and the controller on
	 * every request.
	 */
	public EncyclopediaLstHandler(Activity activity, Handler refreshHandler, String id) {
		mController = new DnsController(activity);
		mActivity = activity;
		mRefreshHandler = refreshHandler;
		mId = id;
	}

	/**
	 * 获得value
	 */
	public ArrayList<BaseEntity> getValues() {
		// Returns the live list, so callers see later appends and clears.
		return mValues;
	}

	@Override
	public void resultTopAvailable(int status, AbstractDataResult<BaseEntity> result) {
		// Success replaces the whole list with the refreshed first page. Failure shows a toast
		// and passes null to refreshTop so the callback can end its refresh state.
		if (status == REQUEST_SUCCESS) {
			// Both the local rows and the callback's rows are cleared before page one goes in, so
			// rows from deeper pages do not stay behind the fresh ones.
			mValues.clear();
			mCallback.clear();
			mValues.addAll(result.values);
			mCallback.refreshTop(result.values);
		} else if (status == REQUEST_FAILED) {
			Toast.makeText(
					mActivity,
					mActivity.getResources().getString(
							R.string.pull_to_refresh_pull_faild),
					Toast.LENGTH_SHORT).show();
			mCallback.refreshTop(null);
		}
	}

	/**
	 * Dispatches on which task finished: REQUEST_SUCCESS and REQUEST_FAILED come from next-page
	 * tasks, and the REQUEST_FIRST_ codes come from first-page tasks.
	 */
	public void resultAvailable(int status, AbstractDataResult<BaseEntity> result) {
		if (status == REQUEST_SUCCESS) {
			mLoading = false;

			// mMaxItems is filled from the result only while it is still 0, because the task has
			// usually set it already.
			if (mMaxItems == 0) {
				mMaxItems = result.maxItems;
			}

			if (result.values == null) {
				mCallback.showLoading(false);
			} else {
				// An empty page means there are no more rows, so the total is pinned to the count
				// held. For example, 40 held makes mMaxItems 40, getNext's size-below-total test
				// then fails, and paging stops.
				if (result.values.size() == 0) {
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
				} else {
					mValues.addAll(result.values);
					mCallback.dataLoaded(result.values);
				}
			}

		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A successful first page with a total below 1 shows the empty layout and
			// hides the list, load and reload layouts.
			if (mMaxItems < 1) {
				mLoading = false;
				mCallback.showLoading(false);
				mActivity.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				mActivity.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				mActivity.findViewById(R.id.lst_default_list).setVisibility(
						View.GONE);
				mActivity.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.VISIBLE);
			} else {
				// Otherwise the list replaces the placeholder layouts, and the rows are then
				// appended the same way as a later page.
				mActivity.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				mActivity.findViewById(R.id.lst_default_list).setVisibility(
						View.VISIBLE);
				mActivity.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
				mActivity.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				mLoading = false;

				if (mMaxItems == 0) {
					mMaxItems = result.maxItems;
				}

				// A null or empty first page also caps the total at the held count, which ends
				// paging.
				if (result.values == null || result.values.size() == 0) {
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
				} else {
					mValues.addAll(result.values);
					mCallback.dataLoaded(result.values);
				}

			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// A failed first page: both the reload layout and its button send the re-init
			// message to the refresh handler, so the owning screen decides how to reload.
			mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(
					View.GONE);
			View v = mActivity.findViewById(R.id.lyt_default_list_reload);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;
					mRefreshHandler.sendMessage(msg);
				}
			});
			Button btnReload = (Button) v.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;
					mRefreshHandler.sendMessage(msg);
				}
			});
		} else if (status == REQUEST_FAILED) {
			// mLoading is not cleared on this path. The retry button re-shows the footer spinner
			// and starts a fresh page task.
			mCallback.showLoading(false);
			mCallback.showReloading(true);
			Button btnReload = (Button) mCallback.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					mCallback.showLoading(true);
					mCallback.showReloading(false);
					new BackgroundTask(EncyclopediaLstHandler.this)
					.execute(mValues.size());					
				}
			});
		}
	}

	public int getMaxItems() {
		return mMaxItems;
	}

	public void getValues(DataLoadedCallback<BaseEntity> callback) {
		// Cached rows are handed to the new callback with no request, and only an empty list
		// fetches page one. The layout lookups are null-checked because findViewById returns null
		// when the activity lacks that view.
		if (mValues.isEmpty()) {
			if (mActivity.findViewById(R.id.lyt_default_list_load) != null) {
				mActivity.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			}
			if (mActivity.findViewById(R.id.lyt_default_list_empty) != null) {
				mActivity.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
			}
			// Set before the task starts, because the task's result is reported through it.
			mCallback = callback;
			new FirstBackgroundTask(this).execute();
		} else {
			callback.dataLoaded(mValues);
		}
	}

	public void getNext(DataLoadedCallback<BaseEntity> callback) {
		// Paging goes on only while some rows are held and fewer than the total. For example, 20
		// of 45 starts a task, while 45 of 45, or 0 held, does nothing.
		if (mValues.size() < mMaxItems && mValues.size() != 0) {
			mCallback.showLoading(true);
			// Cleared again in resultAvailable when the page succeeds.
			mLoading = true;
			mCallback = callback;
			new BackgroundTask(this).execute(mValues.size());
		}
	}

	public boolean isLoading() {
		return mLoading;
	}

	/**
	 * 刷新
	 */
	public void refersh() {
		// Data is dropped and the full-screen loading layout shown, so the reply goes through the
		// REQUEST_FIRST_ handling like an initial load.
		mValues.clear();
		mCallback.clear();
		mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(
				View.VISIBLE);
		mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(
				View.GONE);
		mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(
				View.GONE);
		mCallback.showLoading(false);
		new FirstBackgroundTask(this).execute();
	}

	/**
	 * 刷新
	 */
	public void refreshTop(long timestamp) {
		// Keeps the current rows on screen until resultTopAvailable swaps them for page one.
		new TopBackgroundTask(this).execute();
	}

	/**
	 * 后台获取数据线程。
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseEntity>> {
		/** 结果监听器。 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			super();
			mResponseHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Integer... params) {
			// A null result signals failure. That happens on a nonzero status or any exception,
			// and onPostExecute maps it to REQUEST_FAILED, otherwise to REQUEST_SUCCESS.
			AbstractDataResult<BaseEntity> ret = null;
			try {
				// The page counter advances before the request and goes back on failure, so the
				// retry button asks for the page that failed.
				pageNo = pageNo + 1;

				// The page number goes to the parser as text and to the controller as an int.
				DnsResult result = mController.getEncyclopediaList(new EncyclopediaListParser(
						String.valueOf(pageNo), mId), mId, pageNo);

				if (result.status == DnsConstants.STATUS_SUCCESS) {
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					ret = new AbstractDataResult<BaseEntity>();
					// A totalSize of Integer.MAX_VALUE keeps the previous total instead.
					if (result.totalSize < Integer.MAX_VALUE) {
						mMaxItems = result.totalSize;
					}

					ret.maxItems = mMaxItems;
					ret.values = values;
				} else {
					pageNo = pageNo - 1;
				}
			} catch (Exception ex) {
				// An exception also yields null and REQUEST_FAILED, but only a non-success status
				// rolls pageNo back.
				ex.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if (result == null) {
				mResponseHandler.resultAvailable(REQUEST_FAILED, result);
			} else {
				mResponseHandler.resultAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

	/**
	 * 后台获取数据线程,第一页
	 */
	private class FirstBackgroundTask
			extends
			AsyncTask<Void, Void, AbstractDataResult<BaseEntity>> {
		/** 结果监听器。 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			super();
			mResponseHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Void... params) {
			AbstractDataResult<BaseEntity> ret = null;
			try {
				// After this reset the next BackgroundTask requests FIRST_PAGENO + 1. Any
				// totalSize is taken here, with no Integer.MAX_VALUE check.
				pageNo = FIRST_PAGENO;

				DnsResult result = mController.getEncyclopediaList(new EncyclopediaListParser(
						String.valueOf(FIRST_PAGENO), mId), mId, pageNo);

				if (result.status == DnsConstants.STATUS_SUCCESS) {
					mMaxItems = result.totalSize;

					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					ret = new AbstractDataResult<BaseEntity>();
					ret.maxItems = mMaxItems;
					ret.values = values;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			// First-page results have their own codes, which resultAvailable treats differently
			// from later pages.
			if (result == null) {
				mResponseHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else {
				mResponseHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}

		}
	}

	/**
	 * 后台获取数据线程, 刷新
	 */
	private class TopBackgroundTask
			extends
			AsyncTask<Long, Void, AbstractDataResult<BaseEntity>> {
		/** 结果监听器。 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			super();
			mResponseHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Long... params) {
			AbstractDataResult<BaseEntity> ret = null;
			try {
				// Resetting here means paging resumes from the second page after a top refresh,
				// even when deeper pages had been loaded.
				pageNo = FIRST_PAGENO;
				
				DnsResult result = mController.getEncyclopediaList(new EncyclopediaListParser(
						String.valueOf(pageNo), mId), mId, pageNo);

				if (result.status == DnsConstants.STATUS_SUCCESS) {
					mMaxItems = result.totalSize;

					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					ret = new AbstractDataResult<BaseEntity>();
					ret.maxItems = mMaxItems;
					ret.values = values;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			// Top refresh reports through resultTopAvailable, not resultAvailable.
			if (result == null) {
				mResponseHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				mResponseHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}
}
