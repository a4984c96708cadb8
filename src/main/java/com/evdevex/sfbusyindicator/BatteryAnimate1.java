/*
 * Draws the lowest bar inside the battery body and fades it in after a delay of one duration. When
 * the fade ends, the listener builds a new BatteryAnimate2 and starts the same animation object on
 * it with a four-duration delay. BatteryAnimate2 and BatteryAnimate3 use delays of two and three
 * durations and draw two and three bars, so the bars appear from the bottom up. sfBusyIndicator
 * must be set before drawing and before RefreshAnimation is called.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class BatteryAnimate1 extends View {

	SfBusyIndicator sfBusyIndicator;
	AlphaAnimation batteryanimation;
	BatteryAnimate2 batteryAnimate2;

	public BatteryAnimate1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// sfBusyIndicator is still null here, so this call starts nothing.
		RefreshAnimation();
	}

	protected void RefreshAnimation() {
		if (sfBusyIndicator != null) {
			batteryanimation = new AlphaAnimation(0, 255);
			batteryanimation.setInterpolator(new LinearInterpolator());
			batteryanimation.setDuration(sfBusyIndicator.getDuration());
			batteryanimation.setStartOffset(sfBusyIndicator.getDuration());
			startAnimation(batteryanimation);
			batteryanimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// The new view gets null attributes and no sfBusyIndicator, so its own
					// constructor starts nothing; only the reused batteryanimation, now delayed by
					// four durations, runs on it.
					batteryAnimate2 = new BatteryAnimate2(getContext(), null);
					batteryanimation.setStartOffset(sfBusyIndicator
							.getDuration() * 4);
					batteryAnimate2.startAnimation(batteryanimation);
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewBoxWidth = sfBusyIndicator.getViewBoxWidth();
		int viewBoxHeight = sfBusyIndicator.getViewBoxHeight();
		int measuredWidth = sfBusyIndicator.getWidth();
		int measuredHeight = sfBusyIndicator.getHeight();
		int x = (measuredWidth / 2) - (viewBoxWidth / 2);
		int y = (measuredHeight / 2) - (viewBoxWidth / 2);
		Paint rectPaint = new Paint();
		rectPaint.setColor(sfBusyIndicator.getTextColor());
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		// With a 100 by 100 box in a 300 by 300 indicator, x = y = 100 and the bar spans (141,
		// 174)-(160, 192), inside the body drawn by Battery.
		canvas.drawRect(x + viewBoxWidth / 8 * 3 + 5,
				(y + viewBoxHeight * 5 / 8) + viewBoxHeight / 8, x
						+ viewBoxWidth / 8 * 5, (((y + viewBoxHeight) - viewBoxHeight / 12)), rectPaint);

	}
}
