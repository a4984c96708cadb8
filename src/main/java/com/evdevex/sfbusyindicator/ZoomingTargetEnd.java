/*
 * Draws the finished figure: the center dot and all four rings of the chain at full opacity, with
 * no ring at alpha 100. It fades in after 1200 ms, the longest offset in the chain. Like
 * ZoomingTarget5, when done it starts the shared AlphaAnimation on a new ZoomingTarget1, delayed
 * by the full duration.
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

public class ZoomingTargetEnd extends View {
    SfBusyIndicator sfBusyIndicator;
    AlphaAnimation zoomAnimation;
    ZoomingTarget1 zoomingTarget1;

    public ZoomingTargetEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returns at the null check on a fresh instance; call RefreshAnimation after
        // sfBusyIndicator is set to start the fade.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator == null) {
            return;
        }
        zoomAnimation = new AlphaAnimation(0,1);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setDuration(sfBusyIndicator.getDuration());
        zoomAnimation.setStartOffset(1200);
        this.startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the chain from its first step with the same animation object rather
                // than a new one.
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
        // One stroke width of viewboxX / 12 serves every ring. With viewboxX 120 the rings sit at
        // radii 22, 35, 48 and 62, each 10 pixels thick.
        paint.setStrokeWidth(viewboxX / 12);
        canvas.drawCircle(xPos,yPos,(viewboxX / 4) - (viewboxX / 14),paint);
        canvas.drawCircle(xPos,yPos,(viewboxX / 4) + (viewboxX / 24),paint);
        canvas.drawCircle(xPos,yPos,(viewboxX / 2) - (viewboxX / 10),paint);
        canvas.drawCircle(xPos,yPos,(viewboxX / 2) + (viewboxX / 60),paint);
    }
}
