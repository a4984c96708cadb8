/*
 * Draws the rightmost of seven equal squares, flush with the view box's right edge, and lifts it
 * by one square side. RefreshIndicator builds the translate animation and starts it after four
 * durations, the last of the half-duration steps. When it ends, the same animation object is
 * restarted on a newly built HorizontalBox1 with a three-duration delay, closing the hand-off ring
 * that runs through boxes one to seven. Coordinates come from the owning indicator at draw time.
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

public class HorizontalBox7 extends View {

    public HorizontalBox7(Context context,AttributeSet attrs) {

        super(context,attrs);
        RefreshIndicator();
    }

    SfBusyIndicator sfBusyIndicator;

    /**
     * The animation object that the end handler passes back to the first box.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Latest HorizontalBox1 built by the end handler.
     */
    HorizontalBox1 nextBox;

    /**
     * Does nothing until sfBusyIndicator is assigned; the constructor's call runs before that, so
     * the owner must call this again.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Lifts the box by one side length, 60 pixels for a 480 view box.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // Four durations, e.g. 1600 milliseconds for a 400 duration.
            rectangleanimation.setStartOffset(sfBusyIndicator.getDuration() * 4);


            startAnimation(rectangleanimation);

            // When finished, the animation is handed back to the first box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox1(getContext(),null);

                    // The shared animation keeps this three-duration delay for its later runs.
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


        // Spans the last eighth of the view box with no gap term: width 480 covers left+420 to
        // left+480, leaving one 10-pixel gap after the sixth box.
        float left = ((viewcenterx - viewboxhalfwidth) + (viewboxwidth) - (viewboxwidth/8));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = (viewcenterx - viewboxhalfwidth) + (viewboxwidth);
        float bottom = canvasheight/2 + viewboxwidth/16;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);



    }
}
