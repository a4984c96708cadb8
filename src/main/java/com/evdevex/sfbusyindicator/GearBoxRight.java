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
 * This View class draws a right gear
 */
class GearBoxRight extends View {
    SfBusyIndicator sfBusyIndicator;
    int width;
    public GearBoxRight(Context context)
    {
        super(context);
    }

    public GearBoxRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        RefreshAnimation();
    }

    /**
     * This method rotates the gear based on the value of duration
     */
    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            // This gear turns clockwise, the opposite way to the left gear.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(sfBusyIndicator.getDuration());
            this.startAnimation(anim);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (sfBusyIndicator != null) {
            super.onDraw(canvas);
            //Getting width and height of the gearbox which needed to be drawn
            int ViewboxX = sfBusyIndicator.getViewBoxWidth();
            int ViewboxY = sfBusyIndicator.getViewBoxHeight();
            // The view width is stored in a field so GearBox can read it.
            width = getWidth();
            int height = getHeight();
            //Getting the x and y positions of the gearbox which it should be draw
            int centerX = width/2;
            int upperLeftWidth = centerX-ViewboxX /4;
            int centerY = height/2;
            int upperLeftHeight = centerY -(ViewboxY/4);
            //Defining a paint class and drawing the gearbox in circle shape
            Paint outerPaint=new Paint();
            outerPaint.setAntiAlias(true);
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(ViewboxX / 5);
            outerPaint.setColor(sfBusyIndicator.getTextColor());
            RectF rectF = new RectF(upperLeftWidth, upperLeftHeight, upperLeftWidth+(ViewboxX/2),  upperLeftHeight+(ViewboxY/2));
            Path mPath = new Path();
            mPath.addArc(rectF, 0F, 180.0F);
            // As on the left gear, a 1 degree gap is left at 180 degrees.
            mPath.addArc(rectF, 181.0F, 360.0F);
            canvas.drawPath(mPath, outerPaint);
            sfBusyIndicator.getX();
            sfBusyIndicator.getY();
            //Defining a new paint and drawing the teeth of the gearbox
            Paint innerPaint=new Paint();
            // This is the same as centerX; the teeth rotate around the view centre.
            canvas.translate(width / 2, centerY);
            for (int i = 0; i < 8; i++) {
                innerPaint.setColor(sfBusyIndicator.getTextColor());
                innerPaint.setAntiAlias(true);
                innerPaint.setStrokeWidth(ViewboxX / 6);
                innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Eight diagonal teeth, each 1/8 to 1/3 of the view box width from the centre, are
                // spaced 45 degrees apart.
                canvas.drawLine(ViewboxX / 3, ViewboxX / 3, ViewboxX / 8, ViewboxX / 8, innerPaint);
                canvas.rotate(45);
            }
        }
    }
}
