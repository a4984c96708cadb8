/*
 * Fifth step of the fade chain, drawing the dot, three solid rings and a fourth, outermost ring at
 * alpha 100, and fading in after 1000 ms. Its end callback closes the loop: the shared
 * AlphaAnimation is started on a newly built ZoomingTarget1, with a start offset of the full
 * duration.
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

public class ZoomingTarget5 extends View {
    SfBusyIndicator sfBusyIndicator;
    AlphaAnimation zoomAnimation;
    ZoomingTarget1 zoomingTarget1;

    public ZoomingTarget5(Context context, AttributeSet attrs) {
        super(context, attrs);
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator == null) {
            return;
        }
        zoomAnimation = new AlphaAnimation(0,1);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setDuration(sfBusyIndicator.getDuration());
        // 1000 ms, 200 more than ZoomingTarget4's offset.
        zoomAnimation.setStartOffset(1000);
        this.startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Wraps back to the first step; ZoomingTargetEnd is not reached from this
                // callback.
                zoomingTarget1 = new ZoomingTarget1(getContext(), null);
                zoomAnimation.setStartOffset(sfBusyIndicator.getDuration());
                zoomingTarget1.startAnimation(zoomAnimation);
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
        canvas.drawCircle(xPos,yPos,viewboxX / 12,paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(viewboxX / 12);
        canvas.drawCircle(xPos,yPos,(viewboxX / 4) - (viewboxX / 14),paint);
        canvas.drawCircle(xPos,yPos,(viewboxX / 4) + (viewboxX / 24),paint);
        canvas.drawCircle(xPos,yPos,(viewboxX / 2) - (viewboxX / 10),paint);
        paint.setAlpha(100);
        // With viewboxX 120 the radius is 60 + 2 = 62, so the stroke reaches 67, past half the
        // view box. Integer division turns viewboxX / 60 into 0 for any viewboxX below 60.
        canvas.drawCircle(xPos,yPos,(viewboxX / 2) + (viewboxX / 60),paint);
    }
}
