/*
 * Draws the sixth of seven equal squares across the indicator's view box, just left of the
 * rightmost one, and lifts it by one square side. RefreshIndicator builds the upward translate
 * animation and starts it after three and a half durations. When it ends, the same animation
 * object is restarted on a newly built HorizontalBox7 with a three-duration delay. Position and
 * colour are taken from the owning indicator on each draw.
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

public class HorizontalBox6 extends View {

    public HorizontalBox6(Context context,AttributeSet attrs) {

        super(context,attrs);
        RefreshIndicator();
    }

    SfBusyIndicator sfBusyIndicator;

    /**
     * Created by RefreshIndicator; the end handler reuses this object for the next box.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Newest view built by the end handler.
     */
    HorizontalBox7 nextBox;

    /**
     * Returns without work while sfBusyIndicator is null, as it is during construction, so the
     * owner must assign it and call this again.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Upward move of one box side, e.g. -60 pixels for a 480 view box.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // The cast drops fractions, e.g. a 333 duration gives 1165 milliseconds.
            rectangleanimation.setStartOffset((long)(sfBusyIndicator.getDuration() * 3.5));

            startAnimation(rectangleanimation);

            // When finished, the animation is handed on to the next box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox7(getContext(),null);
                    // This also changes the delay stored on the shared animation for its later
                    // runs.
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

        // Five boxes plus five gaps in: width 480 spans left+350 to left+410. (w/48)*5 truncates
        // first, e.g. width 100 gives 10, not 10.4.
        float left = ((viewcenterx - viewboxhalfwidth) + (viewboxwidth/8 * 5) + (viewboxwidth/48 * 5));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = (viewcenterx - viewboxhalfwidth) + ((viewboxwidth/4) * 3) + (viewboxwidth/48 * 5);
        float bottom = canvasheight/2 + viewboxwidth/16;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);


    }
}
