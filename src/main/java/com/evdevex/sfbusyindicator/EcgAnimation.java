/*
 * Fills the indicator's box area with the indicator's own background color. RefreshAnimation
 * slides the view right by one box width again and again, once per duration. Both steps need
 * sfBusyIndicator, so RefreshAnimation has to be called again once the field is set.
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

/**
 * Custom View to draw Ecg animation
 */
public class EcgAnimation extends View {
    SfBusyIndicator sfBusyIndicator;

    public EcgAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is null at this point, so this call does not start the slide.
        RefreshAnimation();
    }

    TranslateAnimation ecganimate;

    public void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            int boxWidth = sfBusyIndicator.getViewBoxWidth();
            // The view moves from no offset to one box width to the right, and the linear
            // interpolator gives it a constant speed.
            ecganimate = new TranslateAnimation(0, boxWidth, 0, 0);
            ecganimate.setInterpolator(new LinearInterpolator());
            ecganimate.setDuration(sfBusyIndicator.getDuration());
            ecganimate.setStartOffset(200);
            ecganimate.setRepeatCount(Animation.INFINITE);
            startAnimation(ecganimate);
        }
    }

    /*
      To Handle operations like draw rectangle view
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sfBusyIndicator != null) {
            int boxWidth = sfBusyIndicator.getViewBoxWidth();
            int boxHeight = sfBusyIndicator.getViewBoxHeight();

            int screenWidth = sfBusyIndicator.getWidth();
            int screenHeight = sfBusyIndicator.getHeight();

            // With a 400×300 indicator and a 100×80 box, the rectangle runs from (150,110) to
            // (250,190).
            int startX = (screenWidth / 2) - (boxWidth / 2);
            int startY = (screenHeight / 2) - (boxHeight / 2);
            // The cast requires the indicator's background to be a ColorDrawable.
            int color = ((ColorDrawable) sfBusyIndicator.getBackground()).getColor();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(boxWidth / 8);
            canvas.drawRect(startX, startY, startX + (boxWidth), startY + (boxHeight), paint);

        }
    }
}
