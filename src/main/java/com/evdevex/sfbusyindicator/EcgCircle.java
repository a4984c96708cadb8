/*
 * Draws an unfilled circle with a 6 px stroke in the indicator's text color, centered on the
 * indicator. Its radius is half the view-box width.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view to draw a small circle.
 */
public class EcgCircle extends View {
    SfBusyIndicator sfBusyIndicator;

    public EcgCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sfBusyIndicator != null) {
            int dx = 0;
            int dy = 0;

            int widthcenter = 0;
            int heightcenter = 0;

            int boxWidth = sfBusyIndicator.getViewBoxWidth();
            int boxHeight = sfBusyIndicator.getViewBoxHeight();

            int screenWidth = sfBusyIndicator.getWidth();
            int screenHeight = sfBusyIndicator.getHeight();

            widthcenter = (screenWidth / 2) + dx;
            heightcenter = (screenHeight / 2) + dy;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(sfBusyIndicator.getTextColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            // The two half-width terms cancel, so x is the center. With boxWidth 80 the radius is
            // 40, and the stroke straddles that outline by 3 px on each side.
            canvas.drawCircle(widthcenter - (boxWidth / 2) + (boxWidth / 2), heightcenter, (boxWidth / 2), paint);
        }
    }
}
