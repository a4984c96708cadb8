/*
 * Draws the filled triangle above the globe, which Globe's top set slides up and fades. It
 * computes the same centred box as Globe from the indicator's width, height and viewbox, so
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
 * This View class draws the arrow above the globe
 */
public class GlobeAnimationTop extends View {
    AlphaAnimation alphaAnimation;
    TranslateAnimation globeanimation;
    SfBusyIndicator sfBusyIndicator;

    public GlobeAnimationTop(Context context, AttributeSet attrs) {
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

        // The tip lies ViewboxY/8 above the box's top edge and the base sits on that edge; for a
        // 400x600 indicator with a viewbox of 200, the tip is at (200,175) and the base runs from
        // (175,200) to (225,200).
        mPath.moveTo(InnerX+(ViewboxX/2), InnerY-(ViewboxY/8));
        mPath.lineTo(InnerX+(ViewboxX/2)-(ViewboxX/8), InnerY);
        mPath.lineTo(InnerX+(ViewboxX/2)+(ViewboxX/8), InnerY);
        canvas.drawPath(mPath, mPaint);

    }
}
