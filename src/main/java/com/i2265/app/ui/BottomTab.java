package com.i2265.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom bar whose tabs are its child views from the layout. A click selects the child and tells
 * the listener once; setTabSelect only marks the selection and tells nobody.
 */
public class BottomTab extends LinearLayout {

	public interface OnTabSelectedListener {
		void onTabSelect(View v, int position);
	}

	private OnTabSelectedListener mListener;

	public BottomTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabSelect(position);
					mListener.onTabSelect(v, position);
				}
			});
		}
	}

	public void setTabSelect(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
