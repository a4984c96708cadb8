/*
 * Draws the filled triangle right of the globe, which Globe's right set slides right and fades.
 * Its coordinates come from the indicator's width, height and viewbox in the same way as Globe's,
 * so sfBusyIndicator must be set before this view is first drawn.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * This View class draws the arrow right of the globe
 */
public class GlobeAnimationRight extends View {
    AlphaAnimation alphaAnimation;
    TranslateAnimation globeanimation;
    SfBusyIndicator sfBusyIndicator;

    public GlobeAnimationRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);


        int ViewboxX = sfBusyIndicator.getViewBoxWidth();
        int ViewboxY = sfBusyIndicator.getViewBoxHeight();
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        int InnerX = width / 2 - ViewboxX / 2;
        int InnerY = height / 2 - ViewboxX / 2;

        Paint mPaint = new Paint();
        mPaint.setColor(sfBusyIndicator.getTextColor());
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);


        Path mPath = new Path();

        // The tip lies ViewboxX/8 past the box's right edge and the base stands on that edge; for
        // a 400x600 indicator with a viewbox of 200, the tip is at (325,300) and the base runs
        // from (300,275) to (300,325).
        mPath.moveTo(InnerX+(ViewboxX)+(ViewboxX/8), InnerY+(ViewboxY/2));
        mPath.lineTo(InnerX+(ViewboxX), InnerY+(ViewboxY/2)-(ViewboxY/8));
        mPath.lineTo(InnerX+(ViewboxX), InnerY+(ViewboxY/2)+(ViewboxY/8));
        canvas.drawPath(mPath, mPaint);
    }

}
