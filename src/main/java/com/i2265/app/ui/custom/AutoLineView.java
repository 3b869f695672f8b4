/*
 * Fills itself with views from a BaseAdapter and arranges them in rows that wrap, left to right.
 * setAdapter and later data changes rebuild the children through resetData. In onMeasure, each
 * child is measured at its own size and passed to a Table, which puts it on the last Line or
 * starts a new one when the width would overflow. onLayout then has each Line place its views
 * using the positions worked out during measuring.
 */
package com.i2265.app.ui.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoLineView extends ViewGroup {
	
	/**
	 * Returned when the view is not found among this view's children or their descendants.
	 */
	private int INVALID_POSITION = -1;
	
	private BaseAdapter mAdapter;
	private DataSetObserver mObserver;
	private Table mTable;
	
	public AutoLineView(Context context) {
		super(context);

	}
	
	public AutoLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public AutoLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	public int getPositionForView(View view) {
        View listItem = view;
        try {
            View v;
            // Walks up the parents until it reaches a direct child of this view. A parent that is
            // not a View, as at the root of a hierarchy that does not contain this view, fails the
            // cast and yields INVALID_POSITION.
            while (!(v = (View) listItem.getParent()).equals(this)) {
                listItem = v;
            }
        } catch (ClassCastException e) {
            return INVALID_POSITION;
        }

        // Search the children for the list item
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).equals(listItem)) {
                return  i;
            }
        }

        // Child not found!
        return INVALID_POSITION;
    }
	
	 @Override
     protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The table exists only after a measure pass has seen at least one child, so until then
		// nothing is placed.
		if (mTable != null) {
			mTable.layout();
		}
	   }
	
	public void setAdapter(BaseAdapter adapter){
		// A null adapter is ignored and the current one is kept.
		if (adapter != null) {
			// Only the adapter set last is followed; the earlier one's observer is removed.
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mObserver);
			}
			mObserver = new DataSetObserver() {

				@Override
				public void onChanged() {
					super.onChanged();
					resetData();
				}
			};
			adapter.registerDataSetObserver(mObserver);
			mAdapter = adapter;
			resetData();
		}
	}
	
	private void resetData(){
		removeAllViews();
		View child;
		View view;
		if (mTable != null) {
			List<View> childs = mTable.getChilds();
			mTable.resetMeasure();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				child = null;
				if (childs.size() > i) {
					child = childs.get(i);
				}
				view = mAdapter.getView(i, child, this);
				// addView throws if the view still has a parent, so a view the adapter returns
				// from elsewhere is detached first.
				ViewParent vp = view.getParent();
				if (vp instanceof ViewGroup) {
					ViewGroup vgup = (ViewGroup) vp;
					vgup.removeView(view);
				}
				this.addView(view);
			}
		} else {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				child = null;

				view = mAdapter.getView(i, child, this);
				ViewParent vp = view.getParent();
				if (vp instanceof ViewGroup) {
					ViewGroup vgup = (ViewGroup) vp;
					vgup.removeView(view);
				}
				
				this.addView(view);
			}
		}
		requestLayout();
		
		
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int count = getChildCount();
		View child;
		int measureWidth;
		int measureHeight = 0;
		measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			// Zero specs mean UNSPECIFIED, so each child takes the size it wants, whatever this
			// view's width.
			child.measure(0, 0);
			if (mTable == null || mTable.maxWidth != measureWidth - getPaddingLeft() - getPaddingRight()) {
				// A new Table is made for each new width, so lines wrap at the width measured now.
				mTable = new Table(measureWidth, this);
			}
			// The returned height is a running total, so after the loop it covers every line. With
			// no children it stays 0.
			measureHeight = mTable.addElement(child);
		}
		setMeasuredDimension(measureWidth, measureHeight);
       }

	class Table {

		public Table(float maxwidth, View parent) {
			this.maxWidth = maxwidth - parent.getPaddingLeft() - parent.getPaddingRight();
			mTop = parent.getPaddingTop();
			mLeft = parent.getPaddingLeft();
			mBottom = parent.getPaddingBottom();
		}

		float maxWidth;
		float cacheLineHeight;
		float mTop;
		float mBottom;
		float mLeft;
		private boolean singleColumn = false;

		List<Line> lines = new ArrayList<Line>();
		List<View> elements = new ArrayList<View>();

		public void resetMeasure() {
			cacheLineHeight = 0;
			// Lines start again below the top padding.
			mTop = getPaddingTop();
			elements.clear();
			lines.clear();
		}

		public void setSingleColumn(boolean singleColumn) {
			this.singleColumn = singleColumn;
		}
		
		public void layout(){
			for(Line line :lines){
				line.layout();
			}
		}

		private int getHeight() {
			return (int) (mTop + cacheLineHeight+ mBottom);
		}

		public List<View> getChilds() {
			return elements;
		}

		public int addElement(View element) {
			// A view that is already placed is skipped, so repeated measure passes at the same
			// width do not add it twice. resetMeasure empties this list when the data changes.
			if (elements.contains(element)) {
				return getHeight();
			}
			elements.add(element);

			Line line = getLastLine();
			float height = line.addElement(element);
			// -1 means the view does not fit on the current line. In single-column mode every view
			// starts a new line, which leaves the first line empty.
			if (height == -1||singleColumn) {
				line = createLine();
				height = line.addElement(element);
			}
			cacheLineHeight = height;
			return getHeight();
		}

		public Line createLine() {
			mTop = mTop + cacheLineHeight;
			Line line = new Line();
			line.setTop((int) mTop);
			line.setLeft((int) mLeft);
			line.setMaxWidth(maxWidth);
			lines.add(line);
			return line;
		}

		public Line getLastLine() {
			return lines.size() > 0 ? lines.get(lines.size() - 1) : createLine();
		}

	}

	class Line {

		private float maxWidth;

		private List<View> views = new ArrayList<View>();

		private float mCacheWidth;
		
		private float maxHeight;
		
		private int mTop;
		
		private int mLeft;

		public void setTop(int top) {
			mTop = top;
		}

		public void setMaxWidth(float width) {
			maxWidth = width;
		}

		public void setLeft(int left) {
			mLeft = left;
		}
		
		public void layout(){
			View view;
			int w;
			int h;
			int l;
			int t;
			int x = mLeft;
			for (int i = 0; i < views.size(); i++) {
				view = views.get(i);
				w = view.getMeasuredWidth();
				h = view.getMeasuredHeight();
				l = x;
				// Views are vertically centred within the line. For example, with a line height of
				// 30, a view 20 high gets t = mTop + 5.
				t = (int) (mTop +(maxHeight-h)/2F);
				view.layout(l, t, (l + w), (t + h));
				x = l + w;
			}
		}

		public float addElement(View element) {
			int w = element.getMeasuredWidth();
			int h = element.getMeasuredHeight();

			// For example, with maxWidth 100, widths 40 and 50 fit (total 90), but a following
			// width of 30 would reach 120 and returns -1. An empty line accepts any view, even one
			// wider than maxWidth.
			if (mCacheWidth + w > maxWidth && views.size() > 0) {
				return -1;
			}

			if (h > maxHeight) {
				maxHeight = h;
			}

			mCacheWidth = (mCacheWidth + w);
			views.add(element);
			return maxHeight;
		}
	}

}
