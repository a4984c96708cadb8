/*
 * Draws the static body of a printer icon in the indicator's text colour: two upright side posts
 * joined by a horizontal bar. All three are sized from the view box and centred on the indicator.
 * Nothing is drawn until sfBusyIndicator is set.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Printer extends View {
    SfBusyIndicator sfBusyIndicator;

    public Printer(Context context, AttributeSet attrs) {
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
            paint.setStyle(Paint.Style.FILL);
            // Each post is a sixth of the view box wide and runs from top - vh/4 to top + vh/4.
            // With a 120 square view box in a 400 square indicator, left is 140 and top is 200, so
            // the left post covers x 140 to 160 and y 170 to 230.
            canvas.drawRect(left, (top - centerVal) + (viewboxHeight / 2) - (viewboxHeight / 4), left + (viewboxWidth / 6), top + (viewboxHeight / 4), paint);
            // The right post mirrors the left one against the right edge of the view box, covering
            // x 260 to 280 in the same example.
            canvas.drawRect((left + viewboxWidth) - (viewboxWidth / 6), (top - centerVal) + (viewboxHeight / 2) - (viewboxHeight / 4), (left + viewboxWidth), top + (viewboxHeight / 4), paint);
            // The crossbar is a sixth of the view box high and spans its full width, covering y
            // 190 to 210 and x 140 to 260 in the same example.
            canvas.drawRect(left, top - (viewboxHeight / 12), (left + viewboxWidth), (top + (viewboxHeight / 12)), paint);
        }
    }
}
