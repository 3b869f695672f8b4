package com.i2265.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count badge over the top right corner of a target view. The first show puts the
 * target and the badge into a FrameLayout that takes the target's place in its parent.
 */
public class BadgeView extends TextView {
	private final View mTarget;
	private int mMarginH, mMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		mTarget = target;
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xffe53935);
		background.setCornerRadius(100);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
	}

	public View getTarget() {
		return mTarget;
	}

	public void setBadgeMargin(int h, int v) {
		mMarginH = h;
		mMarginV = v;
	}

	/** The badge appears at once; animate is not used. */
	public void show(boolean animate) {
		if (getParent() == null) {
			ViewGroup parent = (ViewGroup) mTarget.getParent();
			int index = parent.indexOfChild(mTarget);
			ViewGroup.LayoutParams params = mTarget.getLayoutParams();
			parent.removeView(mTarget);
			FrameLayout frame = new FrameLayout(getContext());
			parent.addView(frame, index, params);
			frame.addView(mTarget, new FrameLayout.LayoutParams(params.width, params.height));
			FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
			badge.setMargins(0, mMarginV, mMarginH, 0);
			frame.addView(this, badge);
		}
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
