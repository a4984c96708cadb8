/*
 * Draws one filled circle to the left of the busy indicator's view-box centre and spins this view
 * half a turn about its own centre, repeating without end. Geometry, colour and duration all come
 * from sfBusyIndicator, so the view draws and animates nothing until that field is set and
 * RefreshAnimation is called again.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class BallAnimationLeft extends View {

	SfBusyIndicator sfBusyIndicator;
	public BallAnimationLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		// sfBusyIndicator has not been assigned yet, so this call starts no animation.
		RefreshAnimation();
	}

	protected void RefreshAnimation() {
		if (sfBusyIndicator != null) {
			RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new AccelerateInterpolator());
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(sfBusyIndicator.getDuration());
			startAnimation(rotateAnimation);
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
			// The view box is centred in the indicator's size, not this view's; with a 100 by 100
			// box in a 300 by 300 indicator, x = y = 100 and the circle sits at (130, 150) with
			// radius 10.
			int x = (measuredWidth / 2) - (viewBoxWidth / 2);
			int y = (measuredHeight / 2) - (viewBoxHeight / 2);
			Paint rectPaint = new Paint();
			rectPaint.setAntiAlias(true);
			rectPaint.setColor(sfBusyIndicator.getTextColor());
			rectPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(
					x + viewBoxWidth / 2 - viewBoxWidth / 5,
					y + viewBoxHeight / 2,
					viewBoxWidth / 10, rectPaint);
		}

	}

}
