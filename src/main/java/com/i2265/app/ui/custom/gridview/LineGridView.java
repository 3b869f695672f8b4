package com.i2265.app.ui.custom.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of adapter views, COLUMNS to a row, with full-width header rows above and footer rows
 * below, thin lines between the cells, scrolled vertically by dragging.
 * Positions count headers first, then adapter items, then footers. Only the rows on screen are
 * children, in position order, so getChildAt(0) is the view at getFirstVisiblePosition().
 */
public class LineGridView extends AdapterView<ListAdapter> {
	private static final int COLUMNS = 4;

	private final List<View> mHeaders = new ArrayList<View>();
	private final List<View> mFooters = new ArrayList<View>();
	/** The adapter's views, by adapter position. */
	private final List<View> mItems = new ArrayList<View>();
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	/** Pixels scrolled from the top of the content. */
	private int mScroll;
	private int mContentHeight;
	private int mFirst, mLast;
	private float mLastY;
	private final int mTouchSlop;
	private final Paint mLinePaint = new Paint();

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

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLinePaint.setColor(0xffe0e0e0);
	}

	public void addHeaderView(View v) {
		mHeaders.add(v);
		mObserver.onChanged();
	}

	public void addFooterView(View v) {
		mFooters.add(v);
		mObserver.onChanged();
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
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Nothing selects in this grid. */
	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getCount() {
		return mHeaders.size() + mItems.size() + mFooters.size();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirst;
	}

	@Override
	public int getLastVisiblePosition() {
		return mLast;
	}

	private int rowCount() {
		return mHeaders.size() + (mItems.size() + COLUMNS - 1) / COLUMNS + mFooters.size();
	}

	/** Position of the first view in row r; row r ends where row r + 1 starts. */
	private int rowStart(int r) {
		int headers = mHeaders.size(), itemRows = (mItems.size() + COLUMNS - 1) / COLUMNS;
		if (r < headers)
			return r;
		if (r < headers + itemRows)
			return headers + (r - headers) * COLUMNS;
		return headers + mItems.size() + r - headers - itemRows;
	}

	private boolean isItem(int position) {
		return position >= mHeaders.size() && position < mHeaders.size() + mItems.size();
	}

	private View viewAt(int position) {
		if (position < mHeaders.size())
			return mHeaders.get(position);
		if (isItem(position))
			return mItems.get(position - mHeaders.size());
		return mFooters.get(position - mHeaders.size() - mItems.size());
	}

	/** Left edge of a view within the inner width: its column's share for cells, 0 for header and footer rows. */
	private int cellLeft(int position, int inner) {
		return isItem(position) ? (position - mHeaders.size()) % COLUMNS * inner / COLUMNS : 0;
	}

	private int cellRight(int position, int inner) {
		return isItem(position) ? ((position - mHeaders.size()) % COLUMNS + 1) * inner / COLUMNS : inner;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			List<View> old = new ArrayList<View>(mItems);
			mItems.clear();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++)
				mItems.add(mAdapter.getView(i, i < old.size() ? old.get(i) : null, this));
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		mContentHeight = 0;
		for (int r = 0; r < rowCount(); r++) {
			int rowHeight = 0;
			for (int p = rowStart(r); p < rowStart(r + 1); p++) {
				View v = viewAt(p);
				if (v.getLayoutParams() == null)
					v.setLayoutParams(generateDefaultLayoutParams());
				int height = v.getLayoutParams().height;
				v.measure(MeasureSpec.makeMeasureSpec(cellRight(p, inner) - cellLeft(p, inner), MeasureSpec.EXACTLY),
						height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
								: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, v.getMeasuredHeight());
			}
			mContentHeight += rowHeight;
		}
		setMeasuredDimension(width, resolveSize(mContentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Clamps the scroll, then makes the rows that show on screen children (laid out at the row's
	 * height) and takes the others out.
	 */
	private void layoutChildren() {
		int inner = getWidth() - getPaddingLeft() - getPaddingRight();
		mScroll = Math.max(0, Math.min(mScroll, mContentHeight + getPaddingTop() + getPaddingBottom() - getHeight()));
		int y = getPaddingTop() - mScroll, index = 0;
		mFirst = mLast = 0;
		for (int r = 0; r < rowCount(); r++) {
			int start = rowStart(r), end = rowStart(r + 1), rowHeight = 0;
			for (int p = start; p < end; p++)
				rowHeight = Math.max(rowHeight, viewAt(p).getMeasuredHeight());
			boolean visible = y + rowHeight > 0 && y < getHeight();
			for (int p = start; p < end; p++) {
				View v = viewAt(p);
				if (!visible) {
					if (v.getParent() == this)
						removeViewInLayout(v);
					continue;
				}
				// Measured again once attached: a ViewPager header fills its pages only then.
				if (v.getParent() != this) {
					addViewInLayout(v, index, v.getLayoutParams(), true);
					v.measure(MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), MeasureSpec.EXACTLY));
				}
				if (index++ == 0)
					mFirst = p;
				mLast = p;
				v.layout(getPaddingLeft() + cellLeft(p, inner), y, getPaddingLeft() + cellRight(p, inner), y + rowHeight);
			}
			y += rowHeight;
		}
		invalidate();
	}

	/** A line under each cell and one on its right unless it ends the row. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (int i = 0; i < getChildCount(); i++) {
			int p = mFirst + i;
			if (!isItem(p))
				continue;
			View v = getChildAt(i);
			canvas.drawLine(v.getLeft(), v.getBottom() - 1, v.getRight(), v.getBottom() - 1, mLinePaint);
			if ((p - mHeaders.size()) % COLUMNS != COLUMNS - 1)
				canvas.drawLine(v.getRight() - 1, v.getTop(), v.getRight() - 1, v.getBottom(), mLinePaint);
		}
	}

	/** Takes the touch from the cells once the finger has moved vertically past the slop. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mLastY = ev.getY();
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mLastY) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mScroll += (int) (mLastY - ev.getY());
			layoutChildren();
		}
		mLastY = ev.getY();
		return true;
	}
}
