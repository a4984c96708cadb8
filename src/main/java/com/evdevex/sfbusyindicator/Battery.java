/*
 * Draws the static battery outline: a stroked body and a filled terminal above it, placed from
 * sfBusyIndicator's view box centred in the indicator's size. onDraw reads sfBusyIndicator without
 * a null check, so it must be set before the first draw.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Battery extends View {

	SfBusyIndicator sfBusyIndicator;
	public Battery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewBoxWidth = sfBusyIndicator.getViewBoxWidth();
		int viewBoxHeight = sfBusyIndicator.getViewBoxHeight();
		int measuredWidth = sfBusyIndicator.getWidth();
		int measuredHeight = sfBusyIndicator.getHeight();

		int x = (measuredWidth / 2) - (viewBoxWidth / 2);
		// y is offset by half viewBoxWidth, not height; for a 100 by 100 box in a 300 by 300
		// indicator, x = y = 100, the body spans (125, 100)-(175, 204) with stroke 7, and the
		// terminal (141, 80)-(160, 92).
		int y = (measuredHeight / 2) - (viewBoxWidth / 2);
		Paint rectPaint = new Paint();
		rectPaint.setColor(sfBusyIndicator.getTextColor());
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeWidth(viewBoxWidth / 14);
		canvas.drawRect(x + viewBoxWidth / 4, y, x + viewBoxWidth
				- viewBoxWidth / 4, y + viewBoxHeight + viewBoxHeight / 24,
				rectPaint);
		rectPaint.setStyle(Paint.Style.FILL);
		// battery terminal above the body
		canvas.drawRect(
				x + viewBoxWidth / 8 * 3 + 5,
				(y - viewBoxHeight / 8) - viewBoxHeight / 12,
				x + viewBoxWidth / 8 * 5,
				y - viewBoxHeight / 12, rectPaint);

	}

}
