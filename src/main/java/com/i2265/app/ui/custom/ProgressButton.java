package com.i2265.app.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Download button: its text over a bar filled to the share of the download done.
 */
public class ProgressButton extends TextView {
	private final Paint mPaint = new Paint();
	private int mCurrent, mTotal;

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0x668da920);
	}

	/** The speed is not shown: the label is the caller's setText. */
	public void setProgress(int current, String speed, int total) {
		mCurrent = current;
		mTotal = total;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTotal > 0)
			canvas.drawRect(0, 0, (float) getWidth() * mCurrent / mTotal, getHeight(), mPaint);
		super.onDraw(canvas);
	}
}
