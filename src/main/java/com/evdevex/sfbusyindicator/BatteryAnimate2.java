/*
 * Draws the two lowest bars inside the battery body and fades them in after a delay of two
 * durations, one step after BatteryAnimate1. When the fade ends, the listener creates a new
 * BatteryAnimate3 and starts the same animation object on it with a four-duration delay. onDraw
 * reads sfBusyIndicator without a null check, so it must be set before the first draw.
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

public class BatteryAnimate2 extends View {

	SfBusyIndicator sfBusyIndicator;
	AlphaAnimation batteryanimation;
	BatteryAnimate3 batteryAnimate3;

	public BatteryAnimate2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// sfBusyIndicator is still null here, so no animation is created.
		RefreshAnimation();
	}

	protected void RefreshAnimation() {
		if (sfBusyIndicator != null) {
			batteryanimation = new AlphaAnimation(0, 255);
			batteryanimation.setInterpolator(new LinearInterpolator());

			batteryanimation.setDuration(sfBusyIndicator.getDuration());
			// With a 500 ms duration this fade starts at 1000 ms, just as BatteryAnimate1's
			// one-bar fade ends.
			batteryanimation
					.setStartOffset(sfBusyIndicator.getDuration() * 2);
			startAnimation(batteryanimation);
			batteryanimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// The new view has no sfBusyIndicator, so its constructor starts nothing; the
					// reused batteryanimation, delayed by four durations, is the only animation it
					// gets.
					batteryAnimate3 = new BatteryAnimate3(getContext(), null);
					batteryanimation.setStartOffset(sfBusyIndicator
							.getDuration() * 4);
					batteryAnimate3.startAnimation(batteryanimation);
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
		// Same lowest bar as BatteryAnimate1: (141, 174)-(160, 192) for a 100 by 100 box in a 300
		// by 300 indicator.
		canvas.drawRect(x + viewBoxWidth / 8 * 3 + 5, (y + viewBoxHeight * 5 / 8)
				+ viewBoxHeight / 8, x + viewBoxWidth / 8 * 5,
				((y + viewBoxHeight) - viewBoxHeight / 12), rectPaint);
		// Second bar, above the first: (141, 154)-(160, 170) for the same sizes, leaving a 4-pixel
		// gap.
		canvas.drawRect(x + viewBoxWidth / 8 * 3 + 5,
				(y + viewBoxHeight * 4 / 8) + viewBoxHeight / 24, x
						+ viewBoxWidth / 8 * 5, ((y + viewBoxHeight * 5 / 8) + viewBoxHeight / 12), rectPaint);

	}
}
