/*
 * A ListView with a hidden header that the user drags down from the top of the list to ask for a
 * refresh. onScroll keeps the first visible index. onTouchEvent turns finger travel into a state
 * (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING) and a header top padding.
 * changeHeaderViewByState then redraws the arrow, spinner and text for that state. Dragging only
 * works after setOnRefreshListener; releasing past the threshold calls the listener, and the owner
 * must then call onRefreshComplete to hide the header and unlock dragging.
 */
package cn.calvebex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calvebex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger travel is divided by this with integer division, so a 150 px drag moves the header 50
	 * px.
	 */
	private static final int RATIO = 3; // 实际拉动距离与视图上看到的拉动距离比，这里是3:1
	private RotateAnimation mAnimation; // 箭头图标变化动画
	private RotateAnimation mReverseAnimation;// 箭头图标反转动画
	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean mBRecored;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private OnRefreshListener mRefreshListener;
	private int mHeadContentHeight;
	/**
	 * Y of the touch where the pull began; it is only meaningful while mBRecored is true.
	 */
	private int mStartY;
	private Context mContext;
	/**
	 * Set when a drag crosses into RELEASE_To_REFRESH, so that dragging back into PULL_To_REFRESH
	 * plays the reverse arrow flip once; cleared then, or when the finger lifts.
	 */
	private boolean mBBack;
	private int mState;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	/**
	 * Kept by onScroll; pull tracking starts only when this is 0, meaning the header row is the
	 * first visible item.
	 */
	private int mFirstItemIndex;
	private LayoutInflater mInflater;
	private LinearLayout mHeadView;
	private TextView mTipsTextview;

	private TextView mLastUpdatedTextView;

	/**
	 * False until setOnRefreshListener runs; while false, onTouchEvent hands every event straight
	 * to ListView.
	 */
	private boolean mBRefreshable;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mHeadView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_header, null);

		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.tv_pull_to_refresh_head_arrow);
		mArrowImageView.setMinimumWidth(70);
		mArrowImageView.setMinimumHeight(50);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.pb_pull_to_refresh_head_progressBar);
		mTipsTextview = (TextView) mHeadView.findViewById(R.id.tv_pull_to_refresh_head_tips);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.tv_pull_to_refresh_head_last_updated);

		// The header has to be measured before it is attached to learn its height; a top padding
		// of minus that height then hides it above the list, for example -60 for a 60 px header.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		mHeadView.invalidate();
		// Added as a non-selectable header, so it sits at list position 0.
		addHeaderView(mHeadView, null, false);
		// The list listens to its own scrolling to keep mFirstItemIndex; another call to
		// setOnScrollListener would replace this and stop those updates.
		setOnScrollListener(this);

		// Turns the arrow half a turn around its centre; fillAfter keeps it turned after the
		// animation ends, and mReverseAnimation turns it back.
		mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(250);
		mAnimation.setFillAfter(true);

		mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);

		mState = DONE;
		mBRefreshable = false;
	}

	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount,
			int totalItemCount) {
		mFirstItemIndex = firstVisiableItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (mBRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is taken only when the list is at the top; otherwise ACTION_MOVE
				// records it later if the list reaches the top during the same gesture.
				if (mFirstItemIndex == 0 && !mBRecored) {
					mBRecored = true;
					mStartY = (int) event.getY();
				}

				break;

			case MotionEvent.ACTION_UP:
				// A release short of the threshold just hides the header, and a release past it
				// starts the refresh and tells the listener. The first check leaves DONE, so at
				// most one of the two runs.
				if (mState != REFRESHING && mState != LOADING) {
					if (mState == PULL_To_REFRESH) {
						mState = DONE;
						changeHeaderViewByState();
					}
					if (mState == RELEASE_To_REFRESH) {
						mState = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}

				// Reset so the next gesture records a fresh start point.
				mBRecored = false;
				mBBack = false;

				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				if (!mBRecored && mFirstItemIndex == 0) {
					mBRecored = true;
					mStartY = tempY;
				}

				if (mState != REFRESHING && mBRecored && mState != LOADING) {

					// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
					// 可以松手去刷新了
					if (getFirstVisiblePosition() == 0) {
						// The state blocks run one after another within one event, so a transition
						// made in one block is seen by the blocks below it.
						if (mState == RELEASE_To_REFRESH) {

							setSelection(0);

							// 往上推了推,还没推到一屏多的高度
							if ((tempY - mStartY) / RATIO < mHeadContentHeight
									&& (tempY - mStartY) > 0) {
								mState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
							// 一下子推到顶了
							else if (tempY - mStartY <= 0) {
								mState = DONE;
								changeHeaderViewByState();
							}
						}
						// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
						if (mState == PULL_To_REFRESH) {

							setSelection(0);

							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - mStartY) / RATIO >= mHeadContentHeight) {
								mState = RELEASE_To_REFRESH;
								mBBack = true;
								changeHeaderViewByState();
							}
							// 上推到顶了
							else if (tempY - mStartY <= 0) {
								mState = DONE;
								changeHeaderViewByState();
							}
						}

						// done状态下
						if (mState == DONE) {
							// Any downward travel starts a pull; because this block runs after the
							// pull block, the release threshold is first tested on the next move
							// event.
							if (tempY - mStartY > 0) {
								mState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						}

						// 更新headview的size
						if (mState == PULL_To_REFRESH) {
							// Padding follows the finger at one third speed: a 60 px header and a
							// 150 px drag give -60 + 50 = -10, so 10 px of header is still hidden.
							mHeadView.setPadding(0, -1 * mHeadContentHeight + (tempY - mStartY)
									/ RATIO, 0, 0);
						}

						// 更新headview的paddingTop
						if (mState == RELEASE_To_REFRESH) {
							// Past the threshold the padding turns positive and leaves a gap above
							// the header: a 240 px drag with a 60 px header gives 80 - 60 = 20.
							mHeadView.setPadding(0, (tempY - mStartY) / RATIO - mHeadContentHeight,
									0, 0);
						}
					}
				}
				break;

			default:
				break;
			}
		}
		// Always handed on, so the list still scrolls and takes clicks as usual.
		return super.onTouchEvent(event);
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {
		// Each case sets visibility itself because the previous state may have hidden the arrow or
		// the spinner.
		switch (mState) {
		case RELEASE_To_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextview.setVisibility(View.VISIBLE);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);

			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mAnimation);

			mTipsTextview.setText(mContext.getString(R.string.pull_to_refresh_release_label));

			break;
		case PULL_To_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextview.setVisibility(View.VISIBLE);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_TO_REFRESH状态转变来的
			if (mBBack) {
				mBBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mReverseAnimation);

				mTipsTextview.setText(mContext.getString(R.string.pull_to_refresh_pull_label));
			} else {
				mTipsTextview.setText(mContext.getString(R.string.pull_to_refresh_pull_label));
			}
			break;

		case REFRESHING:

			// Zero padding shows the whole header while the refresh runs.
			mHeadView.setPadding(0, 0, 0, 0);

			mProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mTipsTextview.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
			mLastUpdatedTextView.setVisibility(View.VISIBLE);

			break;
		case DONE:
			// Hides the header again; the arrow stays GONE after REFRESHING until the next pull
			// makes it visible.
			mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);

			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mTipsTextview.setText(mContext.getString(R.string.pull_to_refresh_pull_label));
			mLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Registering a listener is what turns pulling on.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		mBRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Must be called by the owner once its refresh work ends; until then the state stays
	 * REFRESHING and drags do not move the header. The last-updated label gets the current time.
	 */
	public void onRefreshComplete() {
		mState = DONE;
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = dateformat1.format(new Date());
		mLastUpdatedTextView.setText(mContext
				.getString(R.string.pull_to_refresh_refresh_updated_label) + date);
		changeHeaderViewByState();
	}

	/**
	 * Shows the refreshing header from code, as a release would, but does not call the listener.
	 */
	public void onRefreshStart() {
		mState = REFRESHING;
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = dateformat1.format(new Date());
		mLastUpdatedTextView.setText(mContext
				.getString(R.string.pull_to_refresh_refresh_updated_label) + date);
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	// 设置该控件的高度，在view被加入到viewgroup的时候,measure的测量中会调用
	// 这里的作用，不过就是为了得到该viewgroup的高度。
	private void measureView(View child) {
		// Measures a view that has no parent yet. Missing layout params default to full width and
		// wrap-content height; a positive fixed height is measured exactly, anything else
		// unspecified, so the view reports the height its content needs.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * This overload is chosen only when the argument's static type is BaseAdapter or a subclass;
	 * it stamps the last-updated label with the current time before handing off to ListView.
	 */
	public void setAdapter(BaseAdapter adapter) {
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = dateformat1.format(new Date());
		mLastUpdatedTextView.setText(mContext
				.getString(R.string.pull_to_refresh_refresh_updated_label) + date);

		super.setAdapter(adapter);

	}

}
