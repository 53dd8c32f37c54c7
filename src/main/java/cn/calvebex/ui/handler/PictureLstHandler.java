/*
 * Pages through the picture list fetched with DnsController and drives the activity's default list
 * layouts from each result. getValues loads page one or replays cached rows, getNext appends the
 * next page, refersh restarts from page one with the loading layout, and refreshTop refetches page
 * one for pull-to-refresh. Each AsyncTask does its request in doInBackground, and its
 * onPostExecute reports a status code to resultAvailable or resultTopAvailable, which change
 * mValues, mMaxItems, mLoading and the callback. pageNo and mMaxItems are shared between the tasks
 * and the result handlers. mCallback must be set by getValues before getNext, refersh or any
 * result arrives.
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
import cn.calvebex.parser.PictureListParser;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractDataResponseHandler;
import cn.calvebex.ui.page.AbstractDataResult;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.util.ArrayList;

import org.dns.framework.entity.BaseEntity;

/**
 * 图片list
 */
public class PictureLstHandler implements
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
	 * Last page requested. It is reset to FIRST_PAGENO by the first-page and top-refresh tasks and
	 * advanced by one per next-page task.
	 */
	private int pageNo;
	/** 加载完回调。 */
	private DataLoadedCallback<BaseEntity> mCallback;
	/** 加载中flag。 */
	private boolean mLoading;
	/** 刷新消息 */
	private Handler mRefreshHandler;

	/**
	 * No list id is kept, so each request depends only on the page number.
	 */
	public PictureLstHandler(Activity activity, Handler refreshHandler) {
		mController = new DnsController(activity);
		mActivity = activity;
		mRefreshHandler = refreshHandler;
	}

	/**
	 * 获得value
	 */
	public ArrayList<BaseEntity> getValues() {
		// Hands out the live list rather than a copy.
		return mValues;
	}

	@Override
	public void resultTopAvailable(int status, AbstractDataResult<BaseEntity> result) {
		// Success replaces the list with the refreshed first page. Failure shows a toast and
		// passes null to end the refresh.
		if (status == REQUEST_SUCCESS) {
			// Clearing both the local rows and the callback's rows first means only page one
			// remains after the refresh.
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
	 * REQUEST_SUCCESS and REQUEST_FAILED arrive from next-page tasks, and REQUEST_FIRST_SUCCESS
	 * and REQUEST_FIRST_FAILED from first-page tasks.
	 */
	public void resultAvailable(int status, AbstractDataResult<BaseEntity> result) {
		if (status == REQUEST_SUCCESS) {
			mLoading = false;

			// Taken from the result only while still 0, since the task normally set it.
			if (mMaxItems == 0) {
				mMaxItems = result.maxItems;
			}

			if (result.values == null) {
				mCallback.showLoading(false);
			} else {
				// An empty page ends paging by setting the total to the count held. For example,
				// 60 held gives mMaxItems 60, so getNext no longer fires.
				if (result.values.size() == 0) {
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
				} else {
					mValues.addAll(result.values);
					mCallback.dataLoaded(result.values);
				}
			}

		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A successful first page with a total below 1 shows the empty layout in place
			// of the list.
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
				// With a positive total the list is shown, the placeholders hidden, and the rows
				// appended as for a later page.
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

				// A null or empty first page caps the total at the held count, so no next page is
				// requested.
				if (result.values == null || result.values.size() == 0) {
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
				} else {
					mValues.addAll(result.values);
					mCallback.dataLoaded(result.values);
				}

			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// A failed first page: the reload layout and its button both post the re-init
			// message to the refresh handler.
			mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(
					View.GONE);
			View rlt = mActivity.findViewById(R.id.lyt_default_list_reload);
			rlt.setVisibility(View.VISIBLE);
			rlt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;
					mRefreshHandler.sendMessage(msg);
				}
			});
			Button btnReload = (Button) rlt.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;
					mRefreshHandler.sendMessage(msg);
				}
			});
		} else if (status == REQUEST_FAILED) {
			// A failed next page: the retry button launches another page task.
			mCallback.showLoading(false);
			// mLoading is left set on this path. Pressing retry hides the reloading view and
			// brings the spinner back before the new task starts.
			mCallback.showReloading(true);
			Button btnReload = (Button) mCallback.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mCallback.showLoading(true);
					mCallback.showReloading(false);
					new BackgroundTask(PictureLstHandler.this)
					.execute(mValues.size());					
				}

			});
		}
	}

	public int getMaxItems() {
		return mMaxItems;
	}

	public void getValues(DataLoadedCallback<BaseEntity> callback) {
		// Only an empty list triggers a request. Otherwise the cached rows go straight to the
		// given callback, and the layouts are null-checked because findViewById returns null when
		// the view is absent.
		if (mValues.isEmpty()) {
			if (mActivity.findViewById(R.id.lyt_default_list_load) != null) {
				mActivity.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			}
			if (mActivity.findViewById(R.id.lyt_default_list_empty) != null) {
				mActivity.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
			}
			// Must be assigned before the task starts, since its result is delivered through this
			// callback.
			mCallback = callback;
			new FirstBackgroundTask(this).execute();
		} else {
			callback.dataLoaded(mValues);
		}
	}

	public void getNext(DataLoadedCallback<BaseEntity> callback) {
		// A task starts only while some rows are held and fewer than the total. For example, 30 of
		// 50 loads more, while 50 of 50, or none held, does nothing.
		if (mValues.size() < mMaxItems && mValues.size() != 0) {
			mCallback.showLoading(true);
			// Reset to false when resultAvailable gets a successful page.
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
		// Drops the rows and shows the loading layout, so page one is handled through the
		// REQUEST_FIRST_ path.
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
		// Leaves the current rows visible until resultTopAvailable replaces them.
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
			// Null means failure, from a nonzero status or an exception, and maps to REQUEST_FAILED.
			AbstractDataResult<BaseEntity> ret = null;
			try {
				// The counter advances before the request and goes back on failure, so a retry
				// asks for the same page again.
				pageNo = pageNo + 1;

				// The page number is given to the parser as text and to the controller as an int.
				DnsResult result = mController.getPictureList(new PictureListParser(
						String.valueOf(pageNo)), pageNo);

				if (result.status == DnsConstants.STATUS_SUCCESS) {
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					ret = new AbstractDataResult<BaseEntity>();
					// A totalSize equal to Integer.MAX_VALUE leaves the earlier total unchanged.
					if (result.totalSize < Integer.MAX_VALUE) {
						mMaxItems = result.totalSize;
					}

					ret.maxItems = mMaxItems;
					ret.values = values;
				} else {
					pageNo = pageNo - 1;
				}
			} catch (Exception ex) {
				// An exception returns null as a failure, and only a non-success status undoes the
				// increment.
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
				// After this reset the next page task asks for FIRST_PAGENO + 1. totalSize is
				// taken as is, with no Integer.MAX_VALUE check.
				pageNo = FIRST_PAGENO;

				DnsResult result = mController.getPictureList(new PictureListParser(
						String.valueOf(FIRST_PAGENO)), pageNo);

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
				// Resets the counter too, so later paging starts again at the second page.
				pageNo = FIRST_PAGENO;

				DnsResult result = mController.getPictureList(new PictureListParser(
						String.valueOf(FIRST_PAGENO)), pageNo);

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
			// Top refresh reports through resultTopAvailable.
			if (result == null) {
				mResponseHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				mResponseHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}
}
