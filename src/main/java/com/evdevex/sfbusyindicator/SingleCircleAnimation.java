/*
 * Draws a dashed ring in the indicator's text colour. Once RefreshAnimation runs with
 * sfBusyIndicator set, it spins the ring about its own centre one turn per duration. The dash
 * pattern depends on the indicator's animation type: SingleCircle gets seven short dashes, and
 * every other type gets four long ones.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.evdevex.sfbusyindicator.enums.AnimationTypes;

public class SingleCircleAnimation extends View {
    SfBusyIndicator sfBusyIndicator;

    public SingleCircleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is still null during construction, so no rotation starts here.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(sfBusyIndicator.getDuration());
            startAnimation(animation);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sfBusyIndicator != null) {
            // density converts the stroke width of 8 density-independent units into pixels.
            final Float scale = getResources().getDisplayMetrics().density;
            int viewboxWidth = sfBusyIndicator.getViewBoxWidth();
            int viewboxHeight = sfBusyIndicator.getViewBoxHeight();
            int width = sfBusyIndicator.getWidth();
            int height = sfBusyIndicator.getHeight();
            // The integer division happens before the multiply: a 200 wide view box gives 25 * 3 =
            // 75, and a 100 wide one gives 12 * 3 = 36.
            int radius = (viewboxWidth / 8) * 3;
            int left = (width / 2) - radius;
            int top = (height / 2) - radius;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8 * scale);
            paint.setColor(sfBusyIndicator.getTextColor());
            // These square bounds of side 2 * radius are centred on the indicator.
            RectF rectF = new RectF(left, top, left + 2 * radius, top + 2 * radius);
            Path path = new Path();
            if (sfBusyIndicator.getAnimationType() == AnimationTypes.SingleCircle) {
                // Seven 40 degree dashes every 51 degrees leave 11 degree gaps, plus a 14 degree
                // gap from 346 back to 0. Each addArc starts its own contour, so no lines join the
                // dashes.
                path.addArc(rectF, 0, 40);
                path.addArc(rectF, 51, 40);
                path.addArc(rectF, 102, 40);
                path.addArc(rectF, 153, 40);
                path.addArc(rectF, 204, 40);
                path.addArc(rectF, 255, 40);
                path.addArc(rectF, 306, 40);
            } else {
                // Four 75 degree dashes every 90 degrees leave 15 degree gaps.
                path.addArc(rectF, 0, 75);
                path.addArc(rectF, 90, 75);
                path.addArc(rectF, 180, 75);
                path.addArc(rectF, 270, 75);
            }
            canvas.drawPath(path, paint);
        }
    }
}
