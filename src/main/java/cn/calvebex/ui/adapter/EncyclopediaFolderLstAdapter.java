/*
 * Binds each row of a paged pull-to-refresh list to one EncyclopediaEntity, showing its title, its
 * description and an optional cover image, and makes the whole row open RssActivity for that
 * entry. Rows are reused through a ViewCache stored in the row tag. Each bind requests the cover
 * from a fresh AsyncImageLoader. The callback finds its target by searching the list for a view
 * tagged with the string it receives, so only a row that still carries that tag is updated.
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
import cn.calvebex.model.EncyclopediaEntity;
import cn.calvebex.ui.RssActivity;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractPageableAdapter;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.util.AsyncImageLoader;
import cn.calvebex.util.Md5Util;

import org.dns.framework.entity.BaseEntity;

/**
 * 百科列表Adapter
 */
public class EncyclopediaFolderLstAdapter extends
		AbstractPageableAdapter<BaseEntity> {

	/**
	 * Kept so the image callback can search the whole list for the tagged ImageView instead of
	 * holding a reference to a single row's view.
	 */
	private PullToRefreshListView mListView;
	private Activity mActivity;

	public EncyclopediaFolderLstAdapter(PullToRefreshListView listView,
			Activity activity, int loadingViewResourceId,
			int reloadViewResourceId,
			AbstractDataLoaderHandler<BaseEntity> handler) {
		super(listView, activity, loadingViewResourceId, reloadViewResourceId,
				handler);
		this.mListView = listView;
		this.mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = View.inflate(this.mActivity,
					R.layout.item_encyclopedia_folder_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// The cast requires every item in the paged data to be an EncyclopediaEntity.
		final EncyclopediaEntity folder = (EncyclopediaEntity) this
				.getItem(position);

		// The row container is looked up directly on each bind, and its listener is replaced each
		// time so a recycled row opens the entry it now shows; for example, id 7 gives the
		// baike_url string followed by ?id=7.
		LinearLayout digestLyt = (LinearLayout) convertView.findViewById(R.id.lyt_encyclopedia);
		digestLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, RssActivity.class);
				String encyclopediaUrl = mActivity
						.getString(R.string.baike_url);
				String website = encyclopediaUrl + "?id=" + folder.id;
				intent.putExtra("website", website);
				mActivity.startActivity(intent);
			}
		});

		// The cover is shown only for a non-null, non-empty URL. In that case the ImageView is
		// made visible; a row without a cover hides it.
		viewCache.getEncyclopediaAvatarIv().setVisibility(View.GONE);
		if (folder.cover != null && !folder.cover.equals("")) {
			AsyncImageLoader mImageLoader = new AsyncImageLoader();
			ImageView encyclopediaAvatarIv = viewCache.getEncyclopediaAvatarIv();
			encyclopediaAvatarIv.setVisibility(View.VISIBLE);
			encyclopediaAvatarIv.setTag(Md5Util.md5(folder.cover));

			Drawable avatarDrawable = mImageLoader.loadDrawable(
					128,
					folder.cover, this.mActivity, true, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// If the row has been rebound to another cover, no view carries this
							// tag and the drawable is dropped; a null drawable for a matching view
							// falls back to the small default image.
							ImageView tagImage = (ImageView) mListView
									.findViewWithTag(imageUrl);
							if (tagImage != null) {
								if (imageDrawable != null)
									tagImage.setImageDrawable(imageDrawable);
								else
									tagImage.setImageResource(R.drawable.ic_default_small_image);
							}
						}
					});
			// A drawable returned at once is shown now; otherwise the small default image fills
			// the slot until the callback runs.
			if (avatarDrawable != null) {
				encyclopediaAvatarIv.setImageDrawable(avatarDrawable);
			} else {
				encyclopediaAvatarIv.setImageResource(R.drawable.ic_default_small_image);
			}
		}

		TextView nameTv = viewCache.getEncyclopediaTitleTv();
		nameTv.setText(folder.title);
		
		// authorTv is the description TextView from the cache, and it receives folder.description.
		TextView authorTv = viewCache.getEncyclopediaDescriptionTv();
		authorTv.setText(folder.description);
		

		return convertView;
	}

	/**
	 * Uses the same lookup-once pattern as the other adapters' ViewCache and is tied to the single
	 * row view passed in.
	 */
	class ViewCache {

		private View baseView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		private LinearLayout encyclopediaLyt;
		private LinearLayout lencyclopediaTitleLyt;
		private ImageView encyclopediaAvatarIv;
		private TextView encyclopediaTitleTv;
		private TextView encyclopediaDescriptionTv;

		public LinearLayout getEncyclopediaLyt() {
			if (encyclopediaLyt == null) {
				encyclopediaLyt = (LinearLayout) this.baseView
						.findViewById(R.id.lyt_encyclopedia);
			}
			return encyclopediaLyt;
		}

		public LinearLayout getEncyclopediaTitleLyt() {
			if (lencyclopediaTitleLyt == null) {
				lencyclopediaTitleLyt = (LinearLayout) this.baseView
						.findViewById(R.id.lyt_encyclopedia_title);
			}
			return lencyclopediaTitleLyt;
		}

		public ImageView getEncyclopediaAvatarIv() {
			if (encyclopediaAvatarIv == null) {
				encyclopediaAvatarIv = (ImageView) this.baseView
						.findViewById(R.id.iv_encyclopedia_avatar);
			}
			return encyclopediaAvatarIv;
		}

		public TextView getEncyclopediaTitleTv() {
			if (encyclopediaTitleTv == null) {
				encyclopediaTitleTv = (TextView) this.baseView
						.findViewById(R.id.tv_encyclopedia_title);
			}
			return encyclopediaTitleTv;
		}
		
		public TextView getEncyclopediaDescriptionTv() {
			if (encyclopediaDescriptionTv == null) {
				encyclopediaDescriptionTv = (TextView) this.baseView
						.findViewById(R.id.tv_encyclopedia_description);
			}
			return encyclopediaDescriptionTv;
		}
	}
}
