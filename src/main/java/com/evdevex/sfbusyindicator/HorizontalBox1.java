/*
 * Draws the leftmost of seven equal squares spread across the indicator's view box and lifts it by
 * one square side with a translate animation. RefreshIndicator builds and starts that animation
 * one duration after it is called. When the animation ends, the same animation object is started
 * again on a newly built HorizontalBox2, now delayed by three durations. Sizes and colour are
 * re-read from the owning indicator on every draw.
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

public class HorizontalBox1 extends View {

    public HorizontalBox1(Context context,AttributeSet attrs) {
        super(context,attrs);

        RefreshIndicator();

    }


    SfBusyIndicator sfBusyIndicator;

    /**
     * Rebuilt on each RefreshIndicator call and reused by the end handler.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Holds the latest view built by the end handler; each end replaces it.
     */
    HorizontalBox2 nextBox;

    /**
     * Does nothing while sfBusyIndicator is null, as it is when the constructor calls it, so the
     * owner must assign that field and call this again.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Moves upward by one box side, e.g. view box 480 gives -60 pixels, truncated by
            // integer division.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // One duration of delay; the later boxes wait 1.5, 2, 2.5, 3, 3.5 and 4 durations, so
            // lifts start half a duration apart from left to right.
            rectangleanimation.setStartOffset(sfBusyIndicator.getDuration());

            startAnimation(rectangleanimation);

            // When finished, the animation is handed on to the next box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox2(getContext(), null);
                    // Changes the shared animation object, so every later run waits three
                    // durations.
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



        // Spans the first eighth of the view box: with width 480 it covers left to left+60. Top
        // and bottom use viewboxwidth/16, so the box is square and centred on the indicator's
        // vertical midline.
        float left = ((viewcenterx - viewboxhalfwidth));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = left + viewboxwidth/8;
        float bottom = canvasheight/2 + viewboxwidth/16;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);

    }
}
