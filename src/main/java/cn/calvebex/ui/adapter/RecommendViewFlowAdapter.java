/*
 * Feeds an auto-scrolling image flow with recommended entries, fetching the list once and cycling
 * through it. getCount reports Integer.MAX_VALUE, and each getView starts a DataTask that fetches
 * or reuses the list in the background. Back on the UI thread the task maps the position onto the
 * list by modulo, updates the flow indicator and binds the cover, click target and title to the
 * view. mList is the state shared by every task: the first successful fetch fills it and later
 * tasks read it.
 */
package cn.calvebex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.model.ViewFlowEntity;
import cn.calvebex.parser.ViewFlowListParser;
import cn.calvebex.ui.PictureChildActivity;
import cn.calvebex.ui.RssActivity;
import cn.calvebex.util.AsyncImageLoader;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;
import cn.calvebex.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;

public class RecommendViewFlowAdapter extends BaseAdapter {
    /**
     * Only a DataTask that finds the list empty fills it. A failed fetch leaves it empty, so the
     * next getView tries again.
     */
    private List<ViewFlowEntity> mList = new ArrayList<ViewFlowEntity>();
    private Activity mActivity;
    private LayoutInflater mInflater;
    private DnsController mController = null;

    public RecommendViewFlowAdapter(Context context, Activity activity) {
        mActivity = activity;
        mController = new DnsController(activity);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reporting Integer.MAX_VALUE lets the flow keep scrolling; onPostExecute wraps each position
     * around the real list.
     */
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Items are bare positions; the entity for a position is found only inside DataTask.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view is returned before it has content, and the task fills it later. A freshly
        // inflated view keeps the layout's own content until then.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.viewflow_image_item, null);
        }
        DataTask task = new DataTask(position, convertView);
        task.execute();
        return convertView;
    }

    private class DataTask extends AsyncTask<Void, Void, List<ViewFlowEntity>> {
        private int mPosition;
        private View mConvertView;

        private DataTask(int position, View convertView) {
            mPosition = position;
            mConvertView = convertView;
        }


        @Override
        protected List<ViewFlowEntity> doInBackground(Void... nothing) {
            List<ViewFlowEntity> result = null;
            try {

                // A request is made only while the list is empty; once it is filled the stored
                // list is returned with no network call. A non-success status leaves result null
                // and mList untouched.
                if (mList.size() == 0) {
                    DnsResult ret = mController.getRecommendViewFlowList(new ViewFlowListParser());
                    if (ret.status == DnsConstants.STATUS_SUCCESS) {
                        result = (List<ViewFlowEntity>) ret.data;
                        mList.addAll(result);
                    }
                } else {
                    result = mList;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Every failure ends as a null result, and onPostExecute then binds nothing to the
                // view.
                result = null;
            }
            return result;
        }

        protected void onPostExecute(List<ViewFlowEntity> values) {
            if (values != null && values.size() > 0) {
                // Positions wrap onto the list: with 3 entries, position 7 gives index 7 % 3 = 1.
                // The indicator is then given the real entry count, 3 here, not the adapter count.
                int position = mPosition % values.size();
                ((AutoScrollCircleFlowIndicator) mActivity.findViewById(R.id.viewflowindic)).setEntryCount(values.size());
                final ViewFlowEntity folder = values.get(position);
                AsyncImageLoader imageLoader = new AsyncImageLoader();
                // mConvertView may have been recycled for another position by now; whichever task
                // finishes last sets the image, click target and title. A late image lands only
                // while the view still carries its cover's tag.
                final ImageView avatarImg = (ImageView) mConvertView.findViewById(R.id.imgView);
                avatarImg.setTag(Md5Util.md5(folder.cover));
                Drawable cacheDrawable = imageLoader.loadDrawable(512, folder.cover, mActivity, true,
                        new AsyncImageLoader.ImageCallback() {
                            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                if (imageUrl.equals(avatarImg.getTag())) {
                                    if (imageDrawable != null) {
                                        avatarImg.setImageDrawable(imageDrawable);
                                    } else {
                                        avatarImg.setImageResource(R.drawable.ic_default_big_image);
                                    }
                                }
                            }
                        });
                // A drawable that is already available is shown at once. Otherwise the large
                // default image stays until the callback replaces it.
                if (cacheDrawable != null) {
                    avatarImg.setImageDrawable(cacheDrawable);
                } else {
                    avatarImg.setImageResource(R.drawable.ic_default_big_image);
                }

                mConvertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Uses the same type-to-screen mapping as the folder list; other types
                        // open nothing.
                        if (folder.type.equals("1")) {
                            intent.setClass(mActivity, RssActivity.class);
                            String website = mActivity.getString(R.string.news_url);
                            // The id is added as a query parameter: id 7 adds "?id=7" to the news
                            // URL.
                            website = website + "?id=" + folder.id;
                            intent.putExtra("website", website);
                        } else if (folder.type.equals("3")) {
                            intent.setClass(mActivity, PictureChildActivity.class);
                            intent.putExtra("id", folder.id);
                        } else if (folder.type.equals("12")) {
                            intent.setClass(mActivity, RssActivity.class);
                            String website = mActivity.getString(R.string.baike_url);
                            website = website + "?id=" + folder.id;
                            intent.putExtra("website", website);
                        } else if (folder.type.equals("13")) {
                            intent.setClass(mActivity, RssActivity.class);
                            String website = mActivity.getString(R.string.book_url);
                            website = website + "?id=" + folder.id;
                            intent.putExtra("website", website);
                        }
                        if (intent.getComponent() != null)
                            mActivity.startActivity(intent);
                    }

                });
                String title = folder.title;
                // A title longer than 18 characters is cut to its first 17 characters plus an
                // ellipsis, so at most 18 characters are shown. A 25-character title becomes 17
                // characters followed by the ellipsis.
                if (title.length() > 18) {
                    title = title.substring(0, 17) + "\u2026";
                }
                TextView avatarText = (TextView) mConvertView.findViewById(R.id.imgViewName);
                avatarText.setText(title);

            }

        }
    }


}
