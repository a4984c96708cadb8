/*
 * Draws the second of seven equal squares across the indicator's view box, one small gap to the
 * right of the first, and lifts it by one square side. RefreshIndicator builds the upward
 * translate animation and starts it after one and a half durations. When the animation ends, the
 * same animation object is restarted on a newly built HorizontalBox3 with a three-duration delay.
 * Position and colour come from the owning indicator at each draw.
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

public class HorizontalBox2 extends View {
    public HorizontalBox2(Context context,AttributeSet attrs) {

        super(context,attrs);

        RefreshIndicator();

    }

    SfBusyIndicator sfBusyIndicator;

    /**
     * Built by RefreshIndicator; the end handler reuses this one object for the next box.
     */
    TranslateAnimation rectangleanimation;

    /**
     * Latest view created by the end handler, replaced on every end.
     */
    HorizontalBox3 nextBox;

    /**
     * Builds nothing until sfBusyIndicator is assigned; the constructor's call happens before
     * that, so the owner must call this again afterwards.
     */
    public void RefreshIndicator(){

        if(sfBusyIndicator!=null){

            int viewboxwidth = sfBusyIndicator.getViewBoxWidth();

            // Upward shift of one box side, e.g. -60 pixels for a 480 view box.
            rectangleanimation = new TranslateAnimation(0,0,0,-(viewboxwidth/8));

            rectangleanimation.setInterpolator(new LinearInterpolator());

            rectangleanimation.setDuration(sfBusyIndicator.getDuration());

            // The cast truncates the product, e.g. a duration of 333 gives 499 milliseconds, half
            // a duration after the first box.
            rectangleanimation.setStartOffset((long)(sfBusyIndicator.getDuration() * 1.5));

            startAnimation(rectangleanimation);

            // When finished, the animation is handed on to the next box
            rectangleanimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    nextBox = new HorizontalBox3(getContext(),null);
                    // This also changes the start offset of the shared animation for any later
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



        // Skips one box (w/8) and one gap (w/48): with width 480 the box spans left+70 to
        // left+130.
        float left = ((viewcenterx - viewboxhalfwidth) + (viewboxwidth/8) + (viewboxwidth/48));
        float top = canvasheight/2 - viewboxwidth/16;
        float right = (viewcenterx - viewboxhalfwidth) + (viewboxwidth/4) + (viewboxwidth/48);
        float bottom = canvasheight/2 + viewboxwidth/16;


        canvas.drawRect(left,top,right,bottom,rectanglepaint);

    }
}
