/*
 * Draws one filled dot at the center of the SfBusyIndicator in its sfBusyIndicator field and fades
 * it in as the first step of a chain of views, each drawing one more ring than the last. When its
 * fade ends, the same AlphaAnimation is started on a newly built ZoomingTarget2, with a start
 * offset equal to the full duration.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class ZoomingTarget1 extends View {
    SfBusyIndicator sfBusyIndicator;
    AlphaAnimation zoomAnimation;
    ZoomingTarget2 zoomingTarget2;

    public ZoomingTarget1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a fresh instance sfBusyIndicator is still null here, so this returns without
        // animating until RefreshAnimation is called again with the field set.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator == null) {
            return;
        }
        zoomAnimation = new AlphaAnimation(0,1);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setDuration(sfBusyIndicator.getDuration());
        // Offsets grow by 200 ms down the chain, from 200 here to 1200 in ZoomingTargetEnd, so
        // each view starts fading in later than the one before.
        zoomAnimation.setStartOffset(200);
        this.startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hand the animation over to the next target in the sequence
                zoomingTarget2 = new ZoomingTarget2(getContext(), null);
                // This changes the offset on the very object this view ran. With a 600 ms
                // duration, the next view waits 600 ms before fading in.
                zoomAnimation.setStartOffset(sfBusyIndicator.getDuration());
                zoomingTarget2.startAnimation(zoomAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int viewboxX = sfBusyIndicator.getViewBoxWidth();
        int viewboxY = sfBusyIndicator.getViewBoxHeight();
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        int xPos = width / 2;
        int yPos = height / 2;
        Paint paint = new Paint();
        paint.setColor(sfBusyIndicator.getTextColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // With viewboxX 120 the dot has radius 10. It sits at half the indicator's width and
        // height, rounded down by integer division.
        canvas.drawCircle(xPos,yPos,viewboxX / 12,paint);
    }
}
