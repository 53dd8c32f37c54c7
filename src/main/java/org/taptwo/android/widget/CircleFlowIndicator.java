/*
 * Draws a centred row of circles and marks the one for the last position reported through
 * onSwitched. The flow calls setViewFlow when it is handed the indicator, and onSwitched on each
 * page change; both redraw. Subclasses can supply another count through getCircleCount, and the
 * modulo in getCurrentPosition follows that count. They can also supply other paints and another
 * gap through initPaints and setSeparation.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.calvebex.R;

/**
 * One circle per page of a ViewFlow, the current page's drawn in the active colour.
 */
public class CircleFlowIndicator extends View implements ViewFlow.FlowIndicator {

	/**
	 * A type of 0 draws an outline and any other value fills, so the active default of
	 * STYLE_STROKE + 1 is a filled circle.
	 */
	private static final int STYLE_STROKE = 0;

	private float mRadius;
	private float mSeparation;
	private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow mViewFlow;
	private int mPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// The default radius is 4 dp, for example 8 px at density 2.
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * getResources().getDisplayMetrics().density);
		initPaints(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_STROKE + 1),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	protected void initPaints(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		mActivePaint.setColor(activeColor);
		mActivePaint.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		mInactivePaint.setColor(inactiveColor);
		mInactivePaint.setStyle(inactiveType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		// initPaints resets the gap to the radius, so setSeparation only takes effect when it is
		// called after it.
		mSeparation = mRadius;
	}

	protected void setSeparation(float separation) {
		mSeparation = separation;
	}

	/**
	 * The number of circles drawn.
	 */
	public int getCircleCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	/**
	 * The page whose circle is drawn active.
	 */
	public int getCurrentPosition() {
		int count = getCircleCount();
		// The modulo keeps the marked circle in range when the position runs past the count; with
		// no circles the position is 0.
		return count > 0 ? mPosition % count : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCircleCount();
		float step = 2 * mRadius + mSeparation;
		// Example: width 200, radius 4, separation 4 and 3 circles give step 12 and left = (200 -
		// 36 + 4) / 2 + 4 = 88. The centres are then at 88, 100 and 112, so the row spans 84 to
		// 116 and is centred on 100.
		float left = (getWidth() - count * step + mSeparation) / 2 + mRadius;
		float cy = getHeight() / 2f;
		int current = getCurrentPosition();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == current ? mActivePaint : mInactivePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full width offered. The wanted height is the diameter plus vertical padding
		// plus 2 px, limited by the parent's spec through resolveSize.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize((int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 2, heightMeasureSpec));
	}

	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	public void onSwitched(View view, int position) {
		mPosition = position;
		invalidate();
	}

	/**
	 * Scroll offsets are not drawn; the marked circle changes only on onSwitched.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}
}
