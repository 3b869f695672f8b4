package com.i2265.app.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: green track with the knob on the right when on, grey track with the knob on the
 * left when off. A click flips it and tells the listener; setToggle changes it silently.
 */
public class Switch extends View {

	public interface OnSwitchChanged {
		void onChanged(boolean open);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mToggle;
	private OnSwitchChanged mListener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setToggle(boolean toggle) {
		mToggle = toggle;
		invalidate();
	}

	public void setOnSwitchChanged(OnSwitchChanged listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		mToggle = !mToggle;
		invalidate();
		if (mListener != null)
			mListener.onChanged(mToggle);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mToggle ? 0xff8da920 : 0xffbbbbbb);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mToggle ? w - r : r, r, r - 2, mPaint);
	}
}
