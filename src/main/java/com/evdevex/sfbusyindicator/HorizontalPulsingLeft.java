/*
 * Draws one small bar just left of the indicator's centre. Once RefreshAnimation runs with
 * sfBusyIndicator set, it slides that bar 80 pixels to the left over the indicator's duration.
 * When the slide ends, the same TranslateAnimation object gets a new start offset and is started
 * on a freshly built HorizontalPulsingRight, which mirrors this class. Size, colour and timing all
 * come from the shared sfBusyIndicator, so that field must be set before the first draw pass.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class HorizontalPulsingLeft extends View {
    HorizontalPulsingRight horizontalPulsingRight;
    TranslateAnimation pulsinganimation;
    SfBusyIndicator sfBusyIndicator;

    public HorizontalPulsingLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is still null during construction, so this call starts nothing; the
        // slide begins only when RefreshAnimation is called again after the field is set.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            // The bar moves from x offset 0 to -80 pixels with no vertical change. With a 1000 ms
            // duration and the 200 ms offset below, the slide runs from 200 ms to 1200 ms after
            // start.
            pulsinganimation = new TranslateAnimation(0, -80, 0, 0);
            pulsinganimation.setInterpolator(new LinearInterpolator());
            pulsinganimation.setDuration(sfBusyIndicator.getDuration());
            pulsinganimation.setStartOffset(200);
            pulsinganimation.setRepeatMode(Animation.REVERSE);
            startAnimation(pulsinganimation);
            pulsinganimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hand the animation over to the right-hand bar
                    horizontalPulsingRight = new HorizontalPulsingRight(getContext(), null);
                    // The reused animation waits one full duration before playing on the new view,
                    // and the new view is not added to any parent here.
                    pulsinganimation.setStartOffset(sfBusyIndicator.getDuration());
                    horizontalPulsingRight.startAnimation(pulsinganimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewboxWidth = sfBusyIndicator.getViewBoxWidth();
        int viewboxHeight = sfBusyIndicator.getViewBoxHeight();
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        int tenthWidth = viewboxWidth / 10;
        int left = width / 2 - (viewboxWidth / 2);
        int top = height / 2;
        Paint paint = new Paint();
        paint.setColor(sfBusyIndicator.getTextColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The bar spans the fourth tenth of the view box width and is one tenth tall, centred on
        // the middle line. With a 200 wide view box in a 400 wide indicator, left is 100, so the
        // bar covers x 160 to 180 and 10 px either side of top.
        canvas.drawRect(3 * tenthWidth + left, top - (tenthWidth / 2), left + 4 * tenthWidth, top + (tenthWidth / 2), paint);

    }
}
