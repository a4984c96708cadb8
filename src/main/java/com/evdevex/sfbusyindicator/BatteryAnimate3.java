/*
 * Draws the three lowest bars inside the battery body and fades them in after a delay of three
 * durations, the last fade in the chain begun by BatteryAnimate1. When the fade ends, the listener
 * creates a new BatteryAnimate4 and starts the same animation object on it with a four-duration
 * delay. onDraw reads sfBusyIndicator without a null check, so it must be set before any draw.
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

public class BatteryAnimate3 extends View {

	SfBusyIndicator sfBusyIndicator;
	AlphaAnimation batteryanimation;
	BatteryAnimate4 batteryAnimate4;

	public BatteryAnimate3(Context context, AttributeSet attrs) {
		super(context, attrs);
		// sfBusyIndicator is still null here, so this call starts nothing.
		RefreshAnimation();
	}

	protected void RefreshAnimation() {
		if (sfBusyIndicator != null) {
			batteryanimation = new AlphaAnimation(0, 255);
			batteryanimation.setInterpolator(new LinearInterpolator());
			batteryanimation.setDuration(sfBusyIndicator.getDuration());
			// With a 500 ms duration this fade starts at 1500 ms, when BatteryAnimate2's two-bar
			// fade ends.
			batteryanimation
					.setStartOffset(sfBusyIndicator.getDuration() * 3);
			startAnimation(batteryanimation);
			batteryanimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// The new BatteryAnimate4 receives null attributes and no sfBusyIndicator;
					// only the reused batteryanimation, now delayed by four durations, is started
					// on it.
					batteryAnimate4 = new BatteryAnimate4(getContext(), null);
					batteryanimation.setStartOffset(sfBusyIndicator
							.getDuration() * 4);
					batteryAnimate4.startAnimation(batteryanimation);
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

		// Lowest bar: (141, 174)-(160, 192) for a 100 by 100 box in a 300 by 300 indicator.
		canvas.drawRect(
				x + viewBoxWidth / 8 * 3 + 5,
				((y + viewBoxHeight * 5 / 8) + viewBoxHeight / 8),
				x + viewBoxWidth / 8 * 5,
				((y + viewBoxHeight) - viewBoxHeight / 12), rectPaint);

		// Middle bar: (141, 154)-(160, 170) for the same sizes.
		canvas.drawRect(x + viewBoxWidth / 8 * 3 + 5,
				(y + viewBoxHeight * 4 / 8) + viewBoxHeight / 24, x
						+ viewBoxWidth / 8 * 5,
				((y + viewBoxHeight * 5 / 8) + viewBoxHeight / 12), rectPaint);

		// Top bar: (141, 133)-(160, 149). All three bars share the left edge x + w/8*3 + 5 and the
		// right edge x + w/8*5, where w is viewBoxWidth.
		canvas.drawRect(x + viewBoxWidth / 8 * 3 + 5,
				(y + viewBoxHeight / 4) + viewBoxHeight / 12, x
						+ viewBoxWidth / 8 * 5, ((y + (viewBoxHeight * 3 / 8)) + viewBoxHeight / 8), rectPaint);

	}
}
