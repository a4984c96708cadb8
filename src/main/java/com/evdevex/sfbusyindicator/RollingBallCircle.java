/*
 * Draws the filled disc behind the rolling ball in the indicator's text colour, once
 * sfBusyIndicator is set.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RollingBallCircle extends View {
    SfBusyIndicator sfBusyIndicator;

    public RollingBallCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sfBusyIndicator != null) {
            super.onDraw(canvas);
            int viewboxWidth = sfBusyIndicator.getViewBoxWidth();
            int viewboxHeight = sfBusyIndicator.getViewBoxHeight();
            int width = sfBusyIndicator.getWidth();
            int height = sfBusyIndicator.getHeight();
            int left = width / 2 - (viewboxWidth / 2);
            int top = height / 2;
            int centerVal = viewboxHeight / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(sfBusyIndicator.getTextColor());
            // left + vw/2 cancels back to width/2, so the disc is centred on the indicator, with
            // radius half the view box width, e.g. 60 for a 120 wide view box.
            canvas.drawCircle(left + (viewboxWidth / 2), top, (viewboxWidth / 2), paint);
        }
    }
}
