/*
 * Draws one filled circle to the right of the indicator's view-box centre and slides this view to
 * the left, restarting from its first position on each endless repeat. Sizes, colour and timing
 * come from sfBusyIndicator, so the view stays blank and still until that field is set and
 * RefreshAnimation runs again.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BallAnimationRight extends View {

	SfBusyIndicator sfBusyIndicator;
	TranslateAnimation rightBallAnimation;

	public BallAnimationRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		// sfBusyIndicator is still null here, so no animation is created or started.
		RefreshAnimation();
	}

	protected void RefreshAnimation() {
		if (this.sfBusyIndicator != null) {
			// Integer division happens before the conversion to float. For a width of 100, it is
			// 14.0, not 14.29.
			float seventhWidth = this.sfBusyIndicator.getViewBoxWidth() / 7;
			// The shift is half the box width minus a seventh, negated to move left; for width 100
			// it is -(50 - 14.0) = -36 pixels.
			int translateWidth = (int) (-((this.sfBusyIndicator
					.getViewBoxWidth() / 2) - seventhWidth));

			rightBallAnimation = new TranslateAnimation(0, translateWidth, 0, 0);

			rightBallAnimation.setInterpolator(new AccelerateInterpolator());
			rightBallAnimation.setDuration(sfBusyIndicator.getDuration());
			rightBallAnimation.setRepeatCount(Animation.INFINITE);

			startAnimation(rightBallAnimation);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sfBusyIndicator != null) {
			super.onDraw(canvas);
			int viewBoxWidth = sfBusyIndicator.getViewBoxWidth();
			int viewBoxHeight = sfBusyIndicator.getViewBoxHeight();
			int measuredWidth = sfBusyIndicator.getWidth();
			int measuredHeight = sfBusyIndicator.getHeight();
			int x = (measuredWidth / 2) - (viewBoxWidth / 2);
			int y = (measuredHeight / 2) - (viewBoxHeight / 2);
			Paint rectPaint = new Paint();
			rectPaint.setAntiAlias(true);
			rectPaint.setColor(sfBusyIndicator.getTextColor());
			// For a 100 by 100 box in a 300 by 300 indicator the centre is (170, 150) with radius
			// 10; the paint keeps Paint's default FILL style.
			canvas.drawCircle(
					(x + viewBoxWidth / 2 + viewBoxWidth / 5),
					(y + viewBoxHeight / 2), viewBoxWidth / 10, rectPaint);
		}
	}
}
