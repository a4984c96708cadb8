/*
 * Draws four stacked bars in the indicator's text color, and can fade the view in through an
 * AlphaAnimation that starts after four animation durations. All sizes and positions come from the
 * SfBusyIndicator stored in sfBusyIndicator. Nothing animates or draws correctly until that field
 * is set and RefreshAnimation is called again.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Custom View to draw battery animation
 */
public class BatteryAnimate4 extends View {
    BatteryAnimate1 batteryAnimate1;
    AlphaAnimation batteryanimation;
    SfBusyIndicator sfBusyIndicator;

    /**
     * When the constructor runs, sfBusyIndicator is still null, so this RefreshAnimation call
     * starts nothing.
     */
    public BatteryAnimate4(Context context, AttributeSet attrs) {
        super(context, attrs);
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            batteryanimation = new AlphaAnimation(0, 255);
            batteryanimation.setInterpolator(new LinearInterpolator());
            batteryanimation.setDuration(sfBusyIndicator.getDuration());
            // The fade waits four durations before it starts; for example, a duration of 500 ms
            // gives a 2000 ms delay.
            batteryanimation.setStartOffset(sfBusyIndicator.getDuration() * 4);
            startAnimation(batteryanimation);
            // The listener is attached after startAnimation.
            batteryanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Repeat the animation again.
                    batteryAnimate1 = new BatteryAnimate1(getContext(), null);
                    // The same animation object is reused, with its four-duration offset set again
                    // before it is started on a newly created BatteryAnimate1.
                    batteryanimation.setStartOffset(sfBusyIndicator.getDuration() * 4);
                    batteryAnimate1.startAnimation(batteryanimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /*
      To Handle operations like draw rectangle view
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Paint paint = new Paint();
        int boxDx = 0;
        int boxDy = 0;

        int widthCenter = 0;
        int heightCenter = 0;

        // There is no null check here, so sfBusyIndicator must be set before the first draw.
        int boxWidth = sfBusyIndicator.getViewBoxWidth();
        int boxHeight = sfBusyIndicator.getViewBoxHeight();

        int screenWidth = sfBusyIndicator.getWidth();
        int screenHeight = sfBusyIndicator.getHeight();

        widthCenter = (screenWidth / 2) - (boxWidth / 2) + boxDx;
        heightCenter = (screenHeight / 2) - (boxWidth / 2) + boxDy;

        paint.setColor(sfBusyIndicator.getTextColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The bars span the horizontal band from three eighths of the box width plus 5 px to five
        // eighths. With boxWidth 80, length is 10, so each bar runs from widthCenter+35 to
        // widthCenter+50.
        int length = boxWidth / 8;
        // The rectangles are drawn from the bottom bar up. With boxHeight 96, this bar covers
        // heightCenter+72 to +88, the next +52 to +68, then +32 to +48, and the top bar +12 to
        // +28. Each bar is 16 px tall with 4 px gaps, after integer division.
        canvas.drawRect(length * 3 + widthCenter + 5, (heightCenter + (boxHeight * 5 / 8)) + ((boxHeight / 4) / 2), widthCenter + (length * 5), heightCenter + boxHeight - (boxHeight / 6) / 2, paint);
        canvas.drawRect(length * 3 + widthCenter + 5, heightCenter + (boxHeight * 4 / 8) + (boxHeight / 12) / 2, widthCenter + (length * 5), (heightCenter + (boxHeight * 5 / 8)) + ((boxHeight / 6) / 2), paint);
        canvas.drawRect(length * 3 + widthCenter + 5, heightCenter + (boxHeight / 4) + (boxHeight / 6) / 2, widthCenter + (length * 5), heightCenter + (boxHeight * 3 / 8) + ((boxHeight / 4) / 2), paint);
        canvas.drawRect(length * 3 + widthCenter + 5, heightCenter + (boxHeight / 4) / 2, widthCenter + (length * 5), (heightCenter + (boxHeight / 4) + (boxHeight / 12) / 2), paint);
    }
}
