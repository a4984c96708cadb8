/*
 * Third step of the fade chain: it draws the dot, the inner ring at full opacity and a wider ring
 * at alpha 100. It fades in after 600 ms, then starts the shared AlphaAnimation on a new
 * ZoomingTarget4, delayed by the full duration. Each step redraws the earlier rings solid and adds
 * one faint ring outside them.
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

public class ZoomingTarget3 extends View {
    SfBusyIndicator sfBusyIndicator;
    AlphaAnimation zoomAnimation;
    ZoomingTarget4 zoomingTarget4;

    public ZoomingTarget3(Context context, AttributeSet attrs) {
        super(context, attrs);
        RefreshAnimation();
    }

    protected void RefreshAnimation(){
        if (sfBusyIndicator == null) {
            return;
        }
        zoomAnimation = new AlphaAnimation(0,1);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setDuration(sfBusyIndicator.getDuration());
        zoomAnimation.setStartOffset(600);
        this.startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zoomingTarget4 = new ZoomingTarget4(getContext(), null);
                // The offset now equals the duration, so the reused animation waits one full fade
                // instead of the 600 ms set above.
                zoomAnimation.setStartOffset(sfBusyIndicator.getDuration());
                zoomingTarget4.startAnimation(zoomAnimation);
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
        // Only the ring drawn after this line is translucent; the dot and the inner ring stay at
        // the color's full alpha.
        paint.setAlpha(100);
        // With viewboxX 120 this ring has radius 30 + 5 = 35. Its stroke spans 30 to 40, leaving a
        // gap outside the inner ring's 17 to 27.
        canvas.drawCircle(xPos,yPos,(viewboxX / 4) + (viewboxX / 24),paint);
    }
}
