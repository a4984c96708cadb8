/*
 * Draws the outer ring of the two-ring timer: a full circle with a clockwise arc from twelve
 * o'clock on top of it, in the opposite colour scheme to MovieTimerInnerCircle. A Runnable on a
 * Handler bound to the constructing thread adds 10 degrees per tick and invalidates the view, then
 * swaps colours and resets after a full turn. The loop starts in the constructor, stops on detach
 * and restarts on a later attach, tracked by drawing.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class MovieTimerOuterCircle extends View {
    SfBusyIndicator sfBusyIndicator;
    Handler handler = new Handler();
    Paint paint = new Paint();
    /**
     * When swap is true the ring is drawn in the secondary colour and the arc in the text colour;
     * each completed turn flips this.
     */
    boolean swap = true;
    boolean drawing = false;
    float sweep = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // sweep climbs 10, 20 … 360, with 360 drawn as a full ring, and the next tick's 370
            // triggers the swap and reset to 0.
            sweep += 10;
            if (sweep > 360) {
                if (sweep >= 360) {
                    // Full turn done: swap colours and start over
                    swap = !swap;
                    sweep = 0;
                    invalidate();
                    // Each tick waits a fortieth of the duration, e.g. 50 ms for 2000 ms, so one
                    // 37-tick colour cycle lasts about 1850 ms.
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

    public MovieTimerOuterCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimation();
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
            int centerVal = height / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // This ring uses a 15 pixel stroke, wider than the inner ring's 10.
            paint.setStrokeWidth(15);
            if (swap) {
                paint.setColor(sfBusyIndicator.getSecondaryColor());
                canvas.drawCircle(left + viewboxWidth / 2, centerVal, viewboxWidth / 2, paint);
                paint.setColor(sfBusyIndicator.getTextColor());
            } else {
                paint.setColor(sfBusyIndicator.getTextColor());
                canvas.drawCircle(left + viewboxWidth / 2, centerVal, viewboxWidth / 2, paint);
                paint.setColor(sfBusyIndicator.getSecondaryColor());
            }
            // The oval is the full view box, so when it is square the arc lies on the circle of
            // radius vw/2 drawn above. For example, a 200 square view box in a 400 square
            // indicator gives an oval from 100 to 300 around centre (200,200).
            canvas.drawArc(new RectF(left, top, left + viewboxWidth, top + viewboxWidth), 270, sweep, false, paint);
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
        // Cancelling the pending tick stops the loop while detached. Clearing drawing lets
        // onAttachedToWindow restart it, keeping sweep and swap.
        handler.removeCallbacks(runnable);
        drawing = false;
    }
}
