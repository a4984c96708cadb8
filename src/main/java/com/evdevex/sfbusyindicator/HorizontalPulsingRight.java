/*
 * Draws the mirror of HorizontalPulsingLeft's bar on the right of the indicator's centre. Once
 * RefreshAnimation runs with sfBusyIndicator set, it slides the bar 80 pixels to the right. Its
 * start offset adds one full duration to the left bar's 200 ms, so the two slides play one after
 * the other. When the slide ends, the same animation gets a new start offset and is started on a
 * newly built HorizontalPulsingLeft. Size, colour and timing come from sfBusyIndicator, which must
 * be set before the first draw.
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

public class HorizontalPulsingRight extends View {
    HorizontalPulsingLeft horizontalPulsingLeft;
    TranslateAnimation pulsinganimation;
    SfBusyIndicator sfBusyIndicator;

    public HorizontalPulsingRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is still null during construction, so this call starts nothing until
        // RefreshAnimation runs again after the field is set.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            pulsinganimation = new TranslateAnimation(0, 80, 0, 0);
            pulsinganimation.setInterpolator(new LinearInterpolator());
            pulsinganimation.setDuration(sfBusyIndicator.getDuration());
            // With a 1000 ms duration this waits 1200 ms, which is when the left bar's slide ends,
            // and then runs until 2200 ms.
            pulsinganimation.setStartOffset(200 + sfBusyIndicator.getDuration());
            pulsinganimation.setRepeatMode(Animation.REVERSE);
            startAnimation(pulsinganimation);
            pulsinganimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hand the animation over to the left-hand bar
                    horizontalPulsingLeft = new HorizontalPulsingLeft(getContext(), null);
                    // As on the left side, the reused animation waits one duration on the new
                    // view, and that view is not added to any parent here.
                    pulsinganimation.setStartOffset(sfBusyIndicator.getDuration());
                    horizontalPulsingLeft.startAnimation(pulsinganimation);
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

        // The bar spans the seventh tenth of the view box width. With a 200 wide view box in a 400
        // wide indicator it covers x 220 to 240, exactly as far right of the middle (200) as the
        // left bar's 160 to 180 is to the left.
        canvas.drawRect(6 * tenthWidth + left, top - (tenthWidth / 2), left + 7 * tenthWidth, top + (tenthWidth / 2), paint);
    }
}
