/*
 * Binds recommended folder entries to rows of a paged pull-to-refresh list, where the paging base
 * class supplies the items and the loader handler fetches them. getView fills each row from a
 * RecommendEntity: it reuses the row's child views through a ViewCache tag, sets a click target
 * chosen by the entry's type, and loads the cover asynchronously. The list view is kept so the
 * image callback can find the row by tag. Items must be RecommendEntity instances, since getView
 * casts them without a check.
 */
package cn.calvebex.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.model.RecommendEntity;
import cn.calvebex.ui.PictureChildActivity;
import cn.calvebex.ui.RssActivity;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractPageableAdapter;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.util.AsyncImageLoader;
import cn.calvebex.util.Md5Util;

import org.dns.framework.entity.BaseEntity;

public class RecommendFolderLstAdapter extends AbstractPageableAdapter<BaseEntity> {

    /**
     * Kept so the image callback can search the whole list for the view carrying a given tag,
     * because the row built in getView may have been rebound by the time the image arrives.
     */
    private PullToRefreshListView mListView;
    private Activity mActivity;

    /**
     * Hands the list, the loading and reload layout ids and the data handler to the paging base
     * class. It keeps the list and activity for inflating rows, starting screens and looking up
     * views.
     */
    public RecommendFolderLstAdapter(PullToRefreshListView lst, Activity activity, int loadingViewResourceId, int reloadViewResourceId, AbstractDataLoaderHandler<BaseEntity> handler) {
        super(lst, activity, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = lst;
        mActivity = activity;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewCache viewCache;
        // A new row is inflated once and given a ViewCache as its tag; a recycled row brings its
        // cache back, so each child view is looked up at most once per row.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_recommend_folder_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        final RecommendEntity folder = (RecommendEntity) this.getItem(position);

        // The click area gets a new listener on every bind, so a recycled row opens the entry
        // bound to it now rather than the one it showed before.
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.lyt_recommend);
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only types "1", "3", "12" and "13" set a target class; any other type opens
                // nothing.
                if (folder.type.equals("1")) {
                    intent.setClass(mActivity, RssActivity.class);
                    String website = mActivity.getString(R.string.news_url);
                    // The entry id is added as a query parameter: id 42 gives the news URL
                    // followed by "?id=42".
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

        AsyncImageLoader imageLoader = new AsyncImageLoader();
        ImageView avatarImg = viewCache.getAvatarIv();
        // The avatar is tagged with the MD5 of its cover before loading. The callback finds its
        // target through the list by tag, so a row whose avatar has been re-tagged for another
        // cover is left alone.
        avatarImg.setTag(Md5Util.md5(folder.cover));
        Drawable cacheDrawable = imageLoader.loadDrawable(128, folder.cover, mActivity, true,
                new AsyncImageLoader.ImageCallback() {
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        ImageView tagImage = (ImageView) mListView.findViewWithTag(imageUrl);
                        if (tagImage != null) {
                            if (imageDrawable != null) {
                                tagImage.setImageDrawable(imageDrawable);
                            } else {
                                tagImage.setImageResource(R.drawable.ic_default_small_image);
                            }
                        }
                    }
                });
        // A non-null drawable is shown at once. Otherwise the small default image fills the slot
        // until the callback, if it still finds the row, replaces it.
        if (cacheDrawable != null) {
            avatarImg.setImageDrawable(cacheDrawable);
        } else {
            avatarImg.setImageResource(R.drawable.ic_default_small_image);
        }

        TextView nameTv = viewCache.getNameTv();
        nameTv.setText(folder.title);


        // When the author is null or empty the author text is cleared, so a recycled row does not
        // keep the previous item's author.
        if (folder.author != null && !folder.author.equals("")) {
            TextView authorTv = viewCache.getAuthorTv();
            String bookAuthur = mActivity.getString(R.string.book_authur);
            authorTv.setText(bookAuthur + folder.author);
        } else {
            viewCache.getAuthorTv().setText("");
        }
        return convertView;
    }


    /**
     * Holds one row's child views so repeated binds skip findViewById. Each getter searches on its
     * first call and returns the stored view after that.
     */
    class ViewCache {
        private View baseView;
        private TextView nameTv;
        private TextView authorTv;
        private ImageView avatarIv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getAvatarIv() {
            if (avatarIv == null) {
                avatarIv = (ImageView) baseView.findViewById(R.id.iv_recommend_avatar);
            }
            return avatarIv;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_recommend_name);
            }
            return nameTv;
        }

        public TextView getAuthorTv() {
            if (authorTv == null) {
                authorTv = (TextView) baseView.findViewById(R.id.tv_recommend_author);
            }
            return authorTv;
        }

    }

}
