/*
 * Draws the inner ring of a two-ring timer: a full circle in one colour, with an arc in the other
 * colour that grows clockwise from twelve o'clock. A Runnable posted on a Handler bound to the
 * constructing thread advances the arc 10 degrees per tick and invalidates the view. After a full
 * turn it swaps the two colours and restarts the arc. The constructor starts the loop, a detach
 * stops it and a later attach restarts it, with drawing recording whether it is running.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class MovieTimerInnerCircle extends View {
    SfBusyIndicator sfBusyIndicator;
    Handler handler = new Handler();
    Paint paint = new Paint();
    /**
     * swap picks which of the indicator's two colours fills the ring and which draws the arc; it
     * flips after every full turn.
     */
    boolean swap = true;
    boolean drawing = false;
    float sweep = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 10 degrees, so sweep reaches 360 after 36 ticks and is drawn as a
            // full ring. The 37th tick takes it to 370, which swaps the colours and resets sweep
            // to 0.
            sweep += 10;
            if (sweep > 360) {
                if (sweep >= 360) {
                    // Full turn done: swap colours and start over
                    swap = !swap;
                    sweep = 0;
                    invalidate();
                    // The tick delay is a fortieth of the indicator's duration. For a 2000 ms
                    // duration that is 50 ms, so one colour cycle of 37 ticks takes about 1850 ms.
                    handler.postDelayed(this, sfBusyIndicator.getDuration() / 40);
                } else {
                    drawing = false;
                    sweep = 0;
                }
            } else {
                invalidate();
                handler.postDelayed(this, (sfBusyIndicator.getDuration() / 40));
            }
        }
    };

    public MovieTimerInnerCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sfBusyIndicator != null) {
            super.onDraw(canvas);
            // This offset pulls the ring 20 pixels inside the view box edge, so with the same
            // centre it lies inside the vw/2 ring that MovieTimerOuterCircle draws.
            float radiusOffset = -20;
            int viewboxWidth = sfBusyIndicator.getViewBoxWidth();
            int viewboxHeight = sfBusyIndicator.getViewBoxHeight();
            int width = sfBusyIndicator.getWidth();
            int height = sfBusyIndicator.getHeight();
            int left = (width / 2) - (viewboxWidth / 2);
            int top = (height / 2) - (viewboxHeight / 2);
            int centerVal = height / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);
            // The arc paint is left in the colour opposite to the ring's, so the growing arc shows
            // against the circle.
            if (swap) {
                paint.setColor(sfBusyIndicator.getTextColor());
                canvas.drawCircle(left + viewboxWidth / 2, centerVal, viewboxWidth / 2 + radiusOffset, paint);
                paint.setColor(sfBusyIndicator.getSecondaryColor());
            } else {
                paint.setColor(sfBusyIndicator.getSecondaryColor());
                canvas.drawCircle(left + viewboxWidth / 2, centerVal, viewboxWidth / 2 + radiusOffset, paint);
                paint.setColor(sfBusyIndicator.getTextColor());
            }
            // The oval is the view box inset by 20 on each side, and when the view box is square
            // it matches the circle above. For example, a 200 square view box in a 400 square
            // indicator gives a circle at (200,200) with radius 80 and an oval from 120 to 280.
            // 270 degrees is twelve o'clock, and the arc runs clockwise by sweep.
            canvas.drawArc(new RectF(left + 20, centerVal - viewboxWidth / 2 + 20, left + viewboxWidth - 20, top + viewboxWidth - 20), 270, sweep, false, paint);
        }
    }

    public void startAnimation() {
        drawing = true;
        handler.post(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop posted at construction still runs on the first attach; it is only started
        // again after a detach stopped it.
        if (!drawing)
            startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick stops invalidations while detached. sweep and swap are kept,
        // so a later attach resumes from the same point.
        handler.removeCallbacks(runnable);
        drawing = false;
    }
}
