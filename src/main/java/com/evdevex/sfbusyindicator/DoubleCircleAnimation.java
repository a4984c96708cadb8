/*
 * Draws four 75-degree arcs of one circle, with 15-degree gaps between them, in the indicator's
 * text color. RefreshAnimation spins the view endlessly about its own center, one full turn each
 * duration. Both require sfBusyIndicator, so RefreshAnimation must be called again after that
 * field is set.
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

/**
 * Custom view to draw a circle and animate it.
 */
public class DoubleCircleAnimation extends View {

    SfBusyIndicator sfBusyIndicator;

    public DoubleCircleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is still null during construction, so no rotation starts here.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            // Going from 360 to 0 degrees turns the view counter-clockwise, and the linear
            // interpolator keeps the speed steady.
            RotateAnimation animRotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animRotate.setInterpolator(new LinearInterpolator());
            animRotate.setRepeatCount(Animation.INFINITE);
            animRotate.setDuration(sfBusyIndicator.getDuration());
            startAnimation(animRotate);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sfBusyIndicator != null) {
            float density = this.getResources().getDisplayMetrics().density;
            int dx = 0;
            int dy = 0;

            int widthcenter = 0;
            int heightcenter = 0;

            int boxWidth = sfBusyIndicator.getViewBoxWidth();
            int boxHeight = sfBusyIndicator.getViewBoxHeight();

            int screenWidth = sfBusyIndicator.getWidth();
            int screenHeight = sfBusyIndicator.getHeight();

            // The radius is boxWidth/8*2 with integer division. With boxWidth 100, that is 12*2 =
            // 24, so subtracting it puts the 48-px circle on the indicator's center.
            widthcenter = (screenWidth / 2) - (boxWidth / 8 * 2) + dx;
            // Using boxWidth for the vertical offset as well keeps the bounds square, so the arcs
            // form a circle.
            heightcenter = (screenHeight / 2) - (boxWidth / 8 * 2) + dy;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // Density is cast to int before multiplying, so a density of 2.625 gives a stroke of
            // 2*6 = 12 px.
            paint.setStrokeWidth((int) density * 6);
            paint.setColor(sfBusyIndicator.getTextColor());
            Path path = new Path();
            final RectF oval = new RectF();
            oval.left = widthcenter;
            oval.top = heightcenter;
            oval.right = oval.left + (boxWidth / 8 * 2) * 2;
            oval.bottom = oval.top + (boxWidth / 8 * 2) * 2;
            // Each arc starts at a multiple of 90 degrees and sweeps 75, which leaves the four
            // 15-degree gaps.
            path.addArc(oval, 0, 75);
            path.addArc(oval, 90, 75);
            path.addArc(oval, 180, 75);
            path.addArc(oval, 270, 75);
            canvas.drawPath(path, paint);
        }
    }
}
