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
    AnimationSet animationSet1,animationSet2,animationSet3,animationSet;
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
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(globeanimation1);
            animationSet.addAnimation(alphaAnimation1);
            animationSet.setDuration(sfBusyIndicator.getDuration());
            // setFillAfter keeps the arrow moved and faded at the end of the run. The restart in
            // onAnimationEnd puts it back at full opacity and its start position.
            animationSet.setFillAfter(true);
            // The animation starts before its listener is attached; this still works because the
            // end callback only fires after the first run.
            sfBusyIndicator.globeAnimationBottom.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarting the same set on end makes an endless loop. It only stops if the
                    // view's animation is cleared or replaced.
                    sfBusyIndicator.globeAnimationBottom.startAnimation(animationSet);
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
            animationSet1 = new AnimationSet(true);
            animationSet1.addAnimation(globeanimation2);
            animationSet1.addAnimation(alphaAnimation2);
            animationSet1.setDuration(sfBusyIndicator.getDuration());
            animationSet1.setFillAfter(true);
            sfBusyIndicator.globeAnimationLeft.startAnimation(animationSet1);

            animationSet1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sfBusyIndicator.globeAnimationLeft.startAnimation(animationSet1);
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
            animationSet2 = new AnimationSet(true);
            animationSet2.addAnimation(globeanimation3);
            animationSet2.addAnimation(alphaAnimation3);
            animationSet2.setDuration(sfBusyIndicator.getDuration());
            animationSet2.setFillAfter(true);
            sfBusyIndicator.globeAnimationRight.startAnimation(animationSet2);
            animationSet2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sfBusyIndicator.globeAnimationRight.startAnimation(animationSet2);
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
            animationSet3 = new AnimationSet(true);
            animationSet3.addAnimation(globeanimation4);
            animationSet3.addAnimation(alphaAnimation4);
            animationSet3.setDuration(sfBusyIndicator.getDuration());
            animationSet3.setFillAfter(true);
            sfBusyIndicator.globeAnimationTop.startAnimation(animationSet3);
            animationSet3.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sfBusyIndicator.globeAnimationTop.startAnimation(animationSet3);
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
