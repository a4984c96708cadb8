/*
 * Draws the third of seven equal squares across the indicator's view box, two gaps and two box
 * widths from its left edge, and lifts it by one square side. RefreshIndicator creates the
 * translate animation and starts it after two durations, half a duration behind the second box.
 * When it ends, the same animation object is restarted on a newly built HorizontalBox4, delayed by
 * three durations. Sizes and colour are read from the owning indicator in onDraw.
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

public class HorizontalBox3 extends View {
    public HorizontalBox3(Context context,AttributeSet attrs) {
        super(context,attrs);

        RefreshIndicator();

    }

    SfBusyIndicator sfBusyIndicator;

    /**
     * Created by RefreshIndicator and handed on unchanged, apart from its offset, by the end
     * handler.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Most recent view built by the end handler.
     */
    HorizontalBox4 nextBox;

    /**
     * Has no effect while sfBusyIndicator is null, including the constructor's call, so it must be
     * repeated once the field is set.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Rises by one box side, -60 pixels for a 480 view box.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // Two durations, e.g. 800 milliseconds for a 400 duration.
            rectangleanimation.setStartOffset(sfBusyIndicator.getDuration() * 2);


            startAnimation(rectangleanimation);

            // When finished, the animation is handed on to the next box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox4(getContext(),null);
                    // Later runs of this shared animation wait three durations before moving.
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


        // Two boxes plus two gaps (w/24 = 2 × w/48) in from the left: width 480 spans left+140 to
        // left+200, vertically centred and 60 tall.
        float left = ((viewcenterx - viewboxhalfwidth) + (viewboxwidth/4) + (viewboxwidth/24));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = (viewcenterx - viewboxhalfwidth) + (viewboxwidth/8 * 3) + (viewboxwidth/24);
        float bottom = canvasheight/2 + viewboxwidth/16;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);

    }
}
