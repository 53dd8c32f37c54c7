/*
 * Loads a paged book list for a pull-to-refresh screen and reports the results to the list through
 * a DataLoadedCallback. getValues starts the first-page load or replays the held entities, and
 * getNext fetches the following page. refersh reloads from the first page, and refreshTop replaces
 * the list with a fresh first page. Each AsyncTask fetches in the background and reports its
 * status on the UI thread to resultAvailable or resultTopAvailable. The tasks share pageNo and
 * mMaxItems with the handler, and mCallback must be stored by an earlier getValues on an empty
 * list before getNext, refersh or any result uses it.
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
import cn.calvebex.parser.BookListParser;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractDataResponseHandler;
import cn.calvebex.ui.page.AbstractDataResult;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.util.ArrayList;

import org.dns.framework.entity.BaseEntity;

/**
 * Pages book lists into mValues and answers its own tasks with the REQUEST_ codes of
 * AbstractDataLoaderHandler.
 */
public class BookLstHandler implements AbstractDataLoaderHandler<BaseEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> {

    private DnsController mController = null;
    /**
     * Total item count from the server. getNext loads more only while fewer entities than this are
     * held, and an empty page lowers it to the held count.
     */
    private int mMaxItems;

    /**
     * Set when getNext starts a page and cleared by the success paths; isLoading reports it.
     */
    private boolean mLoading;

    private ArrayList<BaseEntity> mValues = new ArrayList<BaseEntity>();
    private Activity mActivity;
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseEntity> mCallback;

    private Handler mRefreshHandler;
    /**
     * The last page requested. First and top loads reset it to FIRST_PAGENO, and each next-page
     * task moves it one ahead before its request.
     */
    private int pageNo;

    public BookLstHandler(Activity activity, Handler handler) {
        mController = new DnsController(activity);
        mActivity = activity;
        mRefreshHandler = handler;
    }

