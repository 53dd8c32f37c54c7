/*
 * Binds each row of a paged pull-to-refresh list to one PictureEntity, shown as a full-width cover
 * with its title, and opens PictureChildActivity with the entity's id when the row is tapped. The
 * height of the cover frame is recomputed from the screen width on each bind. The cover comes from
 * a fresh AsyncImageLoader, and a late callback writes into the row only while its ImageView still
 * carries the MD5 tag of this cover.
 */
package cn.calvebex.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.model.PictureEntity;
import cn.calvebex.ui.PictureChildActivity;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractPageableAdapter;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.util.AsyncImageLoader;
import cn.calvebex.util.Md5Util;

import org.dns.framework.entity.BaseEntity;

/**
 * 图片列表Adapter
 */
public class PictureFolderLstAdapter extends
		AbstractPageableAdapter<BaseEntity> {

	private Activity mActivity;

	public PictureFolderLstAdapter(PullToRefreshListView listView,
			Activity activity, int loadingViewResourceId,
			int reloadViewResourceId,
			AbstractDataLoaderHandler<BaseEntity> handler) {
		super(listView, activity, loadingViewResourceId, reloadViewResourceId,
				handler);
		this.mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = View.inflate(this.mActivity,
					R.layout.item_picture_folder_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		FrameLayout pictureLyt = (FrameLayout) convertView
				.findViewById(R.id.lyt_picture);

		// The cast requires every item in the paged data to be a PictureEntity.
		final PictureEntity folder = (PictureEntity) this.getItem(position);

		DisplayMetrics dm = new DisplayMetrics();
		this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The height is 0.625 of the screen width less 20 px; on a 720 px screen that is (int)(700
		// * 0.625) = 437 px. Only this height is applied, because the width parameter is
		// FILL_PARENT.
		int width = dm.widthPixels - 20;
		int height = (int) (width * 0.625);
		LinearLayout.LayoutParams spread_img_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		pictureLyt.setLayoutParams(spread_img_params);

		AsyncImageLoader mImageLoader = new AsyncImageLoader();
		final ImageView avatarImg = viewCache.getPictureAvatarIv();
		// A drawable returned here is shown immediately. Otherwise the default big image stays
		// until the callback sets the loaded image, or the default again if loading fails, while
		// the row still carries this cover's tag.
		avatarImg.setTag(Md5Util.md5(folder.cover));
		Drawable avatarDrawable = mImageLoader.loadDrawable(
				256, folder.cover,
				this.mActivity, true, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageUrl.equals(avatarImg.getTag())) {
							if (imageDrawable != null)
								avatarImg.setImageDrawable(imageDrawable);
							else
								avatarImg.setImageResource(R.drawable.ic_default_big_image);
						}
					}
				});
		if (avatarDrawable != null) {
			avatarImg.setImageDrawable(avatarDrawable);
		} else {
			avatarImg.setImageResource(R.drawable.ic_default_big_image);
		}
		// The whole row is clickable, and each bind replaces the listener so it passes the id of
		// the entity now shown as the id extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, PictureChildActivity.class);
				intent.putExtra("id", folder.id);
				mActivity.startActivity(intent);
			}
		});

		TextView pictureNameTv = viewCache.getPictureNameTv();
		pictureNameTv.setText(folder.title);

		return convertView;
	}

	/**
	 * Holds the row's cover ImageView and title TextView after their first lookup; it is built
	 * once per inflated row and retrieved later through the row's tag.
	 */
	class ViewCache {

		private View baseView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		private ImageView pictureAvatarIv;
		private TextView pictureNameTv;

		public ImageView getPictureAvatarIv() {
			if (pictureAvatarIv == null) {
				pictureAvatarIv = (ImageView) this.baseView
						.findViewById(R.id.iv_picture_img);
			}
			return pictureAvatarIv;
		}

		public TextView getPictureNameTv() {
			if (pictureNameTv == null) {
				pictureNameTv = (TextView) this.baseView
						.findViewById(R.id.tv_picture_name);
			}
			return pictureNameTv;
		}
	}
}
