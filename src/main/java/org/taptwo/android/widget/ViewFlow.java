/*
 * Touch moves the scroll position directly. On release, snapToScreen starts a Scroller that
 * mScrollStep advances frame by frame. When it settles, postViewSwitched shifts the buffer by the
 * pages moved. mCurrentAdapterIndex and mCurrentBufferIndex are kept in step, and mLoadedViews has
 * the same order as the children, so child i lies i page widths from scroll 0. Until setAdapter or
 * setSelection has loaded pages, there is nothing to swipe through.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import cn.calvebex.R;

/**
 * A horizontal pager over an Adapter: it keeps the current page and up to sidebuffer pages on each
 * side built in mLoadedViews, snaps to a page after a swipe and tells its listener and indicator
 * which page is shown.
 */
public class ViewFlow extends ViewGroup {

	/**
	 * Speed in pixels per second that a release must pass to move one page without crossing the
	 * half-way point.
	 */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * mNextScreen holds this while no snap is running, and onLayout only resets the scroll then.
	 */
	private static final int INVALID_SCREEN = -1;

	/**
	 * Told the page and its adapter position whenever the shown page changes.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * An indicator that follows the flow.
	 */
	public interface FlowIndicator extends ViewSwitchListener {
		void setViewFlow(ViewFlow view);

		void onScrolled(int h, int v, int oldh, int oldv);
	}

	private LockLinkedList<View> mLoadedViews = new LockLinkedList<View>();
	private Adapter mAdapter;
	private int mCount;
	private int mSideBuffer = 2;
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	private int mNextScreen = INVALID_SCREEN;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;

	private Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mNextScreen != INVALID_SCREEN) {
				// Moving one place in the buffer moves one adapter position, because neighbouring
				// loaded pages are consecutive positions; a snap back to the same page gives 0 and
				// changes nothing.
				int direction = mNextScreen - mCurrentBufferIndex;
				mCurrentBufferIndex = mNextScreen;
				mNextScreen = INVALID_SCREEN;
				postViewSwitched(direction);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, mSideBuffer);
		a.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/**
	 * The number of pages the flow shows.
	 */
	public int getViewsCount() {
		return mCount;
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, adapter.getCount());
	}

	/**
	 * Shows at most pageCount pages of the adapter, from the first.
	 */
	public void setAdapter(Adapter adapter, int pageCount) {
		mAdapter = adapter;
		// Caps the pages; for example an adapter of 10 with pageCount 4 shows positions 0 to 3.
		mCount = Math.min(pageCount, adapter.getCount());
		setSelection(0);
	}

	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	/**
	 * Rebuilds the pages around position and shows it at once.
	 */
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		removeAllViewsInLayout();
		mLoadedViews.clear();
		if (mAdapter == null || mCount == 0) {
			requestLayout();
			return;
		}
		position = Math.max(0, Math.min(position, mCount - 1));
		// Example: mCount 10, sidebuffer 2 and position 5 load positions 3 to 7 with buffer index
		// 2. Position 1 loads 0 to 3 with buffer index 1.
		for (int i = Math.max(0, position - mSideBuffer); i <= Math.min(mCount - 1, position + mSideBuffer); i++) {
			addPage(i, true);
		}
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - Math.max(0, position - mSideBuffer);
		requestLayout();
		// getWidth is 0 before the first layout; onLayout then sets the scroll from
		// mCurrentBufferIndex.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	private void addPage(int position, boolean last) {
		// No convert view is passed, so every page is built fresh by the adapter.
		View child = mAdapter.getView(position, null, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		if (last) {
			mLoadedViews.addLast(child);
			// The child index mirrors the mLoadedViews index, which onLayout relies on to place
			// each page.
			addViewInLayout(child, -1, params, true);
		} else {
			mLoadedViews.addFirst(child);
			addViewInLayout(child, 0, params, true);
		}
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(view, mCurrentAdapterIndex);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrentAdapterIndex);
		}
	}

	/**
	 * Moves on by direction pages, building the page that comes into the buffer and dropping the
	 * one that leaves it.
	 */
	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		mCurrentAdapterIndex += direction;
		if (direction > 0) {
			int newPosition = mCurrentAdapterIndex + mSideBuffer;
			// Example with sidebuffer 2: arriving at buffer index 3 drops the first page and
			// leaves index 2. Near the start, at index 1 or 2, nothing is dropped, and past the
			// adapter's end nothing is added.
			if (mCurrentBufferIndex > mSideBuffer) {
				removeViewInLayout(mLoadedViews.removeFirst());
				mCurrentBufferIndex--;
			}
			if (newPosition < mCount) {
				addPage(newPosition, true);
			}
		} else {
			int newPosition = mCurrentAdapterIndex - mSideBuffer;
			// Going back drops the last page only when more than sidebuffer pages follow the
			// current one. A page added in front shifts the current one up by one index.
			if (mLoadedViews.size() - 1 - mCurrentBufferIndex > mSideBuffer) {
				removeViewInLayout(mLoadedViews.removeLast());
			}
			if (newPosition >= 0) {
				addPage(newPosition, false);
				mCurrentBufferIndex++;
			}
		}
		requestLayout();
		// The scroll is reset from the new buffer index, so the same page stays on screen after
		// the buffer has shifted.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	/**
	 * Scrolls to the page at buffer index whichScreen.
	 */
	protected void snapToScreen(int whichScreen) {
		// Clamped to the loaded pages, so snapToNext on the last page settles back in place.
		whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms is twice the distance; for example a 480 px page takes 960 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	/**
	 * Scrolls to the next page, if there is one.
	 */
	protected void snapToNext() {
		snapToScreen(mCurrentBufferIndex + 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified height lets each page size itself; otherwise every page gets exactly the
		// flow's height.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// A layout in the middle of a drag (an image arriving) leaves the finger's scroll alone.
		if (mNextScreen == INVALID_SCREEN && mVelocityTracker == null) {
			scrollTo(mCurrentBufferIndex * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Converts the buffer-relative scroll to an adapter-relative one. For example, adapter
			// index 5, buffer index 2 and width 480 turn a scroll of 960 into 2400.
			mIndicator.onScrolled(h + (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth(), v, oldh, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// DOWN is passed to onTouchEvent, which starts the velocity tracker and stops a running
		// snap, even though the event goes on to a child.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
			mDragging = false;
			onTouchEvent(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
			mDragging = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// A tap on a page, or a gesture that a parent takes over, ends here too.
			onTouchEvent(ev);
		}
		// The flow takes the gesture from its children only once a move has passed the touch slop.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int max = (mLoadedViews.size() - 1) * getWidth();
			// Clamped so a drag cannot go before the first or past the last loaded page.
			scrollTo(Math.max(0, Math.min(max, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// At least 1, so the division below works before the first layout.
			int width = Math.max(1, getWidth());
			// A fast fling to the right goes back one page only if the scroll already lies left of
			// the current page; the left case below mirrors it.
			if (velocityX > SNAP_VELOCITY && getScrollX() < mCurrentBufferIndex * width) {
				snapToScreen(mCurrentBufferIndex - 1);
			} else if (velocityX < -SNAP_VELOCITY && getScrollX() > mCurrentBufferIndex * width) {
				snapToScreen(mCurrentBufferIndex + 1);
			} else {
				// Otherwise the nearest page wins; for example, width 480 and scroll 1200 give
				// (1200 + 240) / 480 = 3.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			mVelocityTracker.recycle();
			// With the tracker cleared, onLayout may reset the scroll again.
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
