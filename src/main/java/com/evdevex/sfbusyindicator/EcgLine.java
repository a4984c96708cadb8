/*
 * Draws a ten-point polyline across the indicator's view box in a 4 px stroke of the text color.
 * It starts just inside the left edge and ends at the right edge. Every point is a fixed fraction
 * of the box width and height, measured from the box's left, top, right or bottom edge.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view to draw the ECG line.
 */
public class EcgLine extends View {
    SfBusyIndicator sfBusyIndicator;

    public EcgLine(Context context, AttributeSet attrs) {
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

            widthcenter = (screenWidth / 2) - (boxWidth / 2) + dx;
            // This is the box's top-left corner, centered on the indicator. boxRight and boxBottom
            // below give the opposite corner.
            heightcenter = (screenHeight / 2) - (boxHeight / 2) + dy;


            int line1Startx = widthcenter;
            int line1Starty = heightcenter;

            int boxRight = (screenWidth / 2) + (boxWidth / 2);
            int boxBottom = (screenHeight / 2) + (boxHeight / 2);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(sfBusyIndicator.getTextColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            // For a 120×120 box with top-left (L,T), the points run (L+10,T+90), (L+15,T+75),
            // (L+38,T+80), (L+42,T+15), (L+50,T+105), (L+54,T+75), (L+70,T+80), (L+83,T+60),
            // (L+105,T+84), (L+120,T+72). This gives a tall spike around L+42 to L+50, using
            // integer division.
            Point points[] = {new Point(line1Startx + (boxWidth / 12), boxBottom - (boxHeight / 2) + (boxHeight / 4)),
                    new Point(line1Startx + (boxWidth / 8), boxBottom - (boxHeight / 2) + (boxHeight / 8)),
                    new Point(line1Startx + (boxWidth / 4) + (boxWidth / 14), boxBottom - (boxHeight / 2) + (boxHeight / 6)),
                    new Point(line1Startx + (boxWidth / 4) + (boxWidth / 10), line1Starty + (boxHeight / 4) - (boxHeight / 8)),
                    new Point(line1Startx + (boxWidth / 4) + (boxWidth / 6), boxBottom - (boxHeight / 8)),
                    new Point(line1Startx + (boxWidth / 4) + (boxWidth / 5), boxBottom - (boxHeight / 2) + (boxHeight / 8)),
                    new Point(line1Startx + (boxWidth / 2) + (boxWidth / 12), boxBottom - (boxHeight / 4) - (boxHeight / 12)),
                    new Point(boxRight - (boxWidth / 4) - (boxWidth / 16), boxBottom - (boxHeight / 2)),
                    new Point(boxRight - (boxWidth / 8), boxBottom - (boxHeight / 2) + (boxHeight / 5)),
                    new Point(boxRight, boxBottom - (boxHeight / 2) + (boxHeight / 10))};
            Path path = new Path();
            path.moveTo(points[0].x, points[0].y);
            // The loop bound of 10 matches the array length; adding or removing points means
            // changing it too.
            for (int i = 1; i < 10; i++) {
                path.lineTo(points[i].x, points[i].y);
            }

            canvas.drawPath(path, paint);
        }
    }
}
