/*
 * Renders each row of a paged pull-to-refresh list as up to two book covers side by side, reading
 * the row's BookFolderEntity from the inherited getItem and filling a zero slot and a one slot
 * from its two book fields. A row view is inflated only when no recycled view is passed in, and a
 * ViewCache kept in its tag means each child view is looked up once. Each cover is requested from
 * a fresh AsyncImageLoader, and the ImageView's tag holds the MD5 of the cover string so a late
 * callback can tell whether the slot still shows that book. Tapping a cover opens RssActivity with
 * a website extra built from the book's id.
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
import cn.calvebex.model.BookFolderEntity;
import cn.calvebex.ui.RssActivity;
import cn.calvebex.ui.page.AbstractDataLoaderHandler;
import cn.calvebex.ui.page.AbstractPageableAdapter;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.util.AsyncImageLoader;
import cn.calvebex.util.Md5Util;

import org.dns.framework.entity.BaseEntity;

/**
 * 书籍列表Adapter
 */
public class BookFolderLstAdapter extends
		AbstractPageableAdapter<BaseEntity> {

	/**
	 * Serves as the Context for inflating rows and reading strings, as the source of the screen
	 * metrics, and as the launcher of RssActivity.
	 */
	private Activity mActivity;

	public BookFolderLstAdapter(PullToRefreshListView listView,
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
		// The cast in the else branch relies on every recycled convertView having been created by
		// this branch, which stores the ViewCache in its tag.
		if (convertView == null) {
			convertView = View.inflate(this.mActivity,
					R.layout.item_book_folder_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// 屏幕宽度的一半
		DisplayMetrics dm = new DisplayMetrics();
		// Metrics are read on every getView call, so a new display width applies to the next row
		// that is bound.
		this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each slot is half the screen width less 20 px, and 1.333 times that tall; a 720 px
		// screen gives 360 - 20 = 340 px wide and (int)(340 * 1.333) = 453 px tall, with integer
		// division dropping an odd pixel first.
		int width = dm.widthPixels / 2 - 20;
		int height = (int) (width * 1.333);
		// This one LayoutParams instance is passed to both slots below, so the two slots get the
		// same size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);

		FrameLayout bookZeroLyt = viewCache.getBookZeroLyt();
		bookZeroLyt.setLayoutParams(params);
		FrameLayout bookOneLyt = viewCache.getBookOneLyt();
		bookOneLyt.setLayoutParams(params);

		// The cast requires every item in the paged data to be a BookFolderEntity; either book
		// field may be null, which skips binding for that slot.
		final BookFolderEntity folder = (BookFolderEntity) this
				.getItem(position);
		if (folder.zeroBookEntity != null) {
			AsyncImageLoader mImageLoader = new AsyncImageLoader();
			final ImageView bookAvatarZeroIv = viewCache.getBookAvatarZeroIv();
			// A drawable may come back at once, for example from a cache. Otherwise it arrives
			// later through the callback, which writes into this slot's ImageView only while the
			// slot still carries this cover's tag.
			bookAvatarZeroIv.setTag(Md5Util.md5(folder.zeroBookEntity.cover));
			// If the loader later reports a null drawable while the tag still matches, the default
			// book image replaces whatever the recycled row showed.
			Drawable avatarDrawable = mImageLoader.loadDrawable(
					384,
					folder.zeroBookEntity.cover, this.mActivity, true,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageUrl.equals(bookAvatarZeroIv.getTag())) {
								if (imageDrawable != null)
									bookAvatarZeroIv.setImageDrawable(imageDrawable);
								else
									bookAvatarZeroIv
											.setImageResource(R.drawable.ic_default_book_image);
							}
						}
					});
			if (avatarDrawable != null) {
				bookAvatarZeroIv.setImageDrawable(avatarDrawable);
			} else {
				bookAvatarZeroIv
						.setImageResource(R.drawable.ic_default_book_image);
			}
			// The listener captures this call's folder, so rebinding a recycled row replaces it
			// with one that opens the book now shown.
			bookAvatarZeroIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, RssActivity.class);
					String bookUrl = mActivity.getString(R.string.book_url);
					// For example, a book id of 42 gives the book_url string followed by ?id=42 as
					// the website extra.
					String website = bookUrl + "?id="
							+ folder.zeroBookEntity.id;
					intent.putExtra("website", website);
					mActivity.startActivity(intent);
				}
			});

			TextView bookNameZeroTv = viewCache.getBookNameZeroTv();
			bookNameZeroTv.setText(folder.zeroBookEntity.title);

			// The author line is set only for a non-empty author. Otherwise the TextView is
			// cleared.
			if (folder.zeroBookEntity.author != null
					&& !folder.zeroBookEntity.author.equals("")) {
				TextView bookAuthurZeroTv = viewCache.getBookAuthurZeroTv();
				String prefix = mActivity.getString(R.string.book_authur);
				bookAuthurZeroTv.setText(prefix + folder.zeroBookEntity.author);
			} else {
				viewCache.getBookAuthurZeroTv().setText("");
			}
		}
		// The one slot repeats the zero slot's steps, using its own views and
		// folder.oneBookEntity.
		if (folder.oneBookEntity != null) {
			AsyncImageLoader mImageLoader = new AsyncImageLoader();
			final ImageView bookAvatarOneIv = viewCache.getBookAvatarOneIv();
			bookAvatarOneIv.setTag(Md5Util.md5(folder.oneBookEntity.cover));
			Drawable avatarDrawable = mImageLoader.loadDrawable(
					512,
					folder.oneBookEntity.cover, this.mActivity, true,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageUrl.equals(bookAvatarOneIv.getTag())) {
								if (imageDrawable != null)
									bookAvatarOneIv.setImageDrawable(imageDrawable);
								else
									bookAvatarOneIv
											.setImageResource(R.drawable.ic_default_book_image);
							}
						}
					});
			if (avatarDrawable != null) {
				bookAvatarOneIv.setImageDrawable(avatarDrawable);
			} else {
				bookAvatarOneIv
						.setImageResource(R.drawable.ic_default_book_image);
			}
			bookAvatarOneIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, RssActivity.class);
					String bookUrl = mActivity.getString(R.string.book_url);
					String website = bookUrl + "?id="
							+ folder.oneBookEntity.id;
					intent.putExtra("website", website);
					mActivity.startActivity(intent);
				}
			});
			TextView bookNameOneTv = viewCache.getBookNameOneTv();
			bookNameOneTv.setText(folder.oneBookEntity.title);

			if (folder.oneBookEntity.author != null
					&& !folder.oneBookEntity.author.equals("")) {
				TextView bookAuthurOneTv = viewCache.getBookAuthurOneTv();
				String prefix = mActivity.getString(R.string.book_authur);
				bookAuthurOneTv.setText(prefix + folder.oneBookEntity.author);
			} else {
				viewCache.getBookAuthurOneTv().setText("");
			}
		}
		// A last row holding one book hides the second slot, so it shows and opens nothing.
		bookOneLyt.setVisibility(folder.oneBookEntity != null ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row, each resolved lazily: a getter calls findViewById
	 * only on its first call and returns the stored reference afterwards, so the cache must stay
	 * paired with the row it was built from.
	 */
	class ViewCache {

		private View baseView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		private FrameLayout bookZeroLyt;
		private ImageView bookAvatarZeroIv;
		private TextView bookNameZeroTv;
		private TextView bookAuthurZeroTv;

		public FrameLayout getBookZeroLyt() {
			if (bookZeroLyt == null) {
				bookZeroLyt = (FrameLayout) this.baseView
						.findViewById(R.id.lyt_book_zero);
			}
			return bookZeroLyt;
		}

		public ImageView getBookAvatarZeroIv() {
			if (bookAvatarZeroIv == null) {
				bookAvatarZeroIv = (ImageView) this.baseView
						.findViewById(R.id.iv_book_img_zero);
			}
			return bookAvatarZeroIv;
		}

		public TextView getBookNameZeroTv() {
			if (bookNameZeroTv == null) {
				bookNameZeroTv = (TextView) this.baseView
						.findViewById(R.id.tv_book_name_zero);
			}
			return bookNameZeroTv;
		}

		public TextView getBookAuthurZeroTv() {
			if (bookAuthurZeroTv == null) {
				bookAuthurZeroTv = (TextView) this.baseView
						.findViewById(R.id.tv_book_authur_zero);
			}
			return bookAuthurZeroTv;
		}

		private FrameLayout bookOneLyt;
		private ImageView bookAvatarOneIv;
		private TextView bookNameOneTv;
		private TextView bookAuthurOneTv;

		public FrameLayout getBookOneLyt() {
			if (bookOneLyt == null) {
				bookOneLyt = (FrameLayout) this.baseView
						.findViewById(R.id.lyt_book_one);
			}
			return bookOneLyt;
		}

		public ImageView getBookAvatarOneIv() {
			if (bookAvatarOneIv == null) {
				bookAvatarOneIv = (ImageView) this.baseView
						.findViewById(R.id.iv_book_img_one);
			}
			return bookAvatarOneIv;
		}

		public TextView getBookNameOneTv() {
			if (bookNameOneTv == null) {
				bookNameOneTv = (TextView) this.baseView
						.findViewById(R.id.tv_book_name_one);
			}
			return bookNameOneTv;
		}

		public TextView getBookAuthurOneTv() {
			if (bookAuthurOneTv == null) {
				bookAuthurOneTv = (TextView) this.baseView
						.findViewById(R.id.tv_book_authur_one);
			}
			return bookAuthurOneTv;
		}
	}
}
