/*
 * Draws one stroked arc inside the view. At rest its sweep is the angle given by setAngle; while
 * the animator runs, a fixed 270-degree sweep rotates once per second without end. start and stop
 * control the animator, whose update listener stores the rotation and redraws.
 */
package com.i2265.app.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Ring that draws an arc of a set angle from the top; while started, a three-quarter arc spins.
 */
public class CircleProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private float mAngle;
	private float mRotation;
	private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 360);

	public CircleProgressBar(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mAnimator.setDuration(1000);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRotation = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(int width) {
		mPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setAngle(float angle) {
		mAngle = angle;
		invalidate();
	}

	public void start() {
		mAnimator.start();
	}

	public void stop() {
		mAnimator.cancel();
		// The rotation goes back to 0 so the resting arc again starts at the top.
		mRotation = 0;
		invalidate();
	}

	public boolean isRunning() {
		return mAnimator.isRunning();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle is inset by half the stroke on each side so the stroke stays inside the
		// view bounds.
		float inset = mPaint.getStrokeWidth() / 2;
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// -90 degrees is the top; e.g. an angle of 90 at rest draws clockwise from the top to the
		// right-hand side.
		canvas.drawArc(mRect, -90 + mRotation, isRunning() ? 270 : mAngle, false, mPaint);
	}
}
