/*
 * Lays out every adapter view as a child in one horizontal row and scrolls by shifting their left
 * edges. setAdapter and the data-set observer set mDataChanged and request layout. onMeasure then
 * rebuilds the children from the adapter, measures them and sums their widths into mContentWidth,
 * and onLayout calls layoutChildren. Every touch is intercepted and fed to one GestureDetector:
 * its drags change mScroll and lay the row out at once, and its taps map a child back to its
 * adapter position.
 */
package com.i2265.app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Adapter views in one row, left to right, all of them children. A drag scrolls the row; a tap on
 * a child reports its adapter position to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and the observer; onMeasure rebuilds the children only while it is true,
	 * and clears it first.
	 */
	private boolean mDataChanged;
	/** Pixels scrolled from the start of the row. */
	private int mScroll;
	/**
	 * Sum of the children's measured widths without padding, set in onMeasure and used to bound
	 * mScroll.
	 */
	private int mContentWidth;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes the detector receive the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mostly horizontal drag stops the ancestors from taking the touch, so a
				// vertical list around the row cannot steal it.
				if (Math.abs(distanceX) > Math.abs(distanceY))
					getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, so the row then shows items
				// further right; layoutChildren clamps the result.
				mScroll += (int) distanceX;
				layoutChildren();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The child index equals the adapter position, since onMeasure adds one child per
				// item in order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mScroll = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Nothing selects in this row. */
	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			// Old children are passed back as convert views at the same position; items beyond the
			// old count get null.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++)
				old[i] = getChildAt(i);
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
			}
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		mContentWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A negative width (wrap or match parent) is measured unbounded, so each child takes
			// its natural width.
			int childWidth = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeight = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
							: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
			child.measure(childWidth, childHeight);
			mContentWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/** Clamps the scroll to the row and places the children one after another. */
	private void layoutChildren() {
		// max is negative when the content is narrower than the view, and the clamp then gives 0.
		// For example, content 300 in a 200 view with no padding gives max 100, so a scroll of 150
		// becomes 100.
		int max = mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth();
		mScroll = Math.max(0, Math.min(mScroll, max));
		int x = getPaddingLeft() - mScroll;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Matches the clamp in layoutChildren: the row can move left only when scrolled, and right
		// only while short of the end.
		return direction < 0 ? mScroll > 0
				: mScroll < mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth();
	}

	/** Every touch comes to this view: the row handles drags and taps itself. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
