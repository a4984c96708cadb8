/*
 * Draws a small ball in the secondary colour left of the indicator's centre. Once RefreshAnimation
 * runs with sfBusyIndicator set, it spins the whole view one turn per duration, so the ball
 * travels round the view's centre. It is meant to be drawn over the disc from RollingBallCircle.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class RollingBallAnimation extends View {
    SfBusyIndicator sfBusyIndicator;

    public RollingBallAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is still null during construction, so this starts no rotation.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            // The pivot is the centre of this view, given as half its own width and height, and
            // the linear interpolator keeps the spin at constant speed.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(sfBusyIndicator.getDuration());
            startAnimation(animation);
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
            // The ball centre sits vw/3 - 5 left of the middle, with radius vw/6. For a 120 wide
            // view box that is 35 px left with radius 20, so its far edge reaches 55 px, inside
            // the 60 px disc that RollingBallCircle draws.
            int left = (width / 2) - (viewboxWidth / 3) + 5;
            int top = height / 2;
            int centerVal = viewboxHeight / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(sfBusyIndicator.getSecondaryColor());
            canvas.drawCircle(left, top, (viewboxWidth / 6), paint);
        }
    }
}
