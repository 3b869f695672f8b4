package com.i2265.app.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab row for a ViewPager whose tab labels are its child views from the layout. A tap on child i
 * shows page i; the current page's child is selected and a line under it follows the pager as it
 * scrolls. Takes the pager's page change listener.
 */
public class PagerTabScroller extends LinearLayout {
	private final Paint mPaint = new Paint();
	private final float mLineHeight;
	private int mPosition;
	private float mOffset;

	public PagerTabScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mPaint.setColor(0xff8da920);
		mLineHeight = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewpager(final ViewPager pager) {
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPosition = position;
				mOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mPosition = pager.getCurrentItem();
		select(mPosition);
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	/** The line runs under the current tab, moved toward the next one by the scroll offset. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(mPosition);
		float left = tab.getLeft(), right = tab.getRight();
		if (mOffset > 0 && mPosition + 1 < getChildCount()) {
			View next = getChildAt(mPosition + 1);
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
	}
}
