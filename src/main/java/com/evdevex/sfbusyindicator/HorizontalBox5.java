/*
 * Draws the fifth of seven equal squares, which starts just right of the view box centre, and
 * lifts it by one square side. RefreshIndicator builds the translate animation and starts it after
 * three durations, the same delay the end handlers set on later runs. When it ends, the same
 * animation object is restarted on a newly built HorizontalBox6. Sizes and colour come from the
 * owning indicator when drawing.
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

public class HorizontalBox5 extends View {

    public HorizontalBox5(Context context,AttributeSet attrs) {
        super(context,attrs);
        RefreshIndicator();
    }

    SfBusyIndicator sfBusyIndicator;

    /**
     * Built here and reused by the end handler for the following box.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Latest view built by the end handler; earlier ones are dropped.
     */
    HorizontalBox6 nextBox;

    /**
     * Only acts once sfBusyIndicator is set; the constructor's own call finds it null, so the
     * owner must call this again later.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Shifts the box up by one side length, -60 pixels for a 480 view box.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // Three durations, e.g. 1200 milliseconds for a 400 duration.
            rectangleanimation.setStartOffset(sfBusyIndicator.getDuration() * 3);


            startAnimation(rectangleanimation);

            // When finished, the animation is handed on to the next box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox6(getContext(),null);
                    // Keeps the shared animation's delay at three durations for its later runs.
                    rectangleanimation.setStartOffset(sfBusyIndicator.getDuration() * 3);
                    nextBox.startAnimation(rectangleanimation);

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

        int viewboxwidth = sfBusyIndicator.getViewBoxWidth();
        int viewboxheight = sfBusyIndicator.getViewBoxHeight();

        int canvaswidth = sfBusyIndicator.getWidth();
        int canvasheight = sfBusyIndicator.getHeight();

        int viewcenterx = canvaswidth / 2;
        int viewboxhalfwidth = viewboxwidth / 2;

        Paint rectanglepaint = new Paint();
        rectanglepaint.setColor(sfBusyIndicator.getTextColor());
        rectanglepaint.setAntiAlias(true);
        rectanglepaint.setStyle(Paint.Style.FILL);


        // The first two terms cancel to viewcenterx, so four gaps (w/12) past the centre: width
        // 480 spans left+280 to left+340.
        float left = ((viewcenterx - viewboxhalfwidth) + (viewboxhalfwidth) +(viewboxwidth/12));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = (viewcenterx - viewboxhalfwidth) + (viewboxwidth/8 * 5) + (viewboxwidth/12);
        float bottom = canvasheight/2 + viewboxwidth/16;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);

    }
}
