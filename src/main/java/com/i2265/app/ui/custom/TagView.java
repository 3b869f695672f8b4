/*
 * Turns an array of strings into a row of small white-text labels on rounded coloured backgrounds,
 * replacing the labels from any earlier call.
 */
package com.i2265.app.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of small coloured tag labels, one per non-empty tag, alternating green and orange.
 */
public class TagView extends LinearLayout {
	private static final int[] COLORS = { 0xff8da920, 0xfff39800 };

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Replaces the shown tags. Overloads View.setTag(Object) for a String[]. */
	public void setTag(String[] tags) {
		reset();
		float density = getResources().getDisplayMetrics().density;
		for (String tag : tags) {
			// Blank tags make no label; the other tags are trimmed before they are shown.
			if (tag.trim().length() == 0)
				continue;
			TextView label = new TextView(getContext());
			label.setText(tag.trim());
			label.setTextSize(10);
			label.setTextColor(Color.WHITE);
			label.setSingleLine();
			// 4 dp of padding at the sides and 1 dp at the top and bottom.
			label.setPadding((int) (4 * density), (int) density, (int) (4 * density), (int) density);
			GradientDrawable background = new GradientDrawable();
			// The colour follows the count of labels already added, so skipped blanks keep the
			// alternation: tags "a", " ", "b" give green then orange.
			background.setColor(COLORS[getChildCount() % COLORS.length]);
			background.setCornerRadius(2 * density);
			label.setBackgroundDrawable(background);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.rightMargin = (int) (4 * density);
			addView(label, params);
		}
	}

	public void reset() {
		removeAllViews();
	}
}
