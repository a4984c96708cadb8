package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * This class draw the globe and perform its animation
 */
public class Globe extends View {

    SfBusyIndicator sfBusyIndicator;
    AnimationSet leftAnimationSet,rightAnimationSet,topAnimationSet,bottomAnimationSet;
    AlphaAnimation alphaAnimation1,alphaAnimation2,alphaAnimation3,alphaAnimation4;
    TranslateAnimation globeanimation1,globeanimation2,globeanimation3,globeanimation4;

    public Globe(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Here sfBusyIndicator is still null, so nothing starts; the owner must assign it and call
        // RefreshAnimation again.
        RefreshAnimation();
    }
    /**
     * This method refreshes the globe animation in bottom, left, right and top direction based on the value of duration.
     */
    protected void RefreshAnimation() {
        // Each of the four arrow views gets its own move-and-fade set. A set is restarted from its
        // own listener rather than with a repeat count.
        if (sfBusyIndicator != null) {

            //whole globe moving to bottom
            globeanimation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20);
            globeanimation1.setInterpolator(new LinearInterpolator());
            globeanimation1.setDuration(sfBusyIndicator.getDuration());
            globeanimation1.setFillAfter(true);

//To perform fade out animation
            alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation1.setDuration(sfBusyIndicator.getDuration());
            alphaAnimation1.setFillAfter(true);


            //Combining moving to bottom and fade out
            bottomAnimationSet = new AnimationSet(true);
            bottomAnimationSet.addAnimation(globeanimation1);
            bottomAnimationSet.addAnimation(alphaAnimation1);
            bottomAnimationSet.setDuration(sfBusyIndicator.getDuration());
            // setFillAfter keeps the arrow moved and faded at the end of the run. The restart in
            // onAnimationEnd puts it back at full opacity and its start position.
            bottomAnimationSet.setFillAfter(true);
            // The animation starts before its listener is attached; this still works because the
            // end callback only fires after the first run.
            sfBusyIndicator.globeAnimationBottom.startAnimation(bottomAnimationSet);
            bottomAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarting the same set on end makes an endless loop. It only stops if the
                    // view's animation is cleared or replaced.
                    sfBusyIndicator.globeAnimationBottom.startAnimation(bottomAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

///whole globe moving to left
            globeanimation2 = new TranslateAnimation(0.0f, -20, 0.0f, 0);
            globeanimation2.setInterpolator(new LinearInterpolator());
            globeanimation2.setDuration(sfBusyIndicator.getDuration());
            globeanimation2.setFillAfter(true);
//To perform fade out animation
            alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation2.setDuration(sfBusyIndicator.getDuration());
            alphaAnimation2.setFillAfter(true);

            //Combining moving to left and fade out
            leftAnimationSet = new AnimationSet(true);
            leftAnimationSet.addAnimation(globeanimation2);
            leftAnimationSet.addAnimation(alphaAnimation2);
            leftAnimationSet.setDuration(sfBusyIndicator.getDuration());
            leftAnimationSet.setFillAfter(true);
            sfBusyIndicator.globeAnimationLeft.startAnimation(leftAnimationSet);

            leftAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sfBusyIndicator.globeAnimationLeft.startAnimation(leftAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });



            //whole globe moving to Right
            globeanimation3 = new TranslateAnimation(0.0f, 20, 0.0f, 0);
            globeanimation3.setInterpolator(new LinearInterpolator());
            globeanimation3.setDuration(sfBusyIndicator.getDuration());
            globeanimation3.setFillAfter(true);

//To perform fade out animation
            alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation3.setDuration(sfBusyIndicator.getDuration());
            alphaAnimation3.setFillAfter(true);
            //Combining moving to Right and fade out
            rightAnimationSet = new AnimationSet(true);
            rightAnimationSet.addAnimation(globeanimation3);
            rightAnimationSet.addAnimation(alphaAnimation3);
            rightAnimationSet.setDuration(sfBusyIndicator.getDuration());
            rightAnimationSet.setFillAfter(true);
            sfBusyIndicator.globeAnimationRight.startAnimation(rightAnimationSet);
            rightAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sfBusyIndicator.globeAnimationRight.startAnimation(rightAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });



            //whole globe move to top
            globeanimation4 = new TranslateAnimation(0.0f, 0.0f, 0.0f, -20);
            globeanimation4.setInterpolator(new LinearInterpolator());
            globeanimation4.setDuration(sfBusyIndicator.getDuration());
            globeanimation4.setFillAfter(true);


            //To perform fade out animation
            alphaAnimation4 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation4.setDuration(sfBusyIndicator.getDuration());
            alphaAnimation4.setFillAfter(true);

            //Combining moving to top and fade out
            topAnimationSet = new AnimationSet(true);
            topAnimationSet.addAnimation(globeanimation4);
            topAnimationSet.addAnimation(alphaAnimation4);
            topAnimationSet.setDuration(sfBusyIndicator.getDuration());
            topAnimationSet.setFillAfter(true);
            sfBusyIndicator.globeAnimationTop.startAnimation(topAnimationSet);
            topAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sfBusyIndicator.globeAnimationTop.startAnimation(topAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Unlike RefreshAnimation, onDraw does not check sfBusyIndicator for null, so drawing
        // before it is assigned throws.
        int ViewboxX = sfBusyIndicator.getViewBoxWidth();
        int ViewboxY = sfBusyIndicator.getViewBoxHeight();
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        int InnerX = width / 2 - ViewboxX / 2;
        // The top is also derived from the width, so the globe is a square of side ViewboxX
        // centred in the indicator.
        int InnerY = height / 2 - ViewboxX / 2;

        Paint mPaint = new Paint();
        mPaint.setColor(sfBusyIndicator.getTextColor());
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(7);
        mPaint.setStyle(Paint.Style.STROKE);

        //Draw globe
        canvas.drawCircle(InnerX+(ViewboxX/2), height/2, ViewboxX/2-(ViewboxX/8), mPaint);
        mPaint.setStrokeWidth(6);
        canvas.drawLine(InnerX+(ViewboxX/2), InnerY+(ViewboxX/8), InnerX+(ViewboxX/2), InnerY+ViewboxX-(ViewboxX/8), mPaint);
        canvas.drawLine(InnerX+(ViewboxX/8), InnerY+(ViewboxY/2), InnerX+ViewboxX-(ViewboxX/8), InnerY+(ViewboxY/2), mPaint);
        mPaint.setStrokeWidth(4);
        // The inner ellipses are inset by 4 pixels on their narrow side so they stay inside the
        // outer circle's stroke.
        canvas.drawArc(new RectF(InnerX+(ViewboxX/4)+4, InnerY+(ViewboxX/8), InnerX+ViewboxX-(ViewboxX/4)-4, InnerY+ViewboxY-(ViewboxX/8)), 0.0F, 360.0F, true, mPaint);
        canvas.drawArc(new RectF(InnerX+(ViewboxX/8), InnerY+(ViewboxY/4)+4, InnerX+ViewboxX-(ViewboxX/8), InnerY+ViewboxY-(ViewboxY/4)-4), 0.0F, 360.0F, true, mPaint);

    }

}
