/*
 * Draws the paper of the printer icon in the indicator's text colour. It is a sheet above the
 * middle plus a trapezoid below it that widens from the middle half of the view box to its full
 * width. Both shapes are placed relative to the view box centred in the indicator, and nothing is
 * drawn until sfBusyIndicator is set.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PrinterPaper extends View {
    SfBusyIndicator sfBusyIndicator;

    public PrinterPaper(Context context, AttributeSet attrs) {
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
            int top = height / 2 - (viewboxHeight / 2);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(sfBusyIndicator.getTextColor());
            paint.setStyle(Paint.Style.FILL);
            // The sheet covers the middle half of the view box horizontally and runs down from top
            // for vh/2 - vh/6. With a 120 square view box in a 400 square indicator that is x 170
            // to 230 and y 140 to 180.
            canvas.drawRect(left + (viewboxWidth / 4), top, (viewboxWidth + left) - (viewboxWidth / 4), top + (viewboxHeight / 2) - (viewboxHeight / 6), paint);
            paint.setColor(sfBusyIndicator.getTextColor());
            paint.setStyle(Paint.Style.FILL);
            Path path = new Path();
            // The trapezoid's top edge lies vh/6 below the middle, at y 220 in that example,
            // spanning x 170 to 230.
            path.moveTo(left + (viewboxWidth / 4), top + (viewboxHeight / 2) + (viewboxHeight / 6));
            path.lineTo((viewboxWidth + left) - (viewboxWidth / 4), top + (viewboxHeight / 2) + (viewboxHeight / 6));
            path.lineTo(left + viewboxWidth, top + viewboxHeight);
            // The bottom edge spans the full view box width, x 140 to 260 at y 260 in that
            // example.
            path.lineTo(left, top + viewboxHeight);
            // The path is left open; a fill closes it back to the start point.
            canvas.drawPath(path, paint);
        }
    }
}
