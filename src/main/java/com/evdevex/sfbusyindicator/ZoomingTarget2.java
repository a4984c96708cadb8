/*
 * Second step of the staggered fade chain: it draws the center dot plus one translucent ring and
 * fades in after a 400 ms offset. When done, it starts the shared AlphaAnimation on a newly built
 * ZoomingTarget3, delayed by the full duration. Sizes, center and color come from the
 * sfBusyIndicator field, which must be set before drawing or animating.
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

public class ZoomingTarget2 extends View {
    SfBusyIndicator sfBusyIndicator;
    AlphaAnimation zoomAnimation;
    ZoomingTarget3 zoomingTarget3;

    public ZoomingTarget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sfBusyIndicator is null on a fresh instance, so this returns at once. That includes the
        // instance ZoomingTarget1 builds in its end callback.
        RefreshAnimation();
    }

    protected void RefreshAnimation() {
        if (sfBusyIndicator == null) {
            return;
        }
        zoomAnimation = new AlphaAnimation(0,1);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setDuration(sfBusyIndicator.getDuration());
        zoomAnimation.setStartOffset(400);
        this.startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The new view gets a null AttributeSet and its own RefreshAnimation returns
                // early, so only the animation started on it below runs.
                zoomingTarget3 = new ZoomingTarget3(getContext(), null);
                zoomAnimation.setStartOffset(sfBusyIndicator.getDuration());
                zoomingTarget3.startAnimation(zoomAnimation);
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
        // Alpha 100 of 255 makes the newest ring about 40 percent opaque. It is set after the
        // fill, so the dot keeps the alpha of the color itself.
        paint.setAlpha(100);
        // With viewboxX 120 the ring radius is 30 - 8 = 22, and its 10-pixel stroke, centered on
        // that radius, covers 17 to 27.
        canvas.drawCircle(xPos,yPos,(viewboxX / 4) - (viewboxX / 14),paint);
    }
}
