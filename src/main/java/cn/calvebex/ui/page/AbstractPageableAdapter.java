package cn.calvebex.ui.page;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.calvebex.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Base of the paged list adapters: holds the rows the handler delivers, shows the loading and
 * reloading footers, asks the handler for the next page when the list is scrolled to its end, and
 * ends a pull-to-refresh when the top page comes back.
 */
public abstract class AbstractPageableAdapter<T> extends BaseAdapter implements
		AbsListView.OnScrollListener, AbstractDataLoaderHandler.DataLoadedCallback<T> {

	/**
	 * Grows by each page delivered; only refreshTop and clear empty it.
	 */
	private ArrayList<T> mValues = new ArrayList<T>();
	private PullToRefreshListView mListView;
	private AbstractDataLoaderHandler<T> mHandler;
	private View mLoadingView;
	private View mReloadingView;
	// A footer is switched on under the last row, where the user scrolled to: the list is laid out
	// again and brought to its end, so that the footer shows at once.
	private Runnable mShowFooter = new Runnable() {
		@Override
		public void run() {
			// The last position is the footer container, since the list's count includes it.
			mListView.setSelection(mListView.getCount() - 1);
		}
	};

	public AbstractPageableAdapter(PullToRefreshListView listView, Activity activity,
			int loadingViewResourceId, int reloadViewResourceId, AbstractDataLoaderHandler<T> handler) {
		mListView = listView;
		mHandler = handler;
		// Both footers sit in one container so that hiding them leaves no empty row.
		LinearLayout footer = new LinearLayout(activity);
		footer.setOrientation(LinearLayout.VERTICAL);
		mLoadingView = View.inflate(activity, loadingViewResourceId, null);
		mReloadingView = View.inflate(activity, reloadViewResourceId, null);
		mLoadingView.setVisibility(View.GONE);
		mReloadingView.setVisibility(View.GONE);
		footer.addView(mLoadingView);
		footer.addView(mReloadingView);
		// Added while the list cannot yet hold this adapter; false keeps the footer from being
		// selected or clicked.
		listView.addFooterView(footer, null, false);
		// The first page is asked for at once; the handler answers through this object's
		// callbacks.
		handler.getValues(this);
	}

	@Override
	public int getCount() {
		return mValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void dataLoaded(ArrayList<T> next) {
		// Pages are appended; each delivery also hides the loading footer.
		mValues.addAll(next);
		showLoading(false);
		notifyDataSetChanged();
	}

	/**
	 * values is null when the refresh failed; the list is kept then.
	 */
	@Override
	public void refreshTop(ArrayList<T> values) {
		if (values != null) {
			// A successful refresh replaces the rows rather than appending.
			mValues.clear();
			mValues.addAll(values);
			notifyDataSetChanged();
		}
		// Called on failure too, so the pull-to-refresh header never stays in its refreshing
		// state.
		mListView.onRefreshComplete();
	}

	@Override
	public void showLoading(boolean show) {
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			mListView.post(mShowFooter);
		}
	}

	@Override
	public void clear() {
		mValues.clear();
		notifyDataSetChanged();
	}

	@Override
	public void showReloading(boolean show) {
		mReloadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			mListView.post(mShowFooter);
		}
	}

	@Override
	public View getReloadingView() {
		return mReloadingView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list view keeps its own scroll position for pull-to-refresh.
		mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Fires once the last visible position reaches the end, footer included, e.g. first 14 + 7
		// visible = 21 = totalItemCount. The empty check waits for the first page; isLoading stops
		// repeated scroll events from asking twice.
		if (getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mHandler.isLoading()) {
			mHandler.getNext(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
