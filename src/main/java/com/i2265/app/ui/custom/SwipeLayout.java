/*
 * Adds pull-down-to-refresh and load-more behaviour to a vertical layout that holds a head bar, a
 * list or grid, and a footer bar. Touch events pass through dispatchTouchEvent, where downward
 * drags at the top of the list move the layout through scrollTo, and release animates it back to
 * rest or to the refresh position. The layout tracks its pull offset in mCurrentScrollY and
 * reports it to an OnScrollListener, which drives the head bar's progress. Loading more is started
 * from the footer, either on click or when a list reaches its bottom, and reported to an
 * OnSwipeListener. Callers end each phase with compeleteRefresh or compeleteLoading.
 */
package com.i2265.app.ui.custom;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.i2265.app.ui.custom.gridview.LineGridView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class SwipeLayout extends LinearLayout {
	// 快速开始、缓慢结束的减速曲线
	private static final Interpolator sInterpolator = new Interpolator() {
		// Computes (t - 1)^5 + 1, which maps 0 to 0 and 1 to 1 and rises fast early: t = 0.5 gives
		// 0.96875.
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	// 按下的坐标y
	private float mInitialMotionY, mInitialDragY;
	// 按下的坐标x
	private float mInitialMotionX;
	// 上次坐标x
	private float mLastMotionX;
	// 上次事件y
	private float mLastMotionY;

	/**
	 * The pull offset that is applied through scrollTo. It is kept at or below zero, and a
	 * negative value means the content is pulled down.
	 */
	private float mCurrentScrollY;

	// 是否释放手指
	private boolean isPointerUp;

	// 事件ID
	private int mActivePointerId;

	// 是否正在下拉拖动
	private boolean mIsBeingDragging;
	/**
	 * Only ever cleared on touch down; no other code reads or sets it.
	 */
	private boolean mIsStartDragged;

	private ValueAnimator mAnimator;
	private View mHeadView;
	private View mFootView;
	private View mScrollView;

	private int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private OnScrollListener mScrollListener;
	private OnSwipeListener mSwipeListener;
	private boolean mIsAutoLoadMore;
	/**
	 * Stays 0 until the first measure with a head, then holds minus the head's height as the top
	 * padding. The zero check in onMeasure makes this happen only once.
	 */
	private int mHeadPadding = 0;
	private boolean mIsRefreshing;
	/**
	 * The head's measured height. Pulling beyond it is what triggers a refresh.
	 */
	private float mMaxScroll;
	private String TAG = getClass().getSimpleName();
	public void setOnScrollListener(OnScrollListener listener) {
		this.mScrollListener = listener;

	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.mSwipeListener = listener;

	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeLayout(Context context) {
		super(context);
		init(context);

	}

	private void init(final Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		setOrientation(LinearLayout.VERTICAL);
		// Any added child other than the head or footer becomes the scroll view. Only a
		// LineGridView or ListView gets a footer bar.
		this.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(View parent, View child) {

			}

			@Override
			public void onChildViewAdded(View parent, View view) {
				if (view == null || view == mHeadView || view == mFootView) {
					return;
				}
				mScrollView = view;
				if (mScrollView instanceof LineGridView) {
					final LineGridView gridView = (LineGridView) mScrollView;

					mFootView = new SwipeRefreshBar(context);
					mFootView.setBackgroundColor(0xffeeeeee);
					final SwipeRefreshBar swipebar = (SwipeRefreshBar) mFootView;
					// A click starts the footer's progress, then asks for more data, or reports
					// the end if no data is left.
					swipebar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							swipebar.start();
							if (isLoadEnd) {
								onEnd();
							} else {
								onSwipeUp();
							}
						}
					});
					gridView.addFooterView(mFootView);
				}

				if (mScrollView instanceof ListView) {
					final ListView listview = (ListView) mScrollView;
					mFootView = new SwipeRefreshBar(context);
					mFootView.setBackgroundColor(0xffeeeeee);
					final SwipeRefreshBar swipebar = (SwipeRefreshBar) mFootView;
					swipebar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							swipebar.start();
							if (isLoadEnd) {
								onEnd();
							} else {
								onSwipeUp();
							}
						}
					});
					listview.addFooterView(mFootView);
					listview.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							// True when the last item is visible; with no items, 0 + 0 >= 0 also
							// holds.
							if (firstVisibleItem + visibleItemCount >= totalItemCount) {
								if (mIsAutoLoadMore) {
									// The footer's started flag stops a new load request on each
									// scroll frame while one is still running. The start call
									// below sets that flag. Only the end of data is sent as onEnd.
									if (!swipebar.isStart() && !isLoadEnd) {
										onSwipeUp();
									} else if (isLoadEnd) {
										onEnd();
									}
									swipebar.start();
								}
							} else if (isLoadCompelete) {
								swipebar.stop();
								if (!mIsAutoLoadMore) {
									swipebar.reset();
								}
								if (isLoadEnd) {
									setLoadEnd(true);
								}
							}
						}
					});

				}
			}
		});
		// The layout installs its own scroll listener so the head bar follows the pull. A later
		// setOnScrollListener call replaces it.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onRefreshing() {
				if (mHeadView instanceof SwipeRefreshBar) {
					SwipeRefreshBar layout = (SwipeRefreshBar) mHeadView;
					layout.start();
				}
			}

			@Override
			public void onFinish() {
				if (mHeadView instanceof SwipeRefreshBar) {
					SwipeRefreshBar layout = (SwipeRefreshBar) mHeadView;
					layout.stop();
				}
			}

			@Override
			public void onScroll(boolean isTouch, float maxRefreshLimit, float currentScroll, float scrollRatio) {
				if (mHeadView instanceof SwipeRefreshBar) {
					SwipeRefreshBar layout = (SwipeRefreshBar) mHeadView;
					// While a refresh runs, further touches leave the head's spinning state
					// unchanged.
					if (isTouch && !isRefreshing()) {
						layout.drag(scrollRatio);
					}
				}
			}
		});
	}

	public interface OnScrollListener {
		void onScroll(boolean isTouch, float maxRefreshLimit, float currentScroll, float scrollRatio);

		void onRefreshing();

		void onFinish();
	}

	public interface OnSwipeListener {
		void onSwipeDown();

		void onSwipeUp();

		void onEnd();
	}

	protected void onEnd() {
		if (mSwipeListener != null) {
			mSwipeListener.onEnd();
		}
	}

	protected void onSwipeUp() {
		// Cleared so the list scroll handler leaves the footer alone until compeleteLoading is
		// called.
		isLoadCompelete = false;
		if (mSwipeListener != null) {
			mSwipeListener.onSwipeUp();
		}
	}

	protected void onSwipeDown() {
		if (mSwipeListener != null) {
			mSwipeListener.onSwipeDown();
		}
	}

	protected void onScroll(boolean isTouch, float scrollY) {
		float scrollRatio = 0;
		float maxRefreshLimit = 0;
		maxRefreshLimit = mHeadPadding;
		float currentScroll = scrollY;
		// Both values are negative while the head is pulled, so the ratio is positive: a head 60
		// high pulled to -30 gives -30 / -60 = 0.5, and at -60 it reaches 1.
		scrollRatio = scrollY / maxRefreshLimit;
		if (mScrollListener != null) {
			mScrollListener.onScroll(isTouch, maxRefreshLimit, currentScroll, scrollRatio);
		}

	}

	protected void onRefreshing() {
		if (mScrollListener != null) {
			mScrollListener.onRefreshing();
		}

	}

	protected void onFinish() {
		if (mScrollListener != null) {
			mScrollListener.onFinish();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	public void setHeadVisible() {
		mHeadView.setVisibility(View.VISIBLE);
	}

	public boolean isFirstVisibleItem() {
		boolean isTop = false;
		// Only adapter views can report being at the top; any other scroll view always returns
		// false here, so pulling starts only once the layout is already offset.
		if (mScrollView instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) mScrollView;
			int firstVisiblePosition = adapterView.getFirstVisiblePosition();
			if (firstVisiblePosition == 0) {
				int parentTop = mScrollView.getTop();
				View firstItem = adapterView.getChildAt(0);
				// An adapter view with no children, such as an empty list, is at its top.
				int top = firstItem == null ? parentTop : firstItem.getTop();
				if (top >= parentTop) {
					isTop = true;
				}
			}
		}
		return isTop;
	}

	private boolean isLoadCompelete;
	private boolean isLoadEnd;

	/**
	 * Marks whether more data exists. True shows the end text on the footer; false restores its
	 * default text.
	 */
	public void setLoadEnd(boolean isEnd) {
		this.isLoadEnd = isEnd;
		if (isEnd) {
			if (mFootView instanceof SwipeRefreshBar) {
				((SwipeRefreshBar) mFootView).setText("没有了");
			}
		} else {
			if (mFootView instanceof SwipeRefreshBar) {
				SwipeRefreshBar swipebar = (SwipeRefreshBar) mFootView;
				swipebar.reset();
			}
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.mIsAutoLoadMore = autoLoadMore;
	}

	public void setScrollView(View scrollView) {
		this.mScrollView = scrollView;
	}

	public View getScrollView() {
		return this.mScrollView;
	}

	public boolean isRefreshing() {
		return mIsRefreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.mIsRefreshing = refreshing;
	}

	/**
	 * Index 0 keeps the head above the content. A null view is ignored and the old head is kept.
	 * The head is recorded before it is added, so the hierarchy listener does not take it for the
	 * scroll view.
	 */
	public void setHeadView(View v) {
		if (v != null) {
			if (mHeadView != null) {
				removeView(mHeadView);
			}
			mHeadView = v;
			addView(v, 0);
		}
	}

	public void setFootView(View v) {
		if (v != null) {
			mFootView = v;
		}
	}

	/**
	 * Adds a default head bar if no head was set before attachment. Index 0 keeps it above the
	 * content.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mHeadView == null) {
			mHeadView = new SwipeRefreshBar(getContext());
			this.addView(mHeadView, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mScrollView != null) {
			mScrollView.measure(widthMeasureSpec, heightMeasureSpec);
		}

		// 用负的顶部内边距把头部藏起来
		if (mHeadView != null && mHeadPadding == 0) {
			int height = mHeadView.getMeasuredHeight();
			mHeadPadding = -height;
			this.setPadding(0, mHeadPadding, 0, 0);
			mMaxScroll = height;
		}

	}

	private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
		final ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	/**
	 * Returning false keeps this a passive observer; dispatchTouchEvent still forwards the event
	 * to children.
	 */
	private boolean onTouchDown(MotionEvent ev) {
		mLastMotionY = mInitialMotionY = ev.getY();
		mLastMotionX = mInitialMotionX = ev.getX();
		mIsStartDragged = false;
		mIsBeingDragging = false;
		mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
		return false;
	}

	private boolean onTouchMove(MotionEvent ev) {
		final float y = ev.getY(), x = ev.getX();
		final float scrollY = getScrollY();

		// After a finger is added or removed, the first move resets the last position, so the jump
		// between fingers is not taken as drag distance.
		if (isPointerUp) {
			mLastMotionY = y;
			mLastMotionX = x;
			isPointerUp = false;
		}
		// Dragging continues while the layout is already pulled. Otherwise it begins only on a
		// mostly vertical downward move with the list at its top.
		if ((scrollY < 0) || (Math.abs(y - mLastMotionY) > Math.abs(x - mLastMotionX) && y - mLastMotionY > 0 && isFirstVisibleItem())) {
			mIsBeingDragging = true;
			requestParentDisallowInterceptTouchEvent(true);
			// A downward finger move gives a negative dy, which pulls the content down.
			startScroll(mLastMotionY - y);
		} else {
			mIsBeingDragging = false;
		}

		mLastMotionY = y;
		mLastMotionX = x;
		return false;

	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					onTouchDown(ev);
					break;
				case MotionEvent.ACTION_POINTER_DOWN: {
					final int index = MotionEventCompat.getActionIndex(ev);
					mActivePointerId = MotionEventCompat.getPointerId(ev, index);
					isPointerUp = true;
					break;

				}
				case MotionEvent.ACTION_MOVE:
					onTouchMove(ev);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mIsBeingDragging = false;
					mActivePointerId = MotionEvent.INVALID_POINTER_ID;
					// 回去
					scrollToStart(mCurrentScrollY);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					isPointerUp = true;
					onSecondaryPointerUp(ev);
					break;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// The non-short-circuit | makes super.dispatchTouchEvent run on every event, so children
		// keep receiving touches while the layout is dragged.
		return mIsBeingDragging | super.dispatchTouchEvent(ev);
	}
	/**
	 * A finger moving up (dy > 0) is applied in full. A downward pull is damped: 25 px moves the
	 * offset by 10 px within the head height, and by about 3 px beyond it.
	 */
	private void startScroll(float dy) {
		// 下拉越过头部高度后阻尼加大
		if (dy > 0) {
			mCurrentScrollY += dy;
		} else {
			if (Math.abs(mCurrentScrollY) > Math.abs(mMaxScroll)) {
				mCurrentScrollY += (dy / 8);
			} else {
				mCurrentScrollY += dy / 2.5f;
			}
		}

		float scrollY = mCurrentScrollY;
		// Clamping at zero stops the layout from scrolling past its resting position when the
		// finger moves back up.
		if (mCurrentScrollY > 0) {
			scrollY = mCurrentScrollY = 0;
		}
		onScroll(true, scrollY);

		scrollTo(0, (int) scrollY);
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == mActivePointerId) {
			// Another finger that stays down becomes the active one.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
			mLastMotionX = MotionEventCompat.getX(ev, newPointerIndex);
			mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
			}
		}
	}

	/**
	 * The refresh flag is cleared first so the animation back to rest cannot start a new refresh.
	 * Then the head bar is stopped.
	 */
	public void compeleteRefresh() {
		setRefreshing(false);
		scrollToStart(mCurrentScrollY);
		onFinish();
	}

	public void compeleteLoading() {
		isLoadCompelete = true;
		if (mFootView instanceof SwipeRefreshBar) {
			SwipeRefreshBar swipebar = (SwipeRefreshBar) mFootView;
			swipebar.stop();
			swipebar.reset();
		}
	}

	/**
	 * Cancels any running animation first so that two animators do not write the offset at once.
	 */
	private void scrollToStart(float oldScrollY) {
		if (mAnimator != null && mAnimator.isStarted()) {
			mAnimator.cancel();
		}
		// Pulling beyond the head height snaps back to -mMaxScroll, which leaves the head fully
		// visible. A shorter pull returns to 0.
		if (Math.abs(oldScrollY) > Math.abs(mMaxScroll)) {
			mAnimator = ValueAnimator.ofFloat(oldScrollY, -Math.abs(mMaxScroll));
			mAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Without a swipe listener no refresh can run, so the layout animates on back
					// to 0. At that point the offset equals the head height, which takes the
					// short-pull branch.
					if (mSwipeListener == null) {
						scrollToStart(-Math.abs(mCurrentScrollY));
					} else {
						if (!isRefreshing()) {
							setRefreshing(true);
							mSwipeListener.onSwipeDown();
							onRefreshing();
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		} else {
			mAnimator = ValueAnimator.ofFloat(oldScrollY, 0);
		}

		mAnimator.setInterpolator(sInterpolator);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// While a new drag is under way, animation frames are skipped so the finger keeps
				// control of the offset.
				if (!mIsBeingDragging) {
					mCurrentScrollY = (Float) animation.getAnimatedValue();
					scrollTo(0, (int) (mCurrentScrollY));
					onScroll(false, mCurrentScrollY);
				}
			}
		});
		mAnimator.start();
	}

}
