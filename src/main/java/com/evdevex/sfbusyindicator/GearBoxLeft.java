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
 * This View class draws a Left gear
 */
class GearBoxLeft extends View {
    SfBusyIndicator sfBusyIndicator;
    public GearBoxLeft(Context context)
    {
        super(context);
    }

    public GearBoxLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        RefreshAnimation();
    }
    /**
     * This method rotates the gear based on the value of duration
     */
    protected void RefreshAnimation() {
        if (sfBusyIndicator != null) {
            // The angles run from 360 down to 0, so this gear turns against the right gear, which
            // makes the pair look meshed.
            RotateAnimation anim = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            // The gear keeps turning until the view is cleared.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(sfBusyIndicator.getDuration());
            this.startAnimation(anim);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (sfBusyIndicator != null) {
            super.onDraw(canvas);
            //Defining width and height of gearbox
            double width = sfBusyIndicator.getViewBoxWidth();
            // The left gear is scaled to 60% of the view box on both axes, matching the 0.6 width
            // its holder gets in GearBox.
            width *= 0.6;
            double height=sfBusyIndicator.getViewBoxHeight();
            height *= 0.6;
            //Converting the scaled size of the gearbox to integers
            int ViewboxX = (int) width;
            int ViewboxY = (int) height;
            //Getting the x and y positions of the gearbox which it should be draw
            int centerX = getWidth()/2;
            // The ring's bounding box is half the scaled size and centred on the view; for a
            // scaled width of 60 it spans 30 pixels.
            int upperLeftWidth = centerX-ViewboxX /4;
            int centerY = getHeight()/2;
            int upperLeftHeight = centerY-(ViewboxY/4);
            //Defining a paint class and drawing the circle part in the gearbox
            Paint outerPaint=new Paint();
            outerPaint.setAntiAlias(true);
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(ViewboxX / 5);
            outerPaint.setColor(sfBusyIndicator.getTextColor());
            RectF rectF = new RectF(upperLeftWidth, upperLeftHeight,
                    upperLeftWidth+(ViewboxX/2),  upperLeftHeight+(ViewboxY/2));
            Path mPath = new Path();
            mPath.addArc(rectF, 0F, 180.0F);
            // The two arcs leave a 1 degree gap at 180 degrees; the second sweep of 360 also runs
            // back over the first arc.
            mPath.addArc(rectF, 181.0F, 360.0F);
            canvas.drawPath(mPath, outerPaint);
            sfBusyIndicator.getX();
            sfBusyIndicator.getY();
            //Defining another paint and drawing the teeth of the gearbox
            Paint innerPaint=new Paint();
            // The teeth are drawn around the view centre, so each rotation below turns about that
            // point.
            canvas.translate(centerX, centerY);
            for (int i = 0; i < 8; i++) {
                innerPaint.setColor(sfBusyIndicator.getTextColor());
                innerPaint.setAntiAlias(true);
                innerPaint.setStrokeWidth(ViewboxX / 6);
                innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Each tooth is a short thick stroke along the diagonal, from 1/8 to 1/3 of the
                // size out from the centre. Eight turns of 45 degrees give a full circle of teeth.
                canvas.drawLine(ViewboxX / 3, ViewboxX / 3, ViewboxX / 8, ViewboxX / 8, innerPaint);
                canvas.rotate(45);
            }
        }
    }
}
