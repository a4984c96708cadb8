/*
 * Fourth step of the fade chain, drawing the dot, two solid rings and a third outer ring at alpha
 * 100. Unlike the other steps, its constructor starts no animation. It fades in after 800 ms only
 * once RefreshAnimation is called with sfBusyIndicator set. On end, the shared AlphaAnimation
 * moves to a new ZoomingTarget5.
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

public class ZoomingTarget4 extends View {
    SfBusyIndicator sfBusyIndicator;
    AlphaAnimation zoomAnimation;
    ZoomingTarget5 zoomingTarget5;

    public ZoomingTarget4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator == null) {
            return;
        }
        zoomAnimation = new AlphaAnimation(0,1);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setDuration(sfBusyIndicator.getDuration());
        // 800 ms continues the 200 ms steps after ZoomingTarget3's 600.
        zoomAnimation.setStartOffset(800);
        this.startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zoomingTarget5 = new ZoomingTarget5(getContext(), null);
                zoomAnimation.setStartOffset(sfBusyIndicator.getDuration());
                zoomingTarget5.startAnimation(zoomAnimation);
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
        paint.setAlpha(100);
        // With viewboxX 120 this outer ring has radius 60 - 12 = 48 and spans 43 to 53 with its
        // 10-pixel stroke.
        canvas.drawCircle(xPos,yPos,(viewboxX / 2) - (viewboxX / 10),paint);
    }
}
