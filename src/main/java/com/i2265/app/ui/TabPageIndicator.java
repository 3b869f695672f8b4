/*
 * Builds one equal-width TextView tab per title and links the tabs to a ViewPager both ways. A tab
 * click sets the pager's item, and the pager's page-selected callback marks the matching tab
 * selected.
 */
package com.i2265.app.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of title tabs for a ViewPager: a tap shows that page, and the current page's tab is
 * selected.
 */
public class TabPageIndicator extends LinearLayout {
	private ViewPager mPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTitles(String... titles) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPager is read at click time, so setViewPager must have run before a tab is
					// tapped.
					mPager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Selection is applied to the tabs present now; tabs added later by setTitles stay
		// unselected until the next page change.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
