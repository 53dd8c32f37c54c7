package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.calvebex.R;

/**
 * A ViewFlow that moves on to the next page every time span once its timer is started, and pauses
 * while it is touched. The two flags tell LayersLayout that a drag started on the flow.
 */
public class AutoScrollViewFlow extends ViewFlow {

	/**
	 * Static, so every flow shares the same two flags.
	 */
	public static boolean ACTION_DOWN_FLAG = false;
	public static boolean ACTION_MOVE_FLAG = false;

	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;

	private Runnable mAutoFlowStep = new Runnable() {
		@Override
		public void run() {
			snapToNext();
			// Reposts itself, so the flow advances every mTimeSpan ms, 3000 by default, until
			// removed.
			postDelayed(this, mTimeSpan);
		}
	};

	public AutoScrollViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewFlow);
		// Overrides the sidebuffer the ViewFlow constructor read.
		setmSideBuffer(a.getInt(R.styleable.AutoScrollViewFlow_auto_sidebuffer, 2));
		a.recycle();
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps repeated starts from running two timers.
		removeCallbacks(mAutoFlowStep);
		postDelayed(mAutoFlowStep, mTimeSpan);
	}

	/**
	 * mAutoFlow stays set, so a touch-up or reattach starts the timer again.
	 */
	public void stopAutoFlowTimer() {
		removeCallbacks(mAutoFlowStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ACTION_DOWN_FLAG = true;
			stopAutoFlowTimer();
			break;
		case MotionEvent.ACTION_MOVE:
			ACTION_MOVE_FLAG = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			// Without a move, cancel falls through to the up branch below.
			if (ACTION_MOVE_FLAG) {
				// LayersLayout has taken the drag over and hands on the rest of it, up included.
				return true;
			}
		case MotionEvent.ACTION_UP:
			ACTION_DOWN_FLAG = false;
			ACTION_MOVE_FLAG = false;
			if (mAutoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A list that brings its header back attaches the flow again.
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoFlowTimer();
	}
}
