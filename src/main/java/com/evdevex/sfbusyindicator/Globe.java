/*
 * Draws a globe outline and runs four looping move-and-fade animations on the arrow views held by
 * the indicator. Both the drawing and the animations read size, colour and duration from
 * sfBusyIndicator, so that field must be assigned before RefreshAnimation can start anything and
 * before the first draw. For each direction, RefreshAnimation builds a translation and a fade,
 * combines them in a set, starts the set on that direction's arrow view, and restarts it from the
 * set's end listener, so each arrow keeps sliding outward and vanishing. Calling RefreshAnimation
 * again replaces all four sets with new ones built from the current duration.
 */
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

    /**
     * Supplies the viewbox size, text colour, duration and the four arrow views; the constructor
     * never assigns it, so it stays null until set from outside.
     */
    SfBusyIndicator sfBusyIndicator;
    /**
     * Each set is kept in a field so that its own end listener can restart the same object.
     */
    AnimationSet leftAnimationSet,rightAnimationSet,topAnimationSet,bottomAnimationSet;
    AlphaAnimation bottomAlphaAnimation,leftAlphaAnimation,rightAlphaAnimation,topAlphaAnimation;
    TranslateAnimation bottomTranslateAnimation,leftTranslateAnimation,rightTranslateAnimation,topTranslateAnimation;

    public Globe(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The field is still null at this point, so this call returns without starting any
        // animation.
        RefreshAnimation();
    }
    /**
     * This method refreshes the globe animation in bottom, left, right and top direction based on the value of duration.
     */
    protected void RefreshAnimation() {
        // Without an indicator there is no duration and no target view, so nothing is built or
        // started.
        if (sfBusyIndicator != null) {

            //whole globe moving to bottom
            bottomTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20);
            // The translation above moves 0 px sideways and 20 px down in absolute pixels, so the
            // shift does not grow or shrink with the viewbox.
            bottomTranslateAnimation.setInterpolator(new LinearInterpolator());
            bottomTranslateAnimation.setDuration(sfBusyIndicator.getDuration());
            // fillAfter keeps the final 20 px offset applied once the run ends, rather than
            // snapping back.
            bottomTranslateAnimation.setFillAfter(true);

//To perform fade out animation
            bottomAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            // The fade runs from fully opaque to fully transparent over the same duration, so the
            // arrow disappears just as it reaches its full offset.
            bottomAlphaAnimation.setDuration(sfBusyIndicator.getDuration());
            bottomAlphaAnimation.setFillAfter(true);


            //Combining moving to bottom and fade out
            bottomAnimationSet = new AnimationSet(true);
            // The set was created with shareInterpolator true, so both children run on the set's
            // own interpolator.
            bottomAnimationSet.addAnimation(bottomTranslateAnimation);
            bottomAnimationSet.addAnimation(bottomAlphaAnimation);
            // Setting the duration on the set applies it to both children as well, which keeps the
            // movement and the fade in step.
            bottomAnimationSet.setDuration(sfBusyIndicator.getDuration());
            // With fillAfter, the arrow stays shifted and invisible for the short gap between the
            // end of a run and its restart.
            bottomAnimationSet.setFillAfter(true);
            // The listener is attached right after this start and before the first run can end, so
            // the first end is still caught.
            sfBusyIndicator.globeAnimationBottom.startAnimation(bottomAnimationSet);
            bottomAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarting the same set from its beginning puts the arrow back in place at
                    // full opacity, giving an endless loop without a repeat count; with a 1000 ms
                    // duration, the arrow slides 20 px and fades once every second.
                    sfBusyIndicator.globeAnimationBottom.startAnimation(bottomAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

///whole globe moving to left
            leftTranslateAnimation = new TranslateAnimation(0.0f, -20, 0.0f, 0);
            // Same pattern as the bottom arrow, except that the translation above moves -20 px on
            // x, so the left arrow slides left.
            leftTranslateAnimation.setInterpolator(new LinearInterpolator());
            leftTranslateAnimation.setDuration(sfBusyIndicator.getDuration());
            leftTranslateAnimation.setFillAfter(true);
//To perform fade out animation
            leftAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            leftAlphaAnimation.setDuration(sfBusyIndicator.getDuration());
            leftAlphaAnimation.setFillAfter(true);

            //Combining moving to left and fade out
            leftAnimationSet = new AnimationSet(true);
            leftAnimationSet.addAnimation(leftTranslateAnimation);
            leftAnimationSet.addAnimation(leftAlphaAnimation);
            leftAnimationSet.setDuration(sfBusyIndicator.getDuration());
            leftAnimationSet.setFillAfter(true);
            sfBusyIndicator.globeAnimationLeft.startAnimation(leftAnimationSet);

            leftAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarts the left set on every end, just as the bottom one does.
                    sfBusyIndicator.globeAnimationLeft.startAnimation(leftAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });



            //whole globe moving to Right
            rightTranslateAnimation = new TranslateAnimation(0.0f, 20, 0.0f, 0);
            // The translation above moves +20 px on x, so the right arrow slides right.
            rightTranslateAnimation.setInterpolator(new LinearInterpolator());
            rightTranslateAnimation.setDuration(sfBusyIndicator.getDuration());
            rightTranslateAnimation.setFillAfter(true);

//To perform fade out animation
            rightAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            rightAlphaAnimation.setDuration(sfBusyIndicator.getDuration());
            rightAlphaAnimation.setFillAfter(true);
            //Combining moving to Right and fade out
            rightAnimationSet = new AnimationSet(true);
            rightAnimationSet.addAnimation(rightTranslateAnimation);
            rightAnimationSet.addAnimation(rightAlphaAnimation);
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
            topTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -20);
            // The translation above moves -20 px on y, so the top arrow slides up.
            topTranslateAnimation.setInterpolator(new LinearInterpolator());
            topTranslateAnimation.setDuration(sfBusyIndicator.getDuration());
            topTranslateAnimation.setFillAfter(true);


            //To perform fade out animation
            topAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            topAlphaAnimation.setDuration(sfBusyIndicator.getDuration());
            topAlphaAnimation.setFillAfter(true);

            //Combining moving to top and fade out
            topAnimationSet = new AnimationSet(true);
            topAnimationSet.addAnimation(topTranslateAnimation);
            topAnimationSet.addAnimation(topAlphaAnimation);
            topAnimationSet.setDuration(sfBusyIndicator.getDuration());
            topAnimationSet.setFillAfter(true);
            // All four sets are started within this one call with the same duration, so the four
            // arrows pulse together.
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
        int ViewboxX = sfBusyIndicator.getViewBoxWidth();
        int ViewboxY = sfBusyIndicator.getViewBoxHeight();
        // The sizes come from the indicator, not from this view, so the drawing lines up only when
        // this view covers the indicator's area.
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        // InnerX is the left edge of a ViewboxX-wide box centred in the indicator; InnerY also
        // uses ViewboxX, so the box is square by width. For an indicator of 400x600 with a viewbox
        // of 200: InnerX is 100 and InnerY is 200.
        int InnerX = width / 2 - ViewboxX / 2;
        int InnerY = height / 2 - ViewboxX / 2;

        Paint mPaint = new Paint();
        mPaint.setColor(sfBusyIndicator.getTextColor());
        mPaint.setAntiAlias(true);
        // Stroke widths are raw pixels and do not scale with the viewbox.
        mPaint.setStrokeWidth(7);
        mPaint.setStyle(Paint.Style.STROKE);

        //Draw globe
        canvas.drawCircle(InnerX+(ViewboxX/2), height/2, ViewboxX/2-(ViewboxX/8), mPaint);
        // The circle above is centred at (InnerX+ViewboxX/2, height/2) with radius
        // ViewboxX/2-ViewboxX/8; in the example that is (200,300) with radius 75.
        mPaint.setStrokeWidth(6);
        // Vertical axis through the centre, inset by an eighth at each end: in the example x=200,
        // from y 225 to y 375.
        canvas.drawLine(InnerX+(ViewboxX/2), InnerY+(ViewboxX/8), InnerX+(ViewboxX/2), InnerY+ViewboxX-(ViewboxX/8), mPaint);
        // Horizontal line at InnerY+ViewboxY/2: with ViewboxY 200 it sits at y 300 and runs from x
        // 125 to x 275.
        canvas.drawLine(InnerX+(ViewboxX/8), InnerY+(ViewboxY/2), InnerX+ViewboxX-(ViewboxX/8), InnerY+(ViewboxY/2), mPaint);
        mPaint.setStrokeWidth(4);
        // The narrow ellipse is inset a quarter plus 4 px on each side; in the example its box
        // spans x 154 to 246 and y 225 to 375.
        canvas.drawArc(new RectF(InnerX+(ViewboxX/4)+4, InnerY+(ViewboxX/8), InnerX+ViewboxX-(ViewboxX/4)-4, InnerY+ViewboxY-(ViewboxX/8)), 0.0F, 360.0F, true, mPaint);
        // The wide ellipse mirrors the narrow one on the other axis; in the example its box spans
        // x 125 to 275 and y 254 to 346.
        canvas.drawArc(new RectF(InnerX+(ViewboxX/8), InnerY+(ViewboxY/4)+4, InnerX+ViewboxX-(ViewboxX/8), InnerY+ViewboxY-(ViewboxY/4)-4), 0.0F, 360.0F, true, mPaint);

    }

}
