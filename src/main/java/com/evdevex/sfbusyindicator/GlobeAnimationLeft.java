/*
 * Draws the filled triangle left of the globe, which Globe's left set slides left and fades. It
 * lays out the same centred box as Globe from the indicator's width, height and viewbox, so
 * sfBusyIndicator must be set before the first draw.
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
 * This View class draws the arrow left of the globe
 */
public class GlobeAnimationLeft extends View {
    AlphaAnimation alphaAnimation;
    TranslateAnimation globeanimation;
    SfBusyIndicator sfBusyIndicator;
    public GlobeAnimationLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        //Defining width and height of the globe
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
        //Defining the path for drawing the left arrow
        Path mPath = new Path();
        // The tip lies ViewboxX/8 left of the box's left edge, at half the box's height, and the
        // base stands on that edge; for a 400x600 indicator with a viewbox of 200, the tip is at
        // (75,300) and the base runs from (100,275) to (100,325).
        mPath.moveTo(InnerX-(ViewboxX/8), InnerY+(ViewboxY/2));
        mPath.lineTo(InnerX, InnerY+(ViewboxY/2)-(ViewboxY/8));
        mPath.lineTo(InnerX, InnerY+(ViewboxY/2)+(ViewboxY/8));
        canvas.drawPath(mPath, mPaint);
    }

}
