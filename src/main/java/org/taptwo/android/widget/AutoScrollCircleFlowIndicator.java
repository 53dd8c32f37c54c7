package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.calvebex.R;

/**
 * The carousel's circles. Its flow's adapter wraps around without end, so one circle is drawn per
 * entry that the adapter holds and the active one is the page modulo that count.
 */
public class AutoScrollCircleFlowIndicator extends CircleFlowIndicator implements AutoScrollFlowIndicator {

	/**
	 * Zero until setEntryCount, so no circles are drawn before that.
	 */
	private int mEntryCount = 0;

	public AutoScrollCircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollCircleFlowIndicator);
		// Replaces the paints the parent built from its own attributes. Type 0 strokes and
		// anything else fills.
		initPaints(a.getColor(R.styleable.AutoScrollCircleFlowIndicator_auto_activeColor, 0xFFFFFFFF),
				a.getColor(R.styleable.AutoScrollCircleFlowIndicator_auto_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.AutoScrollCircleFlowIndicator_auto_activeType, 1),
				a.getInt(R.styleable.AutoScrollCircleFlowIndicator_auto_inactiveType, 0));
		// Must follow initPaints, which resets the separation to the radius. The default 8 is in
		// pixels.
		setSeparation(a.getDimension(R.styleable.AutoScrollCircleFlowIndicator_auto_circleSeparation, 8));
		a.recycle();
	}

	public void setViewFlow(AutoScrollViewFlow view) {
		super.setViewFlow(view);
	}

	/**
	 * Told by the flow's adapter once it has its entries.
	 */
	public void setEntryCount(int entryCount) {
		mEntryCount = entryCount;
		invalidate();
	}

	@Override
	public int getCircleCount() {
		return mEntryCount;
	}
}
