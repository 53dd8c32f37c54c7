/*
 * Backs the guide pager with a fixed array of two drawable ids. The count, the items and the
 * pictures all come from that array, and each page is an inflated item_guide_lst layout showing
 * one picture.
 */
package cn.calvebex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.calvebex.R;

/**
 * 引导页Adapter: one page per guide picture.
 */
public class GuideListAdapter extends BaseAdapter {

	private static final int[] GUIDE_IMAGES = { R.drawable.boot11, R.drawable.boot22 };

	private LayoutInflater mInflater;

	public GuideListAdapter(Context context, Activity activity) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return GUIDE_IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable id itself, boxed as an Integer.
		return GUIDE_IMAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is kept and only its picture is replaced; the cast below requires
		// item_guide_lst's root to be an ImageView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_guide_lst, null);
		}
		((ImageView) convertView).setImageResource(GUIDE_IMAGES[position]);
		return convertView;
	}
}