    public ArrayList<BaseEntity> getValues() {
        return mValues;
    }

    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseEntity> result) {
        // A successful top refresh replaces everything. The local list and the callback's list are
        // cleared before the new first page is added, so no entities from later pages remain.
        if (status == REQUEST_SUCCESS) {
            mValues.clear();
            mCallback.clear();
            mValues.addAll(result.values);
            mCallback.refreshTop(result.values);
        } else if (status == REQUEST_FAILED) {
            String prompt = mActivity.getResources().getString(R.string.pull_to_refresh_pull_faild);
            Toast.makeText(mActivity, prompt, Toast.LENGTH_SHORT).show();
            mCallback.refreshTop(null);
        }
    }

    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseEntity> result) {
        if (status == REQUEST_SUCCESS) {
            mLoading = false;
            if (mMaxItems == 0)
                mMaxItems = result.maxItems;
            if (result.values == null) {
                mCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page means the end was reached, and capping mMaxItems at the held count
                // stops getNext. With 40 held and a total of 100, an empty page sets mMaxItems to
                // 40, and the check 40 < 40 fails.
                mMaxItems = mValues.size();
                mCallback.showLoading(false);
            } else {
                mValues.addAll(result.values);
                mCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // FirstBackgroundTask has already set mMaxItems from the server total. A total below 1
            // shows the empty layout in place of the list.
            if (mMaxItems < 1) {
                mLoading = false;
                mCallback.showLoading(false);
                mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                mActivity.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
            } else {
                mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                mActivity.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                mLoading = false;
                if (mMaxItems == 0)
                    mMaxItems = result.maxItems;
                // When the first page is empty despite a positive total, the total is capped at
                // the held count, so no next page is requested.
                if (result.values == null || result.values.size() == 0) {
                    mMaxItems = mValues.size();
                    mCallback.showLoading(false);
                } else {
                    mValues.addAll(result.values);
                    mCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // After a failed first load the loading layout is hidden and the reload layout is
            // shown. Tapping either the layout or its button posts the same re-init message.
            mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            View reloadView = mActivity.findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The re-init message on the activity's handler asks for a full reload
                    // after a failed first load.
                    Message msg = new Message();
                    msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;
                    mRefreshHandler.sendMessage(msg);
                }

            });
            Button button = (Button) reloadView.findViewById(R.id.btn_default_list_reload);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY;
                    mRefreshHandler.sendMessage(msg);
                }
            });
        } else if (status == REQUEST_FAILED) {
            // When a next page fails, the footer's loading view is swapped for the callback's
            // reloading view, and its retry button is wired up.
            mCallback.showLoading(false);
            mCallback.showReloading(true);
            Button btn_reload = (Button) mCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btn_reload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.showLoading(true);
                    mCallback.showReloading(false);

                    // A retry after a failed page load; the failed attempt took pageNo back, so
                    // this request asks for the same page again.
                    new BackgroundTask(BookLstHandler.this).execute(mValues.size());
                }

            });
        }
    }

    @Override
    public int getMaxItems() {
        return mMaxItems;
    }

    @Override
    public void getValues(DataLoadedCallback<BaseEntity> callback) {
        // Only an empty list starts a network load and stores the callback. Otherwise the held
        // entities go to the given callback at once.
        if (mValues.isEmpty()) {
            // The null checks let this run on layouts that lack these views.
            if (mActivity.findViewById(R.id.lyt_default_list_load) != null) {
                mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (mActivity.findViewById(R.id.lyt_default_list_empty) != null) {
                mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            mCallback = callback;
            new FirstBackgroundTask(BookLstHandler.this).execute();
        } else {
            callback.dataLoaded(mValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseEntity> callback) {
        // A next page is requested only once the first load has put entities in mValues, and while
        // fewer than mMaxItems are held. showLoading goes to the callback stored earlier, which is
        // then replaced by the new one.
        if (mValues.size() < mMaxItems && mValues.size() != 0) {
            mCallback.showLoading(true);
            mLoading = true;
            mCallback = callback;
            new BackgroundTask(this).execute(mValues.size());
        }
    }

    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> resultHandler) {
            mResponseHandler = resultHandler;
        }

        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Integer... size) {
            AbstractDataResult<BaseEntity> result = null;
            try {
                // pageNo moves ahead before the request, so after a first load of FIRST_PAGENO
                // this task asks for FIRST_PAGENO + 1.
                pageNo++;
                DnsResult ret = mController.getBookList(new BookListParser(String.valueOf(pageNo)), pageNo);
                if (ret.status == DnsConstants.STATUS_SUCCESS) {
                    ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) ret.data;
                    result = new AbstractDataResult<BaseEntity>();
                    // A total of Integer.MAX_VALUE leaves the earlier mMaxItems in place, and any
                    // smaller total replaces it. result.maxItems then carries the newest known
                    // count.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        mMaxItems = ret.totalSize;
                    }
                    result.maxItems = mMaxItems;
                    result.values = values;
                } else {
                    pageNo--;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            // A null result covers both a non-success status and an exception, and both are
            // reported as REQUEST_FAILED.
            if (result == null) {
                mResponseHandler.resultAvailable(REQUEST_FAILED, result);
            } else {
                mResponseHandler.resultAvailable(REQUEST_SUCCESS, result);
            }
        }
    }

    private class FirstBackgroundTask extends
            AsyncTask<Void, Void, AbstractDataResult<BaseEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> resultHandler) {
            mResponseHandler = resultHandler;
        }

        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Void... nothing) {
            AbstractDataResult<BaseEntity> result = null;

            try {
                // Paging restarts at FIRST_PAGENO, so the next getNext asks for the page after it.
                pageNo = FIRST_PAGENO;
                DnsResult ret = mController.getBookList(new BookListParser(String.valueOf(pageNo)), pageNo);
                if (ret.status == DnsConstants.STATUS_SUCCESS) {
                    // The server total is stored as given, even 0, and resultAvailable then shows
                    // the empty layout.
                    mMaxItems = ret.totalSize;
                    ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) ret.data;
                    result = new AbstractDataResult<BaseEntity>();
                    result.maxItems = mMaxItems;
                    result.values = values;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = null;
            }
            return result;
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

    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BaseEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> resultHandler) {
            mResponseHandler = resultHandler;
        }

        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Long... timeStamp) {
            AbstractDataResult<BaseEntity> result = null;
            try {
                // Like the first load, a top refresh restarts paging at FIRST_PAGENO, so getNext
                // continues after the fresh first page.
                pageNo = FIRST_PAGENO;
                DnsResult ret = mController.getBookList(new BookListParser(String.valueOf(pageNo)), pageNo);
                if (ret.status == DnsConstants.STATUS_SUCCESS) {
                    mMaxItems = ret.totalSize;
                    ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) ret.data;
                    result = new AbstractDataResult<BaseEntity>();
                    result.maxItems = mMaxItems;
                    result.values = values;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            // Results go to resultTopAvailable, which replaces the list, not to resultAvailable,
            // which appends.
            if (result == null) {
                mResponseHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                mResponseHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Clears the held entities and the callback's list, shows the loading layout and runs the
     * first-page load again. It calls mCallback, so getValues must have stored one first.
     */
    public void refersh() {
        mValues.clear();
        mCallback.clear();
        mActivity.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        mActivity.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        mCallback.showLoading(false);
        new FirstBackgroundTask(BookLstHandler.this).execute();
    }

    /**
     * Starts a first-page fetch whose result replaces the whole list through resultTopAvailable.
     */
    public void refreshTop(long timestamp) {
        new TopBackgroundTask(BookLstHandler.this).execute(new Long[]{});
    }

}
