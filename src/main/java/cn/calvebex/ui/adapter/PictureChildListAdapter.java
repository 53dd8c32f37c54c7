/*
 * Supplies the pages of a ViewFlow from a fixed list of PictureChildEntity items, each page
 * showing one image loaded through AsyncImageLoader. Besides its own page view, each getView call
 * also updates views of the hosting activity: the page-count text, and the click handler of the
 * indicator that toggles the introduction text and its arrows. Images are matched to pages by
 * searching the ViewFlow for a view tagged with the string the loader reports.
 */
package cn.calvebex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.model.PictureChildEntity;
import cn.calvebex.util.AsyncImageLoader;
import cn.calvebex.util.Md5Util;

import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * 图片子列表Adapter
 */
public class PictureChildListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * getCount and getItem read this list live, and getItem throws for a position outside it.
	 */
	private List<PictureChildEntity> mEntities;
	private Activity mActivity;

	public PictureChildListAdapter(Activity activity,
			List<PictureChildEntity> entities, ViewFlow viewFlow) {
		this.mActivity = activity;
		this.mEntities = entities;
		this.mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mViewFlow = viewFlow;
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_picture_child_lst,
					null);
		}

		PictureChildEntity entity = (PictureChildEntity) this.getItem(position);

		final ImageView adIv = (ImageView) convertView
				.findViewById(R.id.iv_child_avatar);
		// The callback below reaches this page only if the string it receives equals this tag.
		adIv.setTag(Md5Util.md5(entity.image_url));
		AsyncImageLoader mImageLoader = new AsyncImageLoader();
		Drawable avatarDrawable = mImageLoader.loadDrawable(
				512,
				entity.image_url, this.mActivity, true, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// 将viewflow中的子项分别赋对应的图像
						ImageView tagImage = (ImageView) mViewFlow
								.findViewWithTag(imageUrl);
						if (tagImage != null) {
							if (imageDrawable != null)
								tagImage.setImageDrawable(imageDrawable);
							else
								tagImage.setImageResource(R.drawable.ic_default_pic_image);
						}
					}
				});
		if (avatarDrawable != null) {
			adIv.setImageDrawable(avatarDrawable);
		} else {
			adIv.setImageResource(R.drawable.ic_default_pic_image);
		}
		adIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// The count label belongs to the activity, not the page, so every bind rewrites it with
		// the same value, for example "/5" for five entries; the activity's layout must contain
		// it, or setText fails on a null view.
		TextView indicTv = (TextView) mActivity.findViewById(R.id.tv_indic_unit);
		indicTv.setText("/" + mEntities.size());
		
		LinearLayout indicLyt = (LinearLayout) mActivity.findViewById(R.id.lyt_indic);
		// Each bind replaces the previous listener. A tap checks the down arrow: if it is visible,
		// the introduction and the down arrow are hidden and the up arrow is shown; otherwise the
		// reverse happens.
		indicLyt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView introductionTv = (TextView) mActivity.findViewById(R.id.tv_introduction);
				ImageView downArrowIv = (ImageView) mActivity.findViewById(R.id.iv_indic_down_arrow);
				ImageView upArrowIv = (ImageView) mActivity.findViewById(R.id.iv_indic_up_arrow);
				if (downArrowIv.getVisibility() == View.VISIBLE) {
					introductionTv.setVisibility(View.GONE);
					downArrowIv.setVisibility(View.GONE);
					upArrowIv.setVisibility(View.VISIBLE);
				} else {
					introductionTv.setVisibility(View.VISIBLE);
					downArrowIv.setVisibility(View.VISIBLE);
					upArrowIv.setVisibility(View.GONE);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * The image callback searches this view for the page that carries the matching tag.
	 */
	private ViewFlow mViewFlow;

	public int getmIndex() {
		return mIndex;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	/**
	 * Starts at 0 and changes only through setmIndex.
	 */
	private int mIndex = 0;
}
