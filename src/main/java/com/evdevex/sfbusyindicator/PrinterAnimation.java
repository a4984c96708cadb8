/*
 * Moves a view that paints two background-coloured bands over the printer area, sliding it
 * downward again and again once RefreshAnimation runs with sfBusyIndicator set. The slide distance
 * and both bands are sized from the shared view box. The band colour is read from the indicator's
 * background on every draw.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class PrinterAnimation extends View {
    SfBusyIndicator sfBusyIndicator;
    TranslateAnimation printeranimation;

    public PrinterAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is still null during construction, so nothing starts here.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            int viewBoxwidth = sfBusyIndicator.getViewBoxWidth();
            // All offsets are absolute: x stays 0 while y goes from 0 to vw/2 - vw/4, e.g. 100 -
            // 50 = 50 pixels for a 200 wide view box.
            printeranimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, viewBoxwidth / 2 - (viewBoxwidth / 4));

            printeranimation.setInterpolator(new LinearInterpolator());
            printeranimation.setDuration(sfBusyIndicator.getDuration());
            printeranimation.setStartOffset(200);
            // The animation repeats forever in the default restart mode, so each pass jumps back
            // to the start rather than reversing.
            printeranimation.setRepeatCount(Animation.INFINITE);
            startAnimation(printeranimation);
        }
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
            int centerVal = viewboxHeight / 2;
            // Masks above and below the printer are painted in the background colour
            int color = ((ColorDrawable) sfBusyIndicator.getBackground()).getColor();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            // The upper band runs from half a view box above top down to top. With a 200 square
            // view box in a 400 square indicator, top is 100, so the band covers y 0 to 100.
            canvas.drawRect(left, (top - centerVal), left + viewboxWidth, top, paint);
            // The lower band covers the bottom quarter of the view box, y 250 to 300 in the same
            // example.
            canvas.drawRect(left, top + (viewboxHeight / 2) + (viewboxHeight / 4), (left + viewboxWidth), top + viewboxHeight, paint);
        }
    }
}
