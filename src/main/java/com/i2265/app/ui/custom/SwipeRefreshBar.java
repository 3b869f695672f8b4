/*
 * A footer or head bar for SwipeLayout made of a small circular progress indicator beside a text
 * label. The layout calls drag while the head is pulled, start when loading or refreshing begins,
 * and stop when it ends, and it reads isStart to avoid repeated load requests. reset and setText
 * change only the label.
 */
package com.i2265.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeRefreshBar extends LinearLayout {
	private TextView mTextView;
	private CircleProgressBar mProgressBar;
	private boolean isStart = false;

	public SwipeRefreshBar(Context context) {
		super(context);
		init(context);
	}

	public SwipeRefreshBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Sizes are given in dp and scaled by the screen density: on a density of 2, the 10 dp
		// padding becomes 20 px and the 26 dp indicator becomes 52 px.
		this.setPadding(0, (int) (10 * dm.density), 0, (int) (10 * dm.density));
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);

		int size = (int) (26 * dm.density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

		mProgressBar = new CircleProgressBar(context);
		params.rightMargin = (int) (10 * dm.density);

		mProgressBar.setColor(0xff8da920);
		mProgressBar.setStrokeWidth(4);
		mProgressBar.setLayoutParams(params);
		// The indicator stays hidden until a drag or start shows it.
		mProgressBar.setVisibility(View.GONE);

		mTextView = new TextView(context);
		mTextView.setTextSize(16);
		mTextView.setTextColor(0xff7f7f7f);
		mTextView.setText("加载更多");
		mTextView.setPadding(0, (int) (10 * dm.density), 0, (int) (10 * dm.density));

		addView(mProgressBar);
		addView(mTextView);
	}

	public void reset() {
		mTextView.setText("加载更多");
	}

	public void setText(String msg) {
		mTextView.setText(msg, TextView.BufferType.EDITABLE);
	}

	/**
	 * Below the threshold, the progress arc follows the pull: a ratio of 0.5 draws 180 degrees. At
	 * 1 or more, only the label changes, to the release prompt.
	 */
	public void drag(float ratio) {
		mProgressBar.setVisibility(View.VISIBLE);
		if (ratio < 1) {
			mProgressBar.setAngle(360 * ratio);
			mTextView.setText("下拉刷新");
		} else {
			mTextView.setText("放手刷新");
		}
	}

	public boolean isRunning() {
		return mProgressBar.isRunning();
	}

	public boolean isStart() {
		return isStart;
	}

	/**
	 * The isStart flag makes repeated calls do nothing until stop, and SwipeLayout relies on it to
	 * avoid sending a second load request.
	 */
	public void start() {
		if (!isStart) {
			isStart = true;
			mTextView.setText("正在刷新");
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Does nothing unless start ran first; otherwise it stops the indicator, hides it and shows
	 * the done text.
	 */
	public void stop() {
		if (isStart) {
			isStart = false;
			mProgressBar.stop();
			mTextView.setText("刷新完成");
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
