/*
 * Draws the fourth of seven equal squares, whose right edge sits just past the centre of the
 * indicator's view box, and lifts it by one square side. RefreshIndicator builds the upward
 * translate animation and starts it after two and a half durations. When the animation ends, the
 * same animation object is restarted on a newly built HorizontalBox5, delayed by three durations.
 * Every coordinate is derived from the owning indicator's sizes at draw time.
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

public class HorizontalBox4 extends View {

    public HorizontalBox4(Context context,AttributeSet attrs) {

        super(context,attrs);
        RefreshIndicator();
    }

    SfBusyIndicator sfBusyIndicator;

    /**
     * The one animation object that the end handler passes on to the next box.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Replaced by a fresh HorizontalBox5 at each animation end.
     */
    HorizontalBox5 nextBox;

    /**
     * Skipped entirely while sfBusyIndicator is null, which it is during construction, so the
     * owner must set the field and call this again.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Upward travel equal to the box side, e.g. 60 pixels for a 480 view box.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // The cast truncates, e.g. a 333 duration gives 832 milliseconds rather than 832.5.
            rectangleanimation.setStartOffset((long)(sfBusyIndicator.getDuration() * 2.5));

            startAnimation(rectangleanimation);

            // When finished, the animation is handed on to the next box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox5(getContext(),null);
                    // This also sets the delay for every later run of the shared animation.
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


        // Three boxes and three gaps (w/16 = 3 × w/48) in: width 480 spans left+210 to left+270.
        // (w/8)*3 truncates before multiplying.
        float left = ((viewcenterx - viewboxhalfwidth) + (viewboxwidth/8 * 3) + (viewboxwidth/16));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = (viewcenterx - viewboxhalfwidth) + (viewboxhalfwidth) + (viewboxwidth/16);
        float bottom = canvasheight/2 + viewboxwidth/16;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);

    }
}
