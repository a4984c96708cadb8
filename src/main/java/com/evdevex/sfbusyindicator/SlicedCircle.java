/*
 * Draws a ring of twelve thick strokes around the center of the SfBusyIndicator held in its
 * sfBusyIndicator field, and spins the whole view with an endless rotation. Drawing and animation
 * read size, color and duration from that field. Each of them does nothing while the field is
 * null.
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

public class SlicedCircle extends View {
    SfBusyIndicator sfBusyIndicator;

    public SlicedCircle(Context context) {
        super(context);
    }

    public SlicedCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs during construction, when sfBusyIndicator is still null, so it returns at the null
        // check; the rotation starts only if RefreshAnimation is called again after the field is
        // set.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator == null) {
            return;
        }
        // RELATIVE_TO_SELF with 0.5f puts the pivot at the middle of this view's own width and
        // height, so the view turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        // It repeats forever, and the linear interpolator keeps the speed even
        // across each restart.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(sfBusyIndicator.getDuration());
        this.startAnimation(rotate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sfBusyIndicator == null) {
            return;
        }
        super.onDraw(canvas);
        int viewboxX = sfBusyIndicator.getViewBoxWidth();
        int viewboxY = sfBusyIndicator.getViewBoxHeight();
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        float x = sfBusyIndicator.getX();
        // Integer division: a width of 101 gives 50. The translation below then makes that point
        // the origin for every slice.
        float xPos = width / 2;
        float startX = viewboxX / 2;
        float y = sfBusyIndicator.getY();
        float yPos = height / 2;
        Paint paint = new Paint();
        canvas.translate(xPos, yPos);
        // Twelve slices, each rotated 30 degrees around the center
        for (int i = 0; i < 12; i++) {
            paint.setColor(sfBusyIndicator.getTextColor());
            paint.setAntiAlias(true);
            paint.setStrokeWidth(viewboxX / 6);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // With viewboxX 120, each slice runs from (60, 60) to (30, 30) with a 20-pixel stroke.
            // Twelve 30-degree turns add up to 360, so the canvas ends at its starting angle.
            canvas.drawLine(startX, startX, viewboxX / 4, viewboxX / 4, paint);
            canvas.rotate(30);
        }
    }
}
